/*
 * Packs and unpacks a CMPP connect response body as a 4-byte status, the ISMG authenticator and a
 * version byte, in that order. The constructors pass a sequence id (0 by default) or a source
 * packet to CMPPConnectResponse.
 */
package com.zalrelia.packet.cmpp;

import com.zalrelia.packet.BufferException;

import java.io.PrintWriter;

/**
	\addtogroup rpacket
	@{
*/

/**
	\brief CMPP CMPP_CONNECT_RESP
	\ingroup cmpp 
*/
public class CMPP3ConnectResponse extends CMPPConnectResponse 
{

	public CMPP3ConnectResponse() 
	{
		super(0);
	}//CMPP3ConnectResponse

	public CMPP3ConnectResponse(final int sequence_id) 
	{
		super(sequence_id);
	}//CMPP3ConnectResponse

	public CMPP3ConnectResponse(final CMPPPacket packet) 
	{
		super(packet);
	}//CMPP3ConnectResponse

	public void pack() throws BufferException 
	{
		addInteger(status);
		addBytes(authenticator_ismg);
		addByte(version);
	}//pack

	public void unpack() throws BufferException 
	{
		status = getInteger();
		// The authenticator is taken as a fixed 16 bytes, so the body is 4+16+1 = 21 bytes.
		authenticator_ismg = getBytes(16);
		version = getByte();
	}//unpack

	/**
		\brief 输出参数

		接收输出参数的输出流
	*/
	public void dump(final PrintWriter pw) 
	{
		dump("CMPP3ConnectResponse",pw);
	}//dump
}//CMPP3ConnectResponse

/**
	@}
*/
