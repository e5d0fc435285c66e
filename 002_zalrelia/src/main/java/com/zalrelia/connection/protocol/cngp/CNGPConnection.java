/*
 * Uses CNGPPacket as the envelope for SMPacketConnection and maps the CNGP login, submit, deliver,
 * active test and exit codes and their responses to packet classes. Codes 6 and -2147483642,
 * CNGPExit and its response, end the input or output side.
 */
package com.zalrelia.connection.protocol.cngp;

import com.zalrelia.connection.protocol.SMPacketConnection;
import com.zalrelia.packet.BufferException;
import com.zalrelia.packet.SimplePacket;
import com.zalrelia.packet.cngp.CNGPActiveTest;
import com.zalrelia.packet.cngp.CNGPActiveTestResponse;
import com.zalrelia.packet.cngp.CNGPDeliver;
import com.zalrelia.packet.cngp.CNGPDeliverResponse;
import com.zalrelia.packet.cngp.CNGPExit;
import com.zalrelia.packet.cngp.CNGPExitResponse;
import com.zalrelia.packet.cngp.CNGPLogin;
import com.zalrelia.packet.cngp.CNGPLoginResponse;
import com.zalrelia.packet.cngp.CNGPPacket;
import com.zalrelia.packet.cngp.CNGPSubmit;
import com.zalrelia.packet.cngp.CNGPSubmitResponse;

public class CNGPConnection extends SMPacketConnection {
	/**
	 * Assigns the envelopes that SMPacketConnection copies into on every read and write.
	 */
	public CNGPConnection() {
		wrappedPacket = new CNGPPacket();
		unwrappedPacket = new CNGPPacket();
	}

	/**
	 * True only for CNGPExit (6) and CNGPExitResponse (-2147483642).
	 */
	protected boolean isTerminate(SimplePacket packet) {
		return  packet.command == 6 || 
			packet.command == -2147483642;
	}

	/**
	 * The codes overlap with CMPPConnection but mean other things: 2 here builds CNGPSubmit, where
	 * CMPPConnection builds CMPPTerminate. Unlisted codes, such as 5, reach the base method and
	 * throw.
	 */
	protected SimplePacket createPacket(SimplePacket packet) throws BufferException {
		switch(packet.command) {
		case 4:
			return new CNGPActiveTest((CNGPPacket)packet);
		case -2147483644:
			return new CNGPActiveTestResponse((CNGPPacket)packet);
		case 3:
			return new CNGPDeliver((CNGPPacket)packet);
		case -2147483645:
			return new CNGPDeliverResponse((CNGPPacket)packet);
		case 6:
			return new CNGPExit((CNGPPacket)packet);
		case -2147483642:
			return new CNGPExitResponse((CNGPPacket)packet);
		case 1:
			return new CNGPLogin((CNGPPacket)packet);
		case -2147483647:
			return new CNGPLoginResponse((CNGPPacket)packet);
		case 2:
			return new CNGPSubmit((CNGPPacket)packet);
		case -2147483646:
			return new CNGPSubmitResponse((CNGPPacket)packet);
		default:
			return super.createPacket(packet);
		}
	}
}
