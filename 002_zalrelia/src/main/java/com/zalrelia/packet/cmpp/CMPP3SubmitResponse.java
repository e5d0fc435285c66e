/*
 * Carries the CMPP 3.0 submit response: pack writes msg_id as a long and then result as an
 * integer, and unpack reads them back in that same order.
 */
package com.zalrelia.packet.cmpp;

import com.zalrelia.packet.BufferException;

/**
* 特定规范 CMPP 3.0 包, CMPP_SUBMIT_RESP
*/

public class CMPP3SubmitResponse extends CMPPSubmitResponse
{
	/**
	* 结构体构造函数
	*/	

	public CMPP3SubmitResponse()
	{
		super (0);
	}


	/**
	* 构造函数
	*
	* @param sequence_id 设置包序列号
	*/

	public CMPP3SubmitResponse (int sequence_id)
	{
		super (sequence_id);
	}

	
	/**
	* 构建符合特定规范的包
	*/

	public CMPP3SubmitResponse (CMPPPacket packet)
	{
		super (packet);
	}


	/**
	* 打包
	*/

	public void pack() throws BufferException
	{
		addLong (msg_id);
		addInteger (result);
	}
	

	/**
	* 拆包
	*/

	public void unpack() throws BufferException
	{
		msg_id = getLong();
		result = getInteger();
	}
}
