package com.zalrelia.packet.cmpp;

import com.zalrelia.packet.BufferException;

import java.io.PrintWriter;

/**
* 规范 CMPP 包, CMPP_ACTIVE_TEST
*/

public class CMPPActiveTest extends CMPPPacket
{
	/**
	* 无参数构造函数
	*/

	public CMPPActiveTest()
	{
		// 8 is passed as the first parent argument, and the response class passes the same value
		// with bit 31 set. The body has no fields, so pack and unpack do nothing.
		super(8, 0);
	}


	/**
	* 构造函数
	*
	* @param sequence_id 设置包序列号
	*/

	public CMPPActiveTest (int sequence_id)
	{
		super (8, sequence_id);
	}


	/**
	* 构建符合规范的 CMPP 包
	*/

	public CMPPActiveTest (CMPPPacket packet)
	{
		super (packet);
	}


	/**
	* 空的打包方法
	*/

	public void pack() throws BufferException
	{
	}


	/**
	* 空的拆包方法
	*/

	public void unpack() throws BufferException
	{
	}


	/**
	* 导出参数
	*
	* @param pw 打印到指点的 writer 中
	*/

	public void dump (PrintWriter pw)
	{
		pw.println ("CMPPActiveTest.dump : no parameters !");
	}
}
