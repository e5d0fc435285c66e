/*
 * Wraps another SimpleConnection and forwards lifecycle, adapter and termination calls to it, so a
 * subclass can add behaviour on top of a real connection. The inner connection comes from the
 * constructor or setConnection and may be null. In that case open throws, close and setTimeout do
 * nothing, isOpened and isClosed return false, and isInitialized returns true.
 */
package com.zalrelia.connection;

import com.zalrelia.adapter.SimpleAdapter;

public abstract class VirtualConnection extends SimpleConnection {
	//-------------------------------------------------------------------------
	private SimpleConnection connection;
	//-------------------------------------------------------------------------
	public VirtualConnection() {
	}
	//-------------------------------------------------------------------------
	public VirtualConnection(SimpleConnection connection) {
		this.connection = connection;
	}
	//-------------------------------------------------------------------------
	public void finalize() {
		super.finalize();
		// Drops the inner reference without finalizing it; the inner connection keeps its own
		// resources.
		this.connection = null;
	}
	//-------------------------------------------------------------------------
	public SimpleConnection getConnection() {
		return connection;
	}
	//-------------------------------------------------------------------------
	public void setConnection(SimpleConnection connection) {
		// Replacing the inner connection copies no termination flags; the getters then read the
		// new connection's flags.
		this.connection = connection;
	}
	//-------------------------------------------------------------------------
	public boolean isInitialized() {
		if(connection != null) {
			return connection.isInitialized();
		}
		return true;
	}
	//-------------------------------------------------------------------------
	public boolean isInputTerminated() {
		if(connection != null) {
			// The inner connection's flag decides whenever one is set; this object's own flag is
			// read only when none is.
			return connection.isInputTerminated();
		}
		return super.isInputTerminated();
	}
	//-------------------------------------------------------------------------
	public void terminateInput() {
		if(connection != null) {
			connection.terminateInput();
		}
		// Both flags are set, so the terminated state remains if the inner connection is later
		// removed with setConnection(null).
		super.terminateInput();
	}
	//-------------------------------------------------------------------------
	public boolean isOutputTerminated() {
		if(connection != null) {
			return connection.isOutputTerminated();
		}
		return super.isOutputTerminated();
	}
	//-------------------------------------------------------------------------
	public void terminateOutput() {
		if(connection != null) {
			connection.terminateOutput();
		}
		super.terminateOutput();
	}
	//-------------------------------------------------------------------------
	public SimpleAdapter getAdapter() {
		// With no inner connection, getRemote and getProperties in SimpleConnection see no
		// adapter.
		return connection != null ? connection.getAdapter() : null;
	}
	//-------------------------------------------------------------------------
	public void open(SimpleAdapter adapter) throws ConnectionException {
		if(connection == null) {
			throw new ConnectionException("overloaded connection is null");
		}
		connection.open(adapter);
	}
	//-------------------------------------------------------------------------
	public boolean isOpened() {
		return connection != null ? connection.isOpened() : false;
	}
	//-------------------------------------------------------------------------
	public void close() throws ConnectionException {
		if(connection != null) {
			connection.close();
		}
	}
	//-------------------------------------------------------------------------
	public boolean isClosed() {
		return connection != null ? connection.isClosed() : false;
	}
	//-------------------------------------------------------------------------
	public void setTimeout(long timeout) throws ConnectionException {
		if(connection != null) {
			connection.setTimeout(timeout);
		}
	}
	//-------------------------------------------------------------------------
}
