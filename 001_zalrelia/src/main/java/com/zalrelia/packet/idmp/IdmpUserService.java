package com.zalrelia.packet.idmp;

/**
 * IDMP request 4: a user service, answered by IdmpDeliver.
 */
public class IdmpUserService extends IdmpPacket
{
    public IdmpUserService(int version)
    {
        super(0x00000004, version);
    }
}
