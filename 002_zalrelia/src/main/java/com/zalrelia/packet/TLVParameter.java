/*
 * Holds one tag-length-value parameter, with the value bytes in the inherited buffer and the tag
 * in its own field. pack appends tag, length and value to a SimplePacket, and unpack reads them
 * back in the same order. The Externalizable methods carry the buffer followed by the tag.
 */
package com.zalrelia.packet;

import com.zalrelia.Environment;
import com.zalrelia.Hex;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.PrintWriter;

/**
	\addtogroup packet 封包
	\ingroup zalrelia
	@{
*/

/**
	\brief TLV参数
	\ingroup rpacket
*/
public class TLVParameter extends SimpleBuffer implements Externalizable 
{
	public int tag;

	public TLVParameter() 
	{
		tag = 0;
	}//TLVParameter

	public TLVParameter(final int tag) 
	{
		this.tag = tag;
	}//TLVParameter

	/**
	 * Appends a 2-byte tag, a 2-byte length and then the value, so tag 0x0001 with 3 value bytes
	 * adds 2+2+3 = 7 bytes. The offset is reset to 0 first so that getBytes takes the value from
	 * its start.
	 */
	public void pack(final SimplePacket packet) throws BufferException 
	{
		setOffset(true,0);
		packet.addShort(tag);
		final int length = getSize();
		packet.addShort(length);
		final byte[] bytes = getBytes(length);
		packet.addBytes(bytes);
	}//pack

	public void unpack(final SimplePacket packet) throws BufferException 
	{
		// The tag and the length are both read unsigned.
		tag = packet.getUnsignedShort();
		final int length = packet.getUnsignedShort();
		// The size is set from the length before the bytes are taken, so the buffer ends up
		// holding exactly the value.
		setSize(length);
		final byte[] bytes = packet.getBytes(length);
		setBuffer(bytes);
	}//unpack

	public void writeExternal(final ObjectOutput out) throws IOException 
	{
		super.writeExternal(out);
		out.writeInt(tag);
	}//writeExternal

	/**
	 * Reads the parent's state and then the tag, the order writeExternal uses.
	 */
	public void readExternal(final ObjectInput in) throws IOException 
	{
		super.readExternal(in);
		tag = in.readInt();
	}//readExternal

	/**
		\brief 输出参数

		接收输出参数的输出流
	*/
	public void dump(final PrintWriter pw) 
	{
		final StringBuffer buffer = new StringBuffer();
		buffer.append("TLVParameter.dump : no parameters !").append(Environment.LINE_SEPARATOR);
		buffer.append("\ttag = 0x").append(Hex.toString(tag)).append(Environment.LINE_SEPARATOR);
		buffer.append("\tsize = ").append(getSize()).append(Environment.LINE_SEPARATOR);
		buffer.append("\tbytes = 0x").append(Hex.toString(getBuffer())).append(Environment.LINE_SEPARATOR);
		pw.print(buffer.toString());
	}//dump
}//TLVParameter

/**
	@}
*/
