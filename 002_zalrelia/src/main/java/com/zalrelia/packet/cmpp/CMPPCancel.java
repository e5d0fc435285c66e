package com.zalrelia.packet.cmpp;

import com.zalrelia.Environment;
import com.zalrelia.Hex;
import com.zalrelia.packet.BufferException;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.PrintWriter;

/**
* 规范 CMPP 包, CMPP_CANCEL
*/

public class CMPPCancel extends CMPPPacket
{
	/**
	* 取消命令中包含的消息 id
	*/

	public long msg_id;


	/**
	* 构造函数
	*/	

	public CMPPCancel()
	{
		// 7 is passed as the first parent argument, and CMPPCancelResponse passes the same value
		// with bit 31 set.
		super(7, 0);
	}


	/**
	* 构造函数
	* 
	* @param sequence_id 设置包序列号
	*/

	public CMPPCancel (int sequence_id)
	{
		super(7, sequence_id);
	}


	/**
	* 构建符合规范的 CMPP 包
	*/	

	public CMPPCancel (CMPPPacket packet)
	{
		super(packet);
	}

	
	/**
	* 打包
	*/

	public void pack() throws BufferException
	{
		// msg_id is the whole body of this packet.
		addLong (msg_id);
	}


	/**
	* 拆包
	*/

	public void unpack() throws BufferException
	{
		msg_id = getLong();
	}


	/**
	* 输出对象中的信息到给定的 stream 中
	*
	* @param out 对象信息输出到 out 中
	*/

	public void writeExternal (ObjectOutput out) throws IOException
	{
		// Parent fields come first, then msg_id, and readExternal reads them in that order.
		super.writeExternal (out);

		out.writeLong (msg_id);
	}


	/**
	* 从给定的 stream 中读取对象信息
	*
	* @param in 对象从 in 读取
	*/

	public void readExternal (ObjectInput in) throws IOException
	{
		super.readExternal (in);

		msg_id = in.readLong();
	}


	/**
	* 导出参数
	*
	* @param pw 打印到指点的 writer 中
	*/

	public void dump (PrintWriter pw)
	{
		StringBuffer buffer = new StringBuffer();

		buffer.append ("CMPPCancel.dump : show parameters !")
		      .append (Environment.LINE_SEPARATOR);
		buffer.append ("\tmsg_id = 0x").append (Hex.toString (msg_id))
		      .append (Environment.LINE_SEPARATOR);

		pw.print (buffer.toString());
	}
}
