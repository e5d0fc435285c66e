/*
 * Binds a TLV parameter to the SUBMIT_MSG_TYPE tag (0x000b) of SMGPTLVTag.
 */
package com.zalrelia.packet.smgp;

import com.zalrelia.packet.TLVParameter;

/**
 *SMGP协议消息体的SubmitMsgType参数
 */
public class SMGPSubmitMsgType extends TLVParameter
{
	public SMGPSubmitMsgType()
	{
		super(SMGPTLVTag.SUBMIT_MSG_TYPE);
	}
}
