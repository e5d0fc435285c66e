/*
 * Base for connections that own an adapter and track a state of INITIALIZED, OPENED or CLOSED.
 * open stores the adapter and opens it, close closes it, and setTimeout forwards to it. Each does
 * nothing when the adapter is null, and any exception from the adapter is rethrown as a
 * ConnectionException with the same message.
 */
package com.zalrelia.connection;

import com.zalrelia.adapter.SimpleAdapter;

public abstract class RealConnection extends SimpleConnection {
	//-------------------------------------------------------------------------
	private int status;
	private SimpleAdapter adapter;
	//-------------------------------------------------------------------------
	public RealConnection() {
		this.status = INITIALIZED;
	}
	//-------------------------------------------------------------------------
	public void finalize() {
		// Releases the adapter through its own finalize and drops the reference, so later calls
		// see no adapter.
		super.finalize();
		if(this.adapter != null) {
			this.adapter.finalize();
			this.adapter = null;
		}
	}
	//-------------------------------------------------------------------------
	public synchronized boolean isInitialized() {
		return status == INITIALIZED;
	}
	//-------------------------------------------------------------------------
	public synchronized boolean isOpened() {
		return status == OPENED;
	}
	//-------------------------------------------------------------------------
	public synchronized boolean isClosed() {
		return status == CLOSED;
	}
	//-------------------------------------------------------------------------
	protected synchronized void setStatus(int status) {
		this.status = status;
	}
	//-------------------------------------------------------------------------
	public SimpleAdapter getAdapter() {
		return adapter;
	}
	//-------------------------------------------------------------------------
	public void open(SimpleAdapter adapter) throws ConnectionException {
		// The adapter is kept even when opening it fails, so getAdapter and close still reach it;
		// the status then stays unchanged.
		this.adapter = adapter;
		try {
			if(adapter != null) {
				adapter.open();
				setStatus(OPENED);
			}
		} catch(Exception e) {
			throw new ConnectionException(e.getMessage());
		}
	}
	//-------------------------------------------------------------------------
	public void close() throws ConnectionException {
		try {
			if(adapter != null) {
				adapter.close();
				// The status becomes CLOSED only after adapter.close returns without error.
				setStatus(CLOSED);
			}
		} catch(Exception e) {
			throw new ConnectionException(e.getMessage());
		}
	}
	//-------------------------------------------------------------------------
	public void setTimeout(long timeout) throws ConnectionException {
		try {
			if(adapter != null) {
				adapter.setTimeout(timeout);
			}
		} catch(Exception e) {
			throw new ConnectionException(e.getMessage());
		}
	}
	//-------------------------------------------------------------------------
}
