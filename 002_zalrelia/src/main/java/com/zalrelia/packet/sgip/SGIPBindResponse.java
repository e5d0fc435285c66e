/*
 * Bind response packet: a general response fixed to the BIND_RESPONSE command id, and printed
 * under its own class name.
 */
package com.zalrelia.packet.sgip;

import java.io.PrintWriter;

public class SGIPBindResponse extends SGIPGeneralResponse {

	/**
	 * The sequence id defaults to 0 here.
	 */
	public SGIPBindResponse() {
		super(SGIPCommandID.BIND_RESPONSE, 0);
	}

	public SGIPBindResponse(int sequence_id) {
		super(SGIPCommandID.BIND_RESPONSE, sequence_id);
	}

	public SGIPBindResponse(SGIPPacket packet) {
		super(packet);
	}

	public void dump(PrintWriter pw) {
		super.dump("SGIPBindResponse", pw);
	}

}
