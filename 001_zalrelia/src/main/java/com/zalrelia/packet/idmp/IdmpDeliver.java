package com.zalrelia.packet.idmp;

/**
 * IDMP result of command 4 (user service).
 */
public class IdmpDeliver extends IdmpResultPacket
{
    public IdmpDeliver(int version)
    {
        super(0x80000004, version);
    }
}
