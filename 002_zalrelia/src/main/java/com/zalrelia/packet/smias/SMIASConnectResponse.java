/*
 * Defines the reply to the login request. Its command id, 0x80000001, is the request's id with the
 * top bit set. It has no body fields, so pack and unpack do nothing and dump prints a fixed line.
 */
package com.zalrelia.packet.smias;

import com.zalrelia.packet.BufferException;

import java.io.PrintWriter;

/**
 * SMIAS 连接请求响应包
 */
public class SMIASConnectResponse extends SMIASPacket
{


	public SMIASConnectResponse()
	{
		super(0x80000001, 0);
	}


	public SMIASConnectResponse(int sequence_id)
	{
		super(0x80000001, sequence_id);
	}


	public SMIASConnectResponse(SMIASPacket packet)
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
		pw.println("SMIASConnectResponse.dump : no parameters !");
	}
}
