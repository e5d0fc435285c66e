package com.zalrelia.packet.idmp;

import com.zalrelia.packet.BufferException;

/**
 * IDMP response with a result byte: 0 when the request was taken, -1 when not. Read, the result is
 * also the packet's error code, the result its message carries.
 */
public class IdmpResultPacket extends IdmpPacket
{
    public byte result;

    public IdmpResultPacket(int command, int version)
    {
        super(command, version);
    }

    public void pack() throws BufferException
    {
        super.pack();
        addByte(result);
    }

    public void unpack() throws BufferException
    {
        super.unpack();
        result = getByte();
        error = result;
    }
}
