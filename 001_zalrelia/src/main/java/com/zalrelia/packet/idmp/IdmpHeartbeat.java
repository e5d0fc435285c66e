package com.zalrelia.packet.idmp;

/**
 * IDMP response to command 2 (heartbeat).
 */
public class IdmpHeartbeat extends IdmpPacket
{
    public IdmpHeartbeat(int version)
    {
        super(0x80000002, version);
    }
}
