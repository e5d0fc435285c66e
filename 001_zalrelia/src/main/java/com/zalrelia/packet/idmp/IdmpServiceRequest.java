package com.zalrelia.packet.idmp;

/**
 * IDMP request 5: a service request, answered by IdmpSubmit.
 */
public class IdmpServiceRequest extends IdmpPacket
{
    public IdmpServiceRequest(int version)
    {
        super(0x00000005, version);
    }
}
