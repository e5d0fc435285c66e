/*
 * Deliver response packet: a general response fixed to the DELIVER_RESPONSE command id, printed
 * under its own class name.
 */
package com.zalrelia.packet.sgip;

import java.io.PrintWriter;

public class SGIPDeliverResponse extends SGIPGeneralResponse {

	/**
	 * The sequence id defaults to 0 here.
	 */
	public SGIPDeliverResponse() {
		super(SGIPCommandID.DELIVER_RESPONSE, 0);
	}

	public SGIPDeliverResponse(int sequence_id) {
		super(SGIPCommandID.DELIVER_RESPONSE, sequence_id);
	}

	public SGIPDeliverResponse(SGIPPacket packet) {
		super(packet);
	}

	public void dump(PrintWriter pw) {
		super.dump("SGIPDeliverResponse", pw);
	}

}
