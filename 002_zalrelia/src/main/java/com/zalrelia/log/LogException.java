/*
 * A SimpleException for the log listeners, built from a reason alone or a reason plus an error
 * code, both passed straight to SimpleException.
 */
package com.zalrelia.log;

import com.zalrelia.SimpleException;

//**********************************************************
//LogException.java
//**********************************************************
public class LogException extends SimpleException
{

	//******************************************************
	//public constructor

	public LogException(String reason)
	{
		super(reason);
	}

	public LogException(String reason,String errorCode)
	{
		super(reason,errorCode);
	}

}
