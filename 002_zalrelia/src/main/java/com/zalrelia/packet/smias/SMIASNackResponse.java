/*
 * Defines the protocol-error reply with command id Integer.MIN_VALUE, that is 0x80000000, and no
 * body fields; pack and unpack do nothing and dump prints one fixed line.
 */
package com.zalrelia.packet.smias;

import com.zalrelia.packet.BufferException;

import java.io.PrintWriter;

/**
 * 协议错误响应
 */
public class SMIASNackResponse extends SMIASPacket
{


	public SMIASNackResponse()
	{
		super(Integer.MIN_VALUE, 0);
	}


	public SMIASNackResponse(int sequence_id)
	{
		super(Integer.MIN_VALUE, sequence_id);
	}


	public SMIASNackResponse(SMIASPacket packet)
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
		pw.println("SMIASNackResponse.dump : no parameters !");
	}
}
