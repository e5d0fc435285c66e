package com.zalrelia.packet.smpp;

import com.zalrelia.packet.TLVParameter;

/**
 * The SMPP message_payload TLV parameter.
 */
public class SMPPMessagePayload extends TLVParameter
{

    /** Creates a new instance of SMPPMessagePayload */
    public SMPPMessagePayload()
    {
        // 0x0424 is the SMPP message_payload TLV tag.
        super(0x0424);
    }
}
