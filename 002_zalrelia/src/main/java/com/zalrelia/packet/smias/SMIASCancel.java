/*
 * Carries a cancel request with command id 0x00000007, whose only body field is the 64-bit msg_id.
 * pack and unpack move that field through the packet buffer. writeExternal and readExternal write
 * it after the base class's serialized data, and read it back in the same place.
 */
package com.zalrelia.packet.smias;

import com.zalrelia.Environment;
import com.zalrelia.Hex;
import com.zalrelia.packet.BufferException;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.PrintWriter;

/**
 * 取消信息命令
 */
public class SMIASCancel extends SMIASPacket
{


	// 参数列表

	public long msg_id;


	public SMIASCancel()
	{
		super(0x00000007, 0);
	}


	public SMIASCancel(int sequence_id)
	{
		super(0x00000007, sequence_id);
	}


	public SMIASCancel(SMIASPacket packet)
	{
		super(packet);
	}


	// 实作 SimplePacket 的抽象函数

	public void pack() throws BufferException
	{
		addLong(msg_id);
	}


	public void unpack() throws BufferException
	{
		msg_id = getLong();
	}


	// 可序列化接口函数

	public void writeExternal(ObjectOutput out) throws IOException
	{
		super.writeExternal(out);  // 调用父类序列化接口函数

		out.writeLong(msg_id);
	}


	public void readExternal(ObjectInput in) throws IOException
	{
		// Must run before msg_id is read, because writeExternal wrote the base data first;
		// swapping the two steps would misread the stream.
		super.readExternal(in);

		msg_id = in.readLong();
	}


	// Public Function

	public void dump(PrintWriter pw)
	{
		StringBuffer buffer = new StringBuffer();

		buffer.append("SMIASCancel.dump : show parameters !")
				.append(Environment.LINE_SEPARATOR);

		buffer.append("\tmsg_id = 0x").append(Hex.toString(msg_id))
				.append(Environment.LINE_SEPARATOR);

		pw.print(buffer.toString());
	}
}
