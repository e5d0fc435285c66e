package com.zalrelia.packet.cmpp;

import com.zalrelia.packet.BufferException;

import java.io.PrintWriter;

/**
* 规范 CMPP 包, CMPP_CANCEL_RESP
*/

public class CMPPCancelResponse extends CMPPPacket
{
	/**
	* 构造函数
	*/

	public CMPPCancelResponse()
	{
		// -2147483641 is 0x80000007 read as a signed int, the 7 of CMPPCancel with bit 31 set. The
		// body is empty, so pack and unpack do nothing.
		super (-2147483641, 0);
	}


	/**
	* 构造函数
	*
	*  @param sequence_id 设置包序列号
	*/

	public CMPPCancelResponse (int sequence_id)
	{
		super (-2147483641, sequence_id);
	}


	/**
	* 构建符合规范的 CMPP 包
	*/

	public CMPPCancelResponse (CMPPPacket packet)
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
		pw.println ("CMPPCancelResponse.dump : no parameters !");
	}
}
