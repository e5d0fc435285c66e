/*
 * Exchanges SimplePacket objects over an inner real connection chosen from the adapter type. open
 * installs a DataConnection for a StreamAdapter or a DatagramConnection for a DatagramAdapter and
 * then opens it. Subclasses implement readPacket and writePacket on top of that inner connection,
 * and available asks it whether data is waiting.
 */
package com.zalrelia.connection;

import com.zalrelia.adapter.SimpleAdapter;
import com.zalrelia.adapter.datagram.DatagramAdapter;
import com.zalrelia.adapter.stream.StreamAdapter;
import com.zalrelia.connection.datagram.DatagramConnection;
import com.zalrelia.connection.stream.DataConnection;
import com.zalrelia.connection.stream.StreamConnection;
import com.zalrelia.packet.BufferException;
import com.zalrelia.packet.SimplePacket;

public abstract class PacketConnection extends VirtualConnection {
	//-------------------------------------------------------------------------
	public PacketConnection() {
	}
	//-------------------------------------------------------------------------
	public PacketConnection(SimpleConnection connection) {
		super(connection);
	}
	//-------------------------------------------------------------------------
	public boolean isStream() {
		// True only when the wrapped connection is a DataConnection; false for datagrams or when
		// none is set.
		return getConnection() instanceof DataConnection;
	}
	//-------------------------------------------------------------------------
	protected boolean preprocess(SimplePacket packet) {
		// These hooks return true for every packet by default, and subclasses may override them.
		return true;
	}
	//-------------------------------------------------------------------------
	protected boolean postprocess(SimplePacket packet) {
		return true;
	}
	//-------------------------------------------------------------------------
	public abstract SimplePacket readPacket() throws java.io.IOException, BufferException, ConnectionException;
	//-------------------------------------------------------------------------
	public abstract void writePacket(SimplePacket packet) throws java.io.IOException, BufferException, ConnectionException;
	//-------------------------------------------------------------------------
	public void open(SimpleAdapter adapter) throws ConnectionException {
		// For any other adapter type, the connection set earlier stays in place; if none is set,
		// the open call below throws.
		if(adapter instanceof StreamAdapter) {
			setConnection(new DataConnection());
		} else if(adapter instanceof DatagramAdapter) {
			setConnection(new DatagramConnection());
		}
		super.open(adapter);
	}
	//-------------------------------------------------------------------------
	public boolean available() throws java.io.IOException, BufferException, ConnectionException {
		SimpleConnection connection = getConnection();
		if(connection == null) {
			throw new ConnectionException("connection is null");
		}
		// Stream and datagram connections each report a byte count, and any value above zero means
		// data is waiting.
		if(connection instanceof StreamConnection) {
			return ((DataConnection)connection).available() > 0;
		} else if(connection instanceof DatagramConnection) {
			return ((DatagramConnection)connection).available() > 0;
		}
		// Any other wrapped connection type is rejected, with its class name in the message.
		throw new ConnectionException("connection(" + connection.getClass().getName() + ") not supported !");
	}
	//-------------------------------------------------------------------------
}
