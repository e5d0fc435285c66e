/*
 * Binds a TLV parameter to the TP_PID tag (0x0001) of SMGPTLVTag.
 */
package com.zalrelia.packet.smgp;

import com.zalrelia.packet.TLVParameter;

/**
 *SMGP协议消息体的TpPid参数
 */
public class SMGPTpPid extends TLVParameter
{
	public SMGPTpPid()
	{
		super(SMGPTLVTag.TP_PID);
	}
}
