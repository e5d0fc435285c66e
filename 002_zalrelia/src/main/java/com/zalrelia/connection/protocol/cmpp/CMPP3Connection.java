/*
 * Maps the connect response, submit, submit response, deliver and deliver response command codes
 * to CMPP3 packet classes, and leaves all other codes to the CMPPConnection mapping.
 */
package com.zalrelia.connection.protocol.cmpp;

import com.zalrelia.packet.BufferException;
import com.zalrelia.packet.SimplePacket;
import com.zalrelia.packet.cmpp.CMPP3ConnectResponse;
import com.zalrelia.packet.cmpp.CMPP3Deliver;
import com.zalrelia.packet.cmpp.CMPP3DeliverResponse;
import com.zalrelia.packet.cmpp.CMPP3Submit;
import com.zalrelia.packet.cmpp.CMPP3SubmitResponse;
import com.zalrelia.packet.cmpp.CMPPPacket;

public class CMPP3Connection extends CMPPConnection {
	protected SimplePacket createPacket(SimplePacket packet) throws BufferException {
		switch(packet.command) {
		case -2147483647:
			return new CMPP3ConnectResponse((CMPPPacket)packet);
		case -2147483644:
			return new CMPP3SubmitResponse((CMPPPacket)packet);
		case -2147483643:
			return new CMPP3DeliverResponse((CMPPPacket)packet);
		case 5:
			return new CMPP3Deliver((CMPPPacket)packet);
		case 4:
			return new CMPP3Submit((CMPPPacket)packet);
		default:
			// Codes not listed here, such as 8, resolve through CMPPConnection, giving
			// CMPPActiveTest.
			return super.createPacket(packet);
		}
	}
}
