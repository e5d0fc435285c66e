/*
 * Uses CMPPPacket as the envelope for SMPacketConnection and maps each CMPP command code it knows
 * to a packet class built from the unwrapped envelope. Codes 2 and -2147483646, which build
 * CMPPTerminate and CMPPTerminateResponse, also end the input or output side when read or written.
 */
package com.zalrelia.connection.protocol.cmpp;

import com.zalrelia.connection.protocol.SMPacketConnection;
import com.zalrelia.packet.BufferException;
import com.zalrelia.packet.SimplePacket;
import com.zalrelia.packet.cmpp.CMPPActiveTest;
import com.zalrelia.packet.cmpp.CMPPActiveTestResponse;
import com.zalrelia.packet.cmpp.CMPPCancel;
import com.zalrelia.packet.cmpp.CMPPCancelResponse;
import com.zalrelia.packet.cmpp.CMPPConnect;
import com.zalrelia.packet.cmpp.CMPPConnectResponse;
import com.zalrelia.packet.cmpp.CMPPDeliver;
import com.zalrelia.packet.cmpp.CMPPDeliverResponse;
import com.zalrelia.packet.cmpp.CMPPForward;
import com.zalrelia.packet.cmpp.CMPPForwardResponse;
import com.zalrelia.packet.cmpp.CMPPNackResponse;
import com.zalrelia.packet.cmpp.CMPPPacket;
import com.zalrelia.packet.cmpp.CMPPQuery;
import com.zalrelia.packet.cmpp.CMPPQueryResponse;
import com.zalrelia.packet.cmpp.CMPPSubmit;
import com.zalrelia.packet.cmpp.CMPPSubmitResponse;
import com.zalrelia.packet.cmpp.CMPPTerminate;
import com.zalrelia.packet.cmpp.CMPPTerminateResponse;

public class CMPPConnection extends SMPacketConnection {
	/**
	 * Both envelopes must exist before any read or write, because SMPacketConnection copies into
	 * them without a null check.
	 */
	public CMPPConnection() {
		wrappedPacket = new CMPPPacket();
		unwrappedPacket = new CMPPPacket();
	}

	/**
	 * True for code 2 (CMPPTerminate) and code -2147483646 (CMPPTerminateResponse), so sending or
	 * receiving either one triggers terminateOutput or terminateInput.
	 */
	protected boolean isTerminate(SimplePacket packet) {
		return packet.command == 2 ||
			packet.command == -2147483646;
	}

	/**
	 * The CMPPPacket cast holds because unwrappedPacket, the argument passed in, is the CMPPPacket
	 * made in the constructor. For example, code 4 builds a CMPPSubmit, while an unlisted code
	 * such as 3 reaches the base method and throws a BufferException.
	 */
	protected SimplePacket createPacket(SimplePacket packet) throws BufferException {
		switch(packet.command) {
		case -2147483648:
			return new CMPPNackResponse((CMPPPacket)packet);
		case 8:
			return new CMPPActiveTest((CMPPPacket)packet);
		case -2147483640:
			return new CMPPActiveTestResponse((CMPPPacket)packet);
		case 7:
			return new CMPPCancel((CMPPPacket)packet);
		case -2147483641:
			return new CMPPCancelResponse((CMPPPacket)packet);
		case 1:
			return new CMPPConnect((CMPPPacket)packet);
		case -2147483647:
			return new CMPPConnectResponse((CMPPPacket)packet);
		case 5:
			return new CMPPDeliver((CMPPPacket)packet);
		case -2147483643:
			return new CMPPDeliverResponse((CMPPPacket)packet);
		case 9:
			return new CMPPForward((CMPPPacket)packet);
		case -2147483639:
			return new CMPPForwardResponse((CMPPPacket)packet);
		case 6:
			return new CMPPQuery((CMPPPacket)packet);
		case -2147483642:
			return new CMPPQueryResponse((CMPPPacket)packet);
		case 4:
			return new CMPPSubmit((CMPPPacket)packet);
		case -2147483644:
			return new CMPPSubmitResponse((CMPPPacket)packet);
		case 2:
			return new CMPPTerminate((CMPPPacket)packet);
		case -2147483646:
			return new CMPPTerminateResponse((CMPPPacket)packet);
		default:
			return super.createPacket(packet);
		}
	}
}
