/*
 * Defines the lifecycle of a connection: open binds it to a SimpleAdapter, the is-methods report
 * its state, close and setTimeout act on the opened link, and send writes text. Failures in open,
 * close, setTimeout and send surface as ConnectionException.
 */
package com.zalrelia.connection;

import com.zalrelia.adapter.SimpleAdapter;

/**
 * SimpleConnection implements this; RealConnection keeps the state and adapter itself, and
 * VirtualConnection forwards calls to a wrapped connection.
 */
public interface Connection {
	//-------------------------------------------------------------------------
	public boolean isInitialized();
	//-------------------------------------------------------------------------
	public SimpleAdapter getAdapter();
	//-------------------------------------------------------------------------
	public void open(SimpleAdapter adapter) throws ConnectionException;
	//-------------------------------------------------------------------------
	public boolean isOpened();
	//-------------------------------------------------------------------------
	public void close() throws ConnectionException;
	//-------------------------------------------------------------------------
	public boolean isClosed();
	//-------------------------------------------------------------------------
	public void setTimeout(long timeout) throws ConnectionException;
	//-------------------------------------------------------------------------
	/**
	 * Sends a line of text to the peer.
	 */
	public void send(String text) throws ConnectionException;
	//-------------------------------------------------------------------------
	/**
	 * Sends the text of an object (its toString) to the peer.
	 */
	public void send(Object content) throws ConnectionException;
	//-------------------------------------------------------------------------
}
