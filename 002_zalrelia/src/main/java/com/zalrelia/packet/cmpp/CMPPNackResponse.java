/*
 * A body-less CMPP packet whose command is Integer.MIN_VALUE, that is 0x80000000, the id
 * readPacket maps to this class; pack, unpack and dump do no field work.
 */
package com.zalrelia.packet.cmpp;

import com.zalrelia.packet.BufferException;

import java.io.PrintWriter;

public class CMPPNackResponse extends CMPPPacket
{
	public CMPPNackResponse()
	{
		super(Integer.MIN_VALUE, 0);
	}
	
	public CMPPNackResponse(int sequence_id)
	{
		super(Integer.MIN_VALUE, sequence_id);
	}
	
	public CMPPNackResponse(CMPPPacket packet) { super(packet); }
	
	public void pack() throws BufferException { }
	
	public void unpack() throws BufferException { }
	
	public void dump(PrintWriter pw)
	{
		pw.println("CMPPNackResponse.dump : no parameters !");
	}
}
