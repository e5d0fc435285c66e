package com.zalrelia.packet.idmp;

/**
 * IDMP result of command 8 (user cancel).
 */
public class IdmpUserQuery extends IdmpResultPacket
{
    public IdmpUserQuery(int version)
    {
        super(0x80000008, version);
    }
}
