package com.zalrelia.packet.smias;

import com.zalrelia.packet.BufferException;

import java.io.PrintWriter;

/**
 * Reply to SMIASTerminate; like the request it carries no body.
 */
public class SMIASTerminateResponse extends SMIASPacket
{
    // response command id: the terminate id with the high bit set
    public SMIASTerminateResponse()
    {
        // -2147483646 is 0x80000002, that is -2147483648 + 2.
        super(-2147483646, 0);
    }

    public SMIASTerminateResponse(int sequence_id)
    {
        // Keep the same id as the no-argument form.
        super(-2147483646, sequence_id);
    }

    public SMIASTerminateResponse(SMIASPacket packet)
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
        pw.println("SMIASTerminateResponse.dump : no parameters !");
    }
}
