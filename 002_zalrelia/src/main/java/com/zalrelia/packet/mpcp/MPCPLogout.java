/*
 * Logout request under command ID 2 with an empty body: pack and unpack move no bytes, and dump
 * prints one fixed line.
 */
package com.zalrelia.packet.mpcp;

import com.zalrelia.packet.BufferException;

import java.io.PrintWriter;

public class MPCPLogout extends MPCPPacket {

	public MPCPLogout() {
		super(2,0);
	}
	public MPCPLogout(int sequence) {
		super(2,sequence);
	}
	public MPCPLogout(MPCPPacket packet) {
		super(packet);
	}
	// packing method
	public void pack() throws BufferException {
	}
	public void unpack() throws BufferException {
	}

	// dumping method
	public void dump(PrintWriter pw) {
		pw.println("MPCPLogout.dump : no parameters !");
	}
}
