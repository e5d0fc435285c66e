package com.zalrelia;

/**
 * Base of the library's checked exceptions. The error code is optional and is carried unchanged
 * for the caller to read.
 */
public class SimpleException extends Exception
{
	private String errorCode;

	public SimpleException(String message)
	{
		super(message);
	}

	public SimpleException(String message, String errorCode)
	{
		super(message);
		this.errorCode = errorCode;
	}

	public String getErrorCode()
	{
		return errorCode;
	}
}
