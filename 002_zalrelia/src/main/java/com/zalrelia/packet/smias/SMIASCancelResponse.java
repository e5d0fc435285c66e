/*
 * Defines the reply to a cancel request. Its command id, 0x80000007, is the request's id with the
 * top bit set. It has no body fields, so pack and unpack do nothing and dump prints a fixed line.
 */
package com.zalrelia.packet.smias;

import com.zalrelia.packet.BufferException;

import java.io.PrintWriter;

/**
 * 取消发送信息的响应
 */
public class SMIASCancelResponse extends SMIASPacket
{


	public SMIASCancelResponse()
	{
		super(0x80000007, 0);
	}


	public SMIASCancelResponse(int sequence_id)
	{
		super(0x80000007, sequence_id);
	}


	public SMIASCancelResponse(SMIASPacket packet)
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
		pw.println("SMIASCancelResponse.dump : no parameters !");
	}
}
