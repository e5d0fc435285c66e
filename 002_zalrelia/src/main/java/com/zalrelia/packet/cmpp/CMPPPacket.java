/*
 * Frames CMPP traffic as a header of command and sequence ints on top of SimplePacket, with static
 * entry points that move whole packets over data streams. readPacket reads raw bytes into a
 * SimplePacket and decodes the header to learn the command. It then swaps in the matching typed
 * subclass and unpacks again. writePacket runs the reverse path: it packs the typed packet, wraps
 * it in a SimplePacket, packs that and writes it. The command and sequence fields used throughout
 * are inherited from SimplePacket.
 */
package com.zalrelia.packet.cmpp;

import com.zalrelia.Environment;
import com.zalrelia.Hex;
import com.zalrelia.log.LogRequests;
import com.zalrelia.log.SimpleLog;
import com.zalrelia.packet.BufferException;
import com.zalrelia.packet.SimplePacket;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.PrintWriter;

/**
 * cmpp_header ::
 * 
 * u_int command;
 * u_int sequence;
 * 
 */
public class CMPPPacket extends SimplePacket
{
	private static final String CLASS_NAME = "CMPPPacket";
	
	public CMPPPacket() { }
	
	public CMPPPacket(int command_id, int sequence_id)
	{
		super(command_id, sequence_id);
	}
	
	public CMPPPacket(SimplePacket packet) { super(packet); }
	
	public CMPPPacket(CMPPPacket packet) { super(packet); }
	
	public boolean isValid()
	{
		// Commands unknown to CMPPCommandID fail here, before the base class checks run.
		if (!CMPPCommandID.isValid(command))
		{
			if (LogRequests.isRequested(2533274790395904L))
			{
				SimpleLog.log(CLASS_NAME, "isValid").message("not a valid commmand !").end();
			}
			return(false);
		}
		return(super.isValid());
	}
	
	public void pack() throws BufferException
	{
		insertInteger(sequence);
		insertInteger(command);
	}
	
	public void unpack() throws BufferException
	{
		command = getInteger();
		sequence = getInteger();
	}
	
	public void dump(PrintWriter pw) { dump(pw, this); }
	
	public static CMPPPacket readPacket(DataInputStream dis) throws
			java.io.IOException, BufferException
	{
		SimplePacket packet = new SimplePacket();
		packet.read(dis);
		// The three log checks show successively richer views: the raw buffer, the packet after
		// header decoding, then the typed packet.
		if (LogRequests.isRequested(1407374883553279L))
		{
			SimpleLog.logBuffer(packet);
		}
		
		// This plain CMPPPacket decodes only the header, so the command can choose the concrete
		// class below.
		CMPPPacket cmpp = new CMPPPacket(packet);
		cmpp.unpack();
		if (LogRequests.isRequested(2814749767106559L))
		{
			SimpleLog.logPacket(packet);
		}
		
		// Each response id is its request id with the top bit set, e.g. 0x00000004 for submit and
		// 0x80000004 for its response; 0x80000000 on its own is the nack. Any other id throws a
		// BufferException naming the id in hex.
		switch (cmpp.command)
		{
		case 0x00000001 : cmpp = new CMPPConnect(cmpp); break;
		case 0x80000001 : cmpp = new CMPPConnectResponse(cmpp); break;
		case 0x00000002 : cmpp = new CMPPTerminate(cmpp); break;
		case 0x80000002 : cmpp = new CMPPTerminateResponse(cmpp); break;
		case 0x00000004 : cmpp = new CMPPSubmit(cmpp); break;
		case 0x80000004 : cmpp = new CMPPSubmitResponse(cmpp); break;
		case 0x00000005 : cmpp = new CMPPDeliver(cmpp); break;
		case 0x80000005 : cmpp = new CMPPDeliverResponse(cmpp); break;
		case 0x00000006 : cmpp = new CMPPQuery(cmpp); break;
		case 0x80000006 : cmpp = new CMPPQueryResponse(cmpp); break;
		case 0x00000007 : cmpp = new CMPPCancel(cmpp); break;
		case 0x80000007 : cmpp = new CMPPCancelResponse(cmpp); break;
		case 0x00000008 : cmpp = new CMPPActiveTest(cmpp); break;
		case 0x80000008 : cmpp = new CMPPActiveTestResponse(cmpp); break;
		case 0x00000009 : cmpp = new CMPPForward(cmpp); break;
		case 0x80000009 : cmpp = new CMPPForwardResponse(cmpp); break;
		case 0x80000000 : cmpp = new CMPPNackResponse(cmpp); break;
		default : throw new BufferException("invalid command(0x" +
				Hex.toString(cmpp.command) + ") in CMPP");
		}
		// This second unpack runs the subclass override, decoding the typed fields of the packet
		// just built.
		cmpp.unpack();

		if (LogRequests.isRequested(2533274790395904L))
		{
			SimpleLog.logPacket(cmpp);
		}
		
		return(cmpp);
	}
	
	public static void writePacket(DataOutputStream dos, CMPPPacket cmpp)
			throws java.io.IOException, BufferException
	{
		if (LogRequests.isRequested(2533274790395904L))
		{
			SimpleLog.logPacket(cmpp);
		}
		
		// The typed fields are packed into cmpp before the SimplePacket copy is made from it; the
		// copy is then packed and written to the stream.
		cmpp.pack();
		SimplePacket packet = new SimplePacket(cmpp);
		packet.setOffset(true, 0);
				
		if (LogRequests.isRequested(2814749767106559L))
		{
			SimpleLog.logPacket(packet);
		}
		
		packet.pack();
		if (LogRequests.isRequested(1407374883553279L))
		{
			SimpleLog.logBuffer(packet);
		}
		
		packet.write(dos);
	}
	
	public static void dump(PrintWriter pw, CMPPPacket packet)
	{
		// The text is built in full before the single print, so the writer receives the whole dump
		// in one call.
		StringBuffer buffer = new StringBuffer();
		buffer.append("CMPPPacket.dump : show parameters !")
				.append(Environment.LINE_SEPARATOR);
		buffer.append("\tcommand_id = 0x").append(Hex.toString(packet.command))
				.append(" (").append(CMPPCommandID.toString(packet.command))
				.append(")").append(Environment.LINE_SEPARATOR);
		buffer.append("\tsequence_id = ").append(packet.sequence)
				.append(Environment.LINE_SEPARATOR);
		pw.print(buffer.toString());
	}
}
