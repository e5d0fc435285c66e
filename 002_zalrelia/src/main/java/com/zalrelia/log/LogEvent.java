/*
 * A SimpleEvent that also carries a request count; the int constructor widens the count into the
 * long field.
 */
package com.zalrelia.log;

import com.zalrelia.SimpleEvent;

public class LogEvent extends SimpleEvent
{
	private long requests;
	
	public LogEvent(){}
	
	public LogEvent(int requests)
	{
		this.requests=requests;
	}
	
	public long getRequests()
	{
		return requests;
	}
	
	public void setRequests(long requests)
	{
		this.requests=requests;
	}
}
