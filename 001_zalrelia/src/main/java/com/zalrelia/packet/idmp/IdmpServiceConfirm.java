package com.zalrelia.packet.idmp;

/**
 * IDMP request 1: a service confirm, answered by IdmpAck.
 */
public class IdmpServiceConfirm extends IdmpPacket
{
    public IdmpServiceConfirm(int version)
    {
        super(0x00000001, version);
    }
}
