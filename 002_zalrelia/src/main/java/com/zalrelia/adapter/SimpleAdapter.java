/*
 * Base adapter that stamps its creation time at construction and uses it for expiry checks and the
 * "create time" property.
 */
package com.zalrelia.adapter;

import com.zalrelia.SimpleTime;

import java.util.Properties;

public abstract class SimpleAdapter implements Adapter{

	private long timestamp;
	
	protected SimpleAdapter(){
		timestamp = SimpleTime.currentTimeMillis();
	}
	
	public void finalize(){
	}

	public long getTimestamp(){
		return timestamp;
	}
	
	public boolean isExpired(long milliseconds){
		// A negative age never expires; created at 1000 with 500 allowed, it counts as expired
		// from time 1500 on.
		if(milliseconds >= 0 && timestamp + milliseconds <= SimpleTime.currentTimeMillis())
			return true;
		return false;
	}
	
	public void getProperties(Properties p){
		p.put("create time", SimpleTime.getStandardFormat(timestamp));
	}
	
}
