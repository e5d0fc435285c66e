/*
 * Defines the reply to a deliver packet. Its command id, 0x80000005, is the request's id with the
 * top bit set. It has no body fields, so pack and unpack do nothing and dump prints a fixed line.
 */
package com.zalrelia.packet.smias;

import com.zalrelia.packet.BufferException;

import java.io.PrintWriter;

/**
 * 递送短消息的响应
 */
public class SMIASDeliverResponse extends SMIASPacket
{


	public SMIASDeliverResponse()
	{
		super(0x80000005, 0);
	}


	public SMIASDeliverResponse(int sequence_id)
	{
		super(0x80000005, sequence_id);
	}


	public SMIASDeliverResponse(SMIASPacket packet)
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
		pw.println("SMIASDeliverResponse.dump : no parameters !");
	}
}
