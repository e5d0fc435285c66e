/*
 * Defines the link-check request as an SMIASPacket with command id 0x00000008 and no body fields,
 * so pack and unpack do nothing and dump prints one fixed line.
 */
package com.zalrelia.packet.smias;

import com.zalrelia.packet.BufferException;

import java.io.PrintWriter;

/**
 * 检测连接链路命令
 */
public class SMIASActiveTest extends SMIASPacket
{


	public SMIASActiveTest()
	{
		super(0x00000008, 0);
	}


	public SMIASActiveTest(int sequence_id)
	{
		super(0x00000008, sequence_id);
	}


	public SMIASActiveTest(SMIASPacket packet)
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
		pw.println("SMIASActiveTest.dump : no parameters !");
	}
}
