/*
 * Models a CMPP connect request. It holds a source address of up to 6 characters, a 16-byte
 * authenticator, a version byte and an integer timestamp. Every constructor hands command id 1 or
 * an existing packet to CMPPPacket, and isValid checks the field sizes. pack and unpack move the
 * fields to and from the packet buffer in one fixed order, while writeExternal/readExternal carry
 * the same fields through Java object streams after the base class state. Each pair must keep its
 * field order in step, or the other side reads shifted data.
 */
package com.zalrelia.packet.cmpp;

import com.zalrelia.Environment;
import com.zalrelia.Hex;
import com.zalrelia.IntegerTimestamp;
import com.zalrelia.StreamReader;
import com.zalrelia.StreamWriter;
import com.zalrelia.log.LogRequests;
import com.zalrelia.log.SimpleLog;
import com.zalrelia.packet.BufferException;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.PrintWriter;

public class CMPPConnect extends CMPPPacket
{
	private static final String CLASS_NAME = "CMPPConnect";
	public String source_addr;  // char[6] This field identifies the application that want to connect with ISMG.
	public byte[] authenticator_sp;    // char[16]  This field is authenticator of source.
	public byte version = 18;    // Protocol version.
	public int timestamp;  // integer timestamp
	
	public CMPPConnect()
	{
		super(1,0);
	}
	
	public CMPPConnect(int sequence_id)
	{
		super(1,sequence_id);
	}
	
	public CMPPConnect(CMPPPacket packet)
	{
		super(packet);
	}
	
	public void finalize()
	{
		super.finalize();
		this.source_addr = null;
		this.authenticator_sp = null;
	}
	
	public boolean isValid()
	{
		// A null source_addr passes; only one longer than the 6-character wire field fails, so
		// "ABCDEFG" (7 characters) returns false.
		if(this.source_addr!=null&&this.source_addr.length()>6)
		{
			if(LogRequests.isRequested(2533274790395905L))SimpleLog.log(CLASS_NAME,"isValid").message("invalid source_addr length !").end();
			return false;
		}
		
		// Unlike the address, the authenticator is required and must be exactly 16 bytes, because
		// pack writes the array as it is and unpack always reads back 16.
		if(this.authenticator_sp==null||this.authenticator_sp.length!=16)
		{
			if(LogRequests.isRequested(2533274790395905L))SimpleLog.log(CLASS_NAME,"isValid").message("invalid authenticator_sp length !").end();
			return false;
		}
		
		return true;
	}
	public void pack() throws BufferException
	{
		this.addString(this.source_addr,6);
		this.addBytes(this.authenticator_sp);
		this.addByte(this.version);
		this.addInteger(this.timestamp);
	}
	public void unpack() throws BufferException
	{
		this.source_addr = this.getCString(6);
		this.authenticator_sp = this.getBytes(16);
		this.version = this.getByte();
		this.timestamp = this.getInteger();
	}
    public void writeExternal(ObjectOutput out) throws IOException
	{
	    // Base class state goes first so readExternal can mirror it; the fields then follow in the
	    // order readExternal reads them.
	    super.writeExternal(out);
	    StreamWriter.writeExternal(out,this.source_addr);
	    StreamWriter.writeExternal(out,this.authenticator_sp);
	    out.writeByte(this.version);
	    out.writeInt(this.timestamp);
	}
    public void readExternal(ObjectInput in) throws IOException
	{
	    super.readExternal(in);
	    this.source_addr = (String)StreamReader.readExternal(in);
	    this.authenticator_sp = (byte[])StreamReader.readExternal(in);
	    this.version = in.readByte();
	    this.timestamp = in.readInt();
	}
	public void dump(PrintWriter pw)
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append("CMPPConnect.dump : show parameters !").append(Environment.LINE_SEPARATOR);
    	buffer.append("\tsource_addr = \"").append(this.source_addr).append("\"").append(Environment.LINE_SEPARATOR);
    	buffer.append("\tauthenticator_sp = 0x").append(Hex.toString(this.authenticator_sp)).append(Environment.LINE_SEPARATOR);
    	buffer.append("\tversion = 0x").append(Hex.toString(this.version)).append(Environment.LINE_SEPARATOR);
    	buffer.append("\ttimestamp = 0x");
    	buffer.append(Hex.toString(this.timestamp)).append(" (");
    	// The timestamp appears twice, as raw hex and through IntegerTimestamp's standard format.
    	buffer.append(IntegerTimestamp.getStandardFormat(this.timestamp)).append(")");
    	buffer.append(Environment.LINE_SEPARATOR);
    	pw.print(buffer.toString());
	}
}
