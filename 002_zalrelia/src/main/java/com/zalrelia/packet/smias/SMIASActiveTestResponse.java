/*
 * Defines the reply to the link-check request. Its command id, 0x80000008, is the request's id
 * with the top bit set. It has no body fields, so pack and unpack do nothing and dump prints a
 * fixed line.
 */
package com.zalrelia.packet.smias;

import com.zalrelia.packet.BufferException;

import java.io.PrintWriter;

/**
 * 检测连接链路的响应
 */
public class SMIASActiveTestResponse extends SMIASPacket
{


	public SMIASActiveTestResponse()
	{
		super(0x80000008, 0);
	}


	public SMIASActiveTestResponse(int sequence_id)
	{
		super(0x80000008, sequence_id);
	}


	public SMIASActiveTestResponse(SMIASPacket packet)
	{
		super(packet);
	}


	// 实作 SimplePacket 的抽象函数

	public void pack() throws BufferException
	{
	}


	public void unpack() throws BufferException
	{
	}


	public void dump(PrintWriter pw)
	{
		pw.println("SMIASActiveTestResponse.dump : no parameters !");
	}
}
