/*
 * Counterpart of SMGPActiveTest that passes 0x80000004, the same code with the high bit set, to
 * SMGPPacket with the sequence id. All of its encoding methods are empty, so it carries no body
 * fields, and dump reports exactly that.
 */
package com.zalrelia.packet.smgp;

import com.zalrelia.packet.BufferException;

import java.io.PrintWriter;

public class SMGPActiveTestResponse extends SMGPPacket
{
    public SMGPActiveTestResponse()
    {
        super (0x80000004, 0);
    }
    public SMGPActiveTestResponse(int sequence_id)
    {
        super (0x80000004, sequence_id);
    }
    public SMGPActiveTestResponse(SMGPPacket packet)
    {
        super (packet);
    }
    public void pack () throws BufferException
    {
    }
    public void unpack () throws BufferException
    {
    }
    public void packParameters () throws BufferException
    {
    }
    public void unpackParameters () throws BufferException
    {
    }
    public void dump (PrintWriter pw)
    {
        pw.println("SMGPActiveTestResponse.dump : no parameters !");
    }
}
