/*
 * Common base holding the state every connection shares: the status codes, the input and output
 * termination flags, and defaults for reading the remote address, exporting properties and sending
 * text. getAdapter comes from the subclass, so getRemote and getProperties work the same for real
 * connections and for wrappers.
 */
package com.zalrelia.connection;

import com.zalrelia.Propertisable;
import com.zalrelia.adapter.SimpleAdapter;

import java.util.Properties;

public abstract class SimpleConnection implements Propertisable, Connection {
	//-------------------------------------------------------------------------
	protected final static int INITIALIZED = 1;
	protected final static int OPENED = 2;
	protected final static int CLOSED = 3;
	//-------------------------------------------------------------------------
	private boolean inputTerminated;
	private boolean outputTerminated;
	//-------------------------------------------------------------------------
	public SimpleConnection() {
	}
	//-------------------------------------------------------------------------
	public void finalize() {
	}
	//-------------------------------------------------------------------------
	public boolean isInputTerminated() {
		return inputTerminated;
	}
	//-------------------------------------------------------------------------
	public void terminateInput() {
		this.inputTerminated = true;
	}
	//-------------------------------------------------------------------------
	public boolean isOutputTerminated() {
		return outputTerminated;
	}
	//-------------------------------------------------------------------------
	public void terminateOutput() {
		this.outputTerminated = true;
	}
	//-------------------------------------------------------------------------
	public boolean isTerminated() {
		// True only when both directions are terminated, so terminating input alone still gives
		// false.
		return isInputTerminated() && isOutputTerminated();
	}
	//-------------------------------------------------------------------------
	public void terminate() {
		terminateInput();
		terminateOutput();
	}
	//-------------------------------------------------------------------------
	public String getRemote() {
		// Null when no adapter is attached, for example before open.
		SimpleAdapter adapter = getAdapter();
		if(adapter != null) {
			return adapter.getRemote();
		}
		return null;
	}
	//-------------------------------------------------------------------------
	public void getProperties(Properties properties) {
		// Values are the strings "true" and "false"; the adapter's properties are added afterwards
		// and replace any entry with the same key.
		properties.put("output terminated", isOutputTerminated() ? "true" : "false");
		properties.put("input terminated", isInputTerminated() ? "true" : "false");
		SimpleAdapter adapter = getAdapter();
		if(adapter != null) {
			adapter.getProperties(properties);
		}
	}
	//-------------------------------------------------------------------------
	/**
	 * A connection that carries packets refuses text; the text connections override both.
	 */
	public void send(String text) throws ConnectionException {
		throw new ConnectionException("unsupported connection");
	}
	//-------------------------------------------------------------------------
	public void send(Object content) throws ConnectionException {
		// String.valueOf turns null into "null", so a null object still reaches send(String).
		send(String.valueOf(content));
	}
	//-------------------------------------------------------------------------
}
