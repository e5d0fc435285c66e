package com.zalrelia.packet.smpp;

import com.zalrelia.packet.BufferException;

/**
 * Base of the responses to cancel_sm and replace_sm, which are the SMPP header alone: pack and
 * unpack write and read nothing, since the connection packs the header itself.
 */
public class SMPPCommandSMResponse extends SMPPPacket
{
    public SMPPCommandSMResponse(int command_id, int sequence_id)
    {
        super(command_id, sequence_id);
    }

    public SMPPCommandSMResponse(SMPPPacket packet)
    {
        super(packet);
    }

    @Override
    public void pack() throws BufferException
    {
        // no body to write
    }

    @Override
    public void unpack() throws BufferException
    {
        // no body to read
    }
}
