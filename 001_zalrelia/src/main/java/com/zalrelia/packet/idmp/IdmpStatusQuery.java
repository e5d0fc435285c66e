package com.zalrelia.packet.idmp;

/**
 * IDMP result of command 3 (status query).
 */
public class IdmpStatusQuery extends IdmpResultPacket
{
    public IdmpStatusQuery(int version)
    {
        super(0x80000003, version);
    }
}
