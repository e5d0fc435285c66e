/*
 * Models the reply to a CMPP connect, with command id 0x80000001, which is the connect id 1 with
 * the high bit set. It holds a status, a 16-byte authenticator and a version byte. pack and unpack
 * put status on the wire as one byte, while writeExternal/readExternal keep it as a full int.
 * isValid checks only the authenticator length.
 */
package com.zalrelia.packet.cmpp;

import com.zalrelia.Environment;
import com.zalrelia.Hex;
import com.zalrelia.StreamReader;
import com.zalrelia.StreamWriter;
import com.zalrelia.log.LogRequests;
import com.zalrelia.log.SimpleLog;
import com.zalrelia.packet.BufferException;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.PrintWriter;

public class CMPPConnectResponse extends CMPPPacket
{
	private static final String CLASS_NAME = "CMPPConnectResponse";
	public int status; // Indicate whether login ISMG successful or unsuccessful.
	public byte[] authenticator_ismg; // char[16]  This field is authenticator of ISMG.
	public byte version = 18;  // Protocol version.
	
	public CMPPConnectResponse()
	{
		super(0x80000001,0);
	}
	
	public CMPPConnectResponse(int sequence_id)
	{
		super(0x80000001,sequence_id);
	}
	
	public CMPPConnectResponse(CMPPPacket packet)
	{
		super(packet);
	}
	
	public void finalize()
	{
		super.finalize();
		this.authenticator_ismg = null;
	}
	
	public boolean isValid()
	{
		// Only the authenticator is checked; any status value passes.
		if(this.authenticator_ismg==null||this.authenticator_ismg.length!=16)
		{
			if(LogRequests.isRequested(2533274790395906L))SimpleLog.log(CLASS_NAME,"isValid").message("invalid authenticator_ismg length!").end();
			return false;
		}
		
		return true;
	}
	public void pack() throws BufferException
	{
		// status goes out as a single byte and unpack reads it unsigned, so a wire byte 0xFF comes
		// back as 255 rather than -1.
		this.addByte(this.status);
		this.addBytes(this.authenticator_ismg);
		this.addByte(this.version);
	}
	public void unpack() throws BufferException
	{
		this.status = this.getUnsignedByte();
		this.authenticator_ismg = this.getBytes(16);
		this.version = this.getByte();
	}
	public void writeExternal(ObjectOutput out) throws IOException
	{
	    super.writeExternal(out);
	    out.writeInt(this.status);
	    StreamWriter.writeExternal(out,this.authenticator_ismg);
	    out.writeByte(this.version);
	}
    public void readExternal(ObjectInput in) throws IOException
	{
	    super.readExternal(in);
	    this.status = in.readInt();
	    this.authenticator_ismg = (byte[])StreamReader.readExternal(in);
	    this.version = in.readByte();
	}
    public void dump(PrintWriter pw)
	{
    	this.dump(CLASS_NAME,pw);
	}
    /**
     * Takes the heading name as a parameter, so a caller can print the same fields under another
     * class name; status is shown as its number plus CMPPStatus's text for it.
     */
    protected void dump(String cname,PrintWriter pw)
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append(cname).append(".dump : show parameters !").append(Environment.LINE_SEPARATOR);
    	buffer.append("\tstatus = ").append(this.status).append(" (").append(CMPPStatus.toString(this.status)).append(")").append(Environment.LINE_SEPARATOR);
    	buffer.append("\tauthenticator_ismg = 0x").append(Hex.toString(this.authenticator_ismg)).append(Environment.LINE_SEPARATOR);
    	buffer.append("\tversion = 0x").append(Hex.toString(this.version)).append(Environment.LINE_SEPARATOR);
    	pw.print(buffer.toString());
	}
}
