/*
 * Binds a TLV parameter to the TP_UDHI tag (0x0002) of SMGPTLVTag.
 */
package com.zalrelia.packet.smgp;

import com.zalrelia.packet.TLVParameter;

/**
 *SMGP协议消息体的TpUdhi参数
 */
public class SMGPTpUdhi extends TLVParameter
{
	public SMGPTpUdhi()
	{
		super(SMGPTLVTag.TP_UDHI);
	}
}
