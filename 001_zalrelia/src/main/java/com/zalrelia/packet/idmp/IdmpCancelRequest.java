package com.zalrelia.packet.idmp;

/**
 * IDMP request 9: a cancel request, answered by IdmpCancel.
 */
public class IdmpCancelRequest extends IdmpPacket
{
    public IdmpCancelRequest(int version)
    {
        super(0x00000009, version);
    }
}
