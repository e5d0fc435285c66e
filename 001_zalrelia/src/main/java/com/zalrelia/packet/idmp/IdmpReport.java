package com.zalrelia.packet.idmp;

/**
 * IDMP result of command 7 (report).
 */
public class IdmpReport extends IdmpResultPacket
{
    public IdmpReport(int version)
    {
        super(0x80000007, version);
    }
}
