/*
 * Holds one failed-user entry, an index and a status byte, and writes or reads it as two bytes on
 * a packet the caller passes in; the index is read back unsigned, as 0..255.
 */
package com.zalrelia.packet.smias;

import com.zalrelia.packet.BufferException;

/**
 * 失败用户定义，不做序列化处理
 */
public class SMIASFailedUser
{


	// 参数列表

	public int error_user_index = 0;
	public byte error_status = 0;


	// Public Functions

	public void pack(SMIASPacket packet) throws BufferException
	{
		packet.addByte(error_user_index);
		packet.addByte(error_status);
	}


	public void unpack(SMIASPacket packet) throws BufferException
	{
		error_user_index = packet.getUnsignedByte();
		error_status = packet.getByte();
	}
}
