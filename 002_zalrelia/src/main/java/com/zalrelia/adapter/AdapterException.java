/*
 * Signals adapter failures with a reason and, optionally, an error code, both passed to
 * SimpleException.
 */
package com.zalrelia.adapter;

import com.zalrelia.SimpleException;

public class AdapterException extends SimpleException{

	public AdapterException(String reason){
		super(reason);
	}
	
	public AdapterException(String reason, String errorCode){
		super(reason, errorCode);
	}
	
}
