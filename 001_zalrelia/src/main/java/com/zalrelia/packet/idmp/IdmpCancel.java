package com.zalrelia.packet.idmp;

/**
 * IDMP response to command 9 (cancel request).
 */
public class IdmpCancel extends IdmpPacket
{
    public IdmpCancel(int version)
    {
        super(0x80000009, version);
    }
}
