/*
 * Declares what every adapter exposes: remote address and port, open and close, and a timeout.
 */
package com.zalrelia.adapter;

public interface Adapter{
	
	public String getRemote();
	
	public int getPort();
	
	public void open() throws AdapterException;
	
	public void close() throws AdapterException;
	
	public void setTimeout(long milliseconds) throws AdapterException;
}
