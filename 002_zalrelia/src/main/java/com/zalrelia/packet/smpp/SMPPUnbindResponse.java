/*
 * Body-less PDU built on SMPPPacket with fixed command code -2147483642. pack and unpack do
 * nothing, and dump prints a notice followed by the inherited parameters. The sequence id defaults
 * to 0 when none is given.
 */
package com.zalrelia.packet.smpp;

import com.zalrelia.packet.BufferException;

import java.io.PrintWriter;

public class SMPPUnbindResponse extends SMPPPacket
{
	public SMPPUnbindResponse() { super(-2147483642, 0); }
	public SMPPUnbindResponse(int sequence_id) { super(-2147483642, sequence_id); }
	public SMPPUnbindResponse(SMPPPacket packet) { super(packet); }
	
	public void pack() throws BufferException
	{
		// nothing to do.
	}
	
	public void unpack() throws BufferException
	{
		// nothing to do.
	}

	public void dump(PrintWriter pw) 
	{
		pw.println("SMPPUnbindResponse.dump : no parameters !");
		dumpParameters(pw);
	}	
}
