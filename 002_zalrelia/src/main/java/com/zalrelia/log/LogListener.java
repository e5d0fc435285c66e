/*
 * A log sink driven by SimpleLog: it receives acceptLog for each record, flush on demand, and
 * close on shutdown or after a delivery failure.
 */
package com.zalrelia.log;

//**********************************************************
//LogListener.java
//**********************************************************
public interface LogListener
{

	//******************************************************
	//public operation

	void open() throws LogException;
	void flush() throws LogException;
	void close() throws LogException;

	void acceptLog(long timestamp,String event) throws LogException;
	public void acceptLog(LogEvent event) throws LogException;

}
