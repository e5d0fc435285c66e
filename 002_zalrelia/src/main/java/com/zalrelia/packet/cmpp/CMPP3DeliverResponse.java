package com.zalrelia.packet.cmpp;

import com.zalrelia.packet.BufferException;

import java.io.PrintWriter;

/**
	\addtogroup rpacket
	@{
*/

/**
	\brief CMPP CMPP_DELIVER_RESP
	\ingroup cmpp 
*/
public class CMPP3DeliverResponse extends CMPPDeliverResponse 
{

	public CMPP3DeliverResponse() 
	{
		super(0);
	}//CMPP3DeliverResponse

	public CMPP3DeliverResponse(final int sequence_id) 
	{
		super(sequence_id);
	}//CMPP3DeliverResponse

	public CMPP3DeliverResponse(final CMPPPacket packet) 
	{
		super(packet);
	}//CMPP3DeliverResponse

	/**
	 * The body is an 8-byte msg_id followed by a 4-byte result, 12 bytes in all; unpack reads them
	 * in the same order.
	 */
	public void pack() throws BufferException 
	{
		addLong(msg_id);
		addInteger(result);
	}//pack

	public void unpack() throws BufferException 
	{
		msg_id = getLong();
		result = getInteger();
	}//unpack

	/**
		\brief 输出参数

		接收输出参数的输出流
	*/
	public void dump(final PrintWriter pw) 
	{
		dump("CMPP3DeliverResponse",pw);
	}//dump
}//CMPP3DeliverResponse

/**
	@}
*/
