/*
 * Unbind PDU with no body. pack and unpack leave the buffer untouched, and dump prints a notice
 * followed by the inherited parameters. The sequence id is 0 unless one is given.
 */
package com.zalrelia.packet.smpp;

import com.zalrelia.packet.BufferException;

import java.io.PrintWriter;

public class SMPPUnbind extends SMPPPacket
{
	public SMPPUnbind() { super(6, 0); }
	public SMPPUnbind(int sequence_id) { super(6, sequence_id); }
	public SMPPUnbind(SMPPPacket packet) { super(packet); }
	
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
		pw.println("SMPPUnbind.dump : no parameters !");
		dumpParameters(pw);
	}	
}
