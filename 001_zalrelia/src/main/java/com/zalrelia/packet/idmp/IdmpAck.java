package com.zalrelia.packet.idmp;

/**
 * IDMP response to command 1 (service confirm).
 */
public class IdmpAck extends IdmpPacket
{
    public IdmpAck(int version)
    {
        super(0x80000001, version);
    }
}
