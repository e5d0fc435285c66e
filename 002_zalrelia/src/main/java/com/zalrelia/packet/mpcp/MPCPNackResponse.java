/*
 * Negative acknowledgement under command ID Integer.MIN_VALUE (0x80000000), with no body: pack and
 * unpack move no bytes, and dump prints one fixed line.
 */
package com.zalrelia.packet.mpcp;

import com.zalrelia.packet.BufferException;

import java.io.PrintWriter;

public class MPCPNackResponse extends MPCPPacket {

	public MPCPNackResponse() {
		super(Integer.MIN_VALUE,0);
	}
	public MPCPNackResponse(int sequence) {
		super(Integer.MIN_VALUE,sequence);
	}
	public MPCPNackResponse(MPCPPacket packet) {
		super(packet);
	}
	// packing method
	public void pack() throws BufferException {
	}
	public void unpack() throws BufferException {
	}

	// dumping method
	public void dump(PrintWriter pw) {
		pw.println("MPCPNackResponse.dump : no parameters !");
	}
}
