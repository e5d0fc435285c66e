/*
 * Models the acknowledgement of a CMPP deliver (command id 0x80000005), echoing the deliver's
 * msg_id and carrying a one-byte result. pack and unpack use an 8-byte id followed by one byte.
 * writeExternal/readExternal keep the same two fields after the base class state.
 */
package com.zalrelia.packet.cmpp;

import com.zalrelia.Environment;
import com.zalrelia.Hex;
import com.zalrelia.packet.BufferException;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.PrintWriter;

public class CMPPDeliverResponse extends CMPPPacket
{
	public long   msg_id;    //  long  This parameter is same as the one in DELIVER
	public int  result;   //  char Process result
	
	public CMPPDeliverResponse()
	{
		super(0x80000005,0);
	}
	
	public CMPPDeliverResponse(int sequence_id)
	{
		super(0x80000005,sequence_id);
	}
	
	public CMPPDeliverResponse(CMPPPacket packet)
	{
		super(packet);
	}
	
	public void pack() throws BufferException
	{
		this.addLong(this.msg_id);
		this.addByte(this.result);
	}
	public void unpack() throws BufferException
	{
		this.msg_id = this.getLong();
		// Read unsigned, so a result byte 0xFF gives 255.
		this.result = this.getUnsignedByte();
	}
    public void writeExternal(ObjectOutput out) throws IOException
	{
	    super.writeExternal(out);
	    out.writeLong(this.msg_id);
	    // writeByte keeps only the low 8 bits and readExternal reads them back unsigned, so only
	    // results 0 to 255 survive unchanged; 256 would come back as 0.
	    out.writeByte(this.result);
	}
    public void readExternal(ObjectInput in) throws IOException
	{
	    super.readExternal(in);
	    this.msg_id = in.readLong();
	    this.result = in.readUnsignedByte();
	}
    public void dump(PrintWriter pw)
	{
    	this.dump("CMPPDeliverResponse",pw);
	}
	protected void dump(String cname,PrintWriter pw)
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append(cname).append(".dump : show parameters !").append(Environment.LINE_SEPARATOR);
		buffer.append("\tmsg_id = 0x").append(Hex.toString(this.msg_id)).append(" (").append(CMPPSequence.toString(this.msg_id)).append(")").append(Environment.LINE_SEPARATOR);
		buffer.append("\tresult = ");
		buffer.append(this.result).append(" (").append(CMPPResult.toString(this.result)).append(")");
		buffer.append(Environment.LINE_SEPARATOR);
		pw.print(buffer.toString());
	}
}
