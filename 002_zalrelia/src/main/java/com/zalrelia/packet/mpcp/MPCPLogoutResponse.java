/*
 * Reply to logout under command ID -2147483646 (0x80000002), which is MPCPLogout's 2 with the top
 * bit set; its body is empty, so pack and unpack do nothing.
 */
package com.zalrelia.packet.mpcp;

import com.zalrelia.packet.BufferException;

import java.io.PrintWriter;

public class MPCPLogoutResponse extends MPCPPacket {

	public MPCPLogoutResponse() {
		super(-2147483646,0);
	}
	public MPCPLogoutResponse(int sequence) {
		super(-2147483646,sequence);
	}
	public MPCPLogoutResponse(MPCPPacket packet) {
		super(packet);
	}
	// packing method
	public void pack() throws BufferException {
	}
	public void unpack() throws BufferException {
	}

	// dumping method
	public void dump(PrintWriter pw) {
		pw.println("MPCPLogoutResponse.dump : no parameters !");
	}
}
