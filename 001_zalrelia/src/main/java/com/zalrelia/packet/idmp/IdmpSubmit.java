package com.zalrelia.packet.idmp;

/**
 * IDMP result of command 5 (service request).
 */
public class IdmpSubmit extends IdmpResultPacket
{
    public IdmpSubmit(int version)
    {
        super(0x80000005, version);
    }
}
