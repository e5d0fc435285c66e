/*
 * Exception raised by the connection classes; its constructors pass a message, and optionally an
 * error code, on to SimpleException.
 */
package com.zalrelia.connection;

import com.zalrelia.SimpleException;

public class ConnectionException extends SimpleException {
	//-------------------------------------------------------------------------
	public ConnectionException(String msg) {
		super(msg);
	}
	//-------------------------------------------------------------------------
	public ConnectionException(String msg, String errorCode) {
		super(msg, errorCode);
	}
	//-------------------------------------------------------------------------
}
