/*
 * Binds a TLV parameter to the SRC_TYPE tag (0x0011) of SMGPTLVTag.
 */
package com.zalrelia.packet.smgp;

import com.zalrelia.packet.TLVParameter;

/**
 *SMGP协议消息体的SrcType参数
 */
public class SMGPSrcType extends TLVParameter
{
	public SMGPSrcType()
	{
		super(SMGPTLVTag.SRC_TYPE);
	}
}
