package com.zalrelia.packet.smias;

import com.zalrelia.packet.BufferException;

import java.io.PrintWriter;

/**
 * Terminate request; the packet is header only, so pack and unpack have no body to handle.
 */
public class SMIASTerminate extends SMIASPacket
{
    // command id of the terminate request
    public SMIASTerminate()
    {
        super(2, 0);
    }

    /**
     * Command id 2 with the caller's sequence_id instead of 0.
     */
    public SMIASTerminate(int sequence_id)
    {
        super(2, sequence_id);
    }

    public SMIASTerminate(SMIASPacket packet)
    {
        super(packet);
    }

    // no body to write
    @Override
    public void pack() throws BufferException
    {
    }

    // no body to read
    @Override
    public void unpack() throws BufferException
    {
    }

    @Override
    public void dump(PrintWriter pw)
    {
        pw.println("SMIASTerminate.dump : no parameters !");
    }
}
