package com.zalrelia.packet.idmp;

/**
 * IDMP request 8: a user cancel, answered by IdmpUserQuery.
 */
public class IdmpUserCancel extends IdmpPacket
{
    public IdmpUserCancel(int version)
    {
        super(0x00000008, version);
    }
}
