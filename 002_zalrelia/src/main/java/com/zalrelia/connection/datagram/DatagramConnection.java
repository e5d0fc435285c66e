/*
 * Real connection over a DatagramAdapter: each method casts the stored adapter and forwards to it,
 * so the adapter given to open must be a DatagramAdapter. With no adapter, available returns 0,
 * readPacket returns false, and writePacket and resetFlowmeter do nothing.
 */
package com.zalrelia.connection.datagram;

import com.zalrelia.adapter.datagram.DatagramAdapter;
import com.zalrelia.connection.RealConnection;
import com.zalrelia.packet.BufferException;
import com.zalrelia.packet.SimplePacket;

public class DatagramConnection extends RealConnection {
	//-------------------------------------------------------------------------
	public int available() throws java.io.IOException, BufferException {
		DatagramAdapter adapter = (DatagramAdapter)getAdapter();
		return adapter != null ? adapter.available() : 0;
	}
	//-------------------------------------------------------------------------
	public boolean readPacket(SimplePacket packet) throws java.io.IOException, BufferException {
		DatagramAdapter adapter = (DatagramAdapter)getAdapter();
		// The adapter fills the caller's packet, and the boolean is the adapter's result for that
		// read.
		return adapter != null ? adapter.readPacket(packet) : false;
	}
	//-------------------------------------------------------------------------
	public void writePacket(SimplePacket packet) throws java.io.IOException, BufferException {
		DatagramAdapter adapter = (DatagramAdapter)getAdapter();
		if(adapter != null) {
			adapter.writePacket(packet);
		}
	}
	//-------------------------------------------------------------------------
	public void resetFlowmeter() {
		DatagramAdapter adapter = (DatagramAdapter)getAdapter();
		if(adapter != null) {
			adapter.resetFlowmeter();
		}
	}
	//-------------------------------------------------------------------------
}
