package com.zalrelia.packet.cmpp;

import com.zalrelia.Environment;
import com.zalrelia.packet.BufferException;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.PrintWriter;

/**
* 规范 CMPP 包, CMPP_ACTIVE_TEST_RESP
*/

public class CMPPActiveTestResponse extends CMPPPacket
{
	/**
	* 成功标志
	*/

	public byte success_id;


	/**
	* 构造函数
	*/

	public CMPPActiveTestResponse()
	{
		// -2147483640 is 0x80000008 read as a signed int, which is the 8 used by CMPPActiveTest
		// with bit 31 set.
		super (-2147483640, 0);
	}


	/**
	* 构造函数
	*
	*  @param sequence_id 设置包序列号
	*/

	public CMPPActiveTestResponse (int sequence_id)
	{
		super (-2147483640, sequence_id);
	}


	/**
	* 构建符合规范的 CMPP 包
	*/

	public CMPPActiveTestResponse (CMPPPacket packet)
	{
		super (packet);
	}


	/**
	* 打包
	*/

	public void pack() throws BufferException
	{
		addByte (success_id);
	}


	/**
	* 拆包
	*/

	public void unpack() throws BufferException
	{
		// An empty body is accepted. In that case success_id falls back to 2 instead of reading
		// past the end.
		if (!atEnd()) { 
			success_id = getByte();
		}
		else {
			success_id = 2;
		}
	}


	/**
	* 输出对象中的信息到给定的 stream 中
	*
	* @param out 对象信息输出到 out 中
	*/

	public void writeExternal (ObjectOutput out) throws IOException
	{
		// success_id follows the parent fields, and readExternal must read it at the same point.
		super.writeExternal (out);
		out.writeByte (success_id);
	}


	/**
	* 从给定的 stream 中读取对象信息
	*
	* @param in 对象从 in 读取
	*/

	public void readExternal (ObjectInput in) throws IOException
	{
		super.readExternal (in);
		success_id = in.readByte();
	}


	/**
	* 导出参数
	*
	* @param pw 打印到指点的 writer 中
	*/

	public void dump (PrintWriter pw)
	{
		StringBuffer buffer = new StringBuffer();

		buffer.append ("CMPPActiveTestResponse.dump : show parameters !")
		      .append (Environment.LINE_SEPARATOR);
		buffer.append ("\tsuccess_id = ").append (success_id)
		      .append (" (").append (CMPPSuccessID.toString (success_id)).append (")")
		      .append (Environment.LINE_SEPARATOR);

		pw.print (buffer.toString());
	}
}
