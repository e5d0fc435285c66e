/*
 * Models the SMGP Submit_Resp answer: a 10-byte message id and a 4-byte status code, packed and
 * unpacked in that order. It also has an object-stream form, and a dump that names the status
 * through SMGPStatus.
 */
package com.zalrelia.packet.smgp;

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

/**
 *SMGP的SubmitResponse数据报
 *
 *Submit_Resp PDU 是 Submit PDU 的应答 PDU
 */
public class SMGPSubmitResponse extends SMGPPacket
{
	private static final String CLASS_NAME = "SMGPSubmitResponse"; 
	
	
	/**
	 * 短消息流水号 OCT[10]
	 */
	public byte[] msg_id;
	
	
	/**
	 * 状态 UB[4]
	 * 取值见 SMGPStatus
	 */
	public int status;
	
	
	public SMGPSubmitResponse()
	{
		// 0x80000002 is the Submit command id 2 with the top bit set.
		super(0x80000002, 0);
	}
	
	public SMGPSubmitResponse(int sequence_id)
	{
		super(0x80000002, sequence_id);
	}
	
	public SMGPSubmitResponse(SMGPPacket obj)
	{
		super(obj);
	}
	
	
	public boolean isValid()
	{
		// A null msg_id, or one not exactly 10 bytes long, fails; status is not range-checked, so
		// any int passes.
		if (msg_id == null || msg_id.length != 10)
		{
			if (LogRequests.isRequested(9851624184872968L))
				SimpleLog.log(CLASS_NAME, "isValid")
						.message("invalid msg_id !").end();
			return false;
		}
		
		return super.isValid();
	}
	
	
	public void pack() throws BufferException
	{
		// Writes msg_id with a fixed width of 10 before the 4-byte status, the same order unpack
		// reads.
		addBytes(10, msg_id);
		
		addInteger(status);
	}
	
	
	public void unpack() throws BufferException
	{
		msg_id = getBytes(10);
		
		status = getInteger();
	}
	
	
	/**
	 * Empty overrides: this response writes and reads no TLV parameters.
	 */
	public void packParameters() throws BufferException{}
	public void unpackParameters() throws BufferException{}
	
	
	/**
	 * Writes status before msg_id, the reverse of pack; readExternal keeps this same order.
	 */
	public void writeExternal(ObjectOutput out) throws IOException
	{
		super.writeExternal(out);
		
		out.writeInt(status);
		
		StreamWriter.writeExternal(out, msg_id);
	}
	
	
	public void readExternal(ObjectInput in) throws IOException
	{
		super.readExternal(in);
		
		status = in.readInt();
		
		msg_id = (byte[])StreamReader.readExternal(in);
	}
	
	
	public void dump(PrintWriter pw)
	{
		StringBuffer buffer = new StringBuffer();
		
		buffer.append(CLASS_NAME).append(".dump : show parameters !")
			.append(Environment.LINE_SEPARATOR);
		
		buffer.append("\tmsg_id = 0x").append(Hex.toString(msg_id))
			.append(Environment.LINE_SEPARATOR);
		
		buffer.append("\tstatus = ").append(status)
			.append(" (").append(SMGPStatus.toString(status)).append(')')
			.append(Environment.LINE_SEPARATOR);
		
		pw.print(buffer.toString());
	}
}
