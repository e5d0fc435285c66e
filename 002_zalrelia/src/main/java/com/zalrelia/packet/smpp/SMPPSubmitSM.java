/*
 * Submit PDU that passes fixed command code 4 to SMPPSM and labels its dump output with its own
 * class name.
 */
package com.zalrelia.packet.smpp;

import java.io.PrintWriter;

public class SMPPSubmitSM extends SMPPSM
{
	public SMPPSubmitSM() { super(4, 0); }
	public SMPPSubmitSM(int sequence_id) { super(4, sequence_id); }
	public SMPPSubmitSM(SMPPPacket packet) { super(packet); }
	
	public void dump(PrintWriter pw) { super.dump("SMPPSubmitSM", pw); }
}
