/*
 * Packet that passes 0x00000004 to SMGPPacket along with the sequence id and has no body of its
 * own. Its pack, unpack and parameter methods are all empty, so it adds nothing beyond what
 * SMGPPacket produces, and dump only reports that it has no parameters.
 */
package com.zalrelia.packet.smgp;

import com.zalrelia.packet.BufferException;

import java.io.PrintWriter;

public class SMGPActiveTest extends SMGPPacket
{
    public SMGPActiveTest()
    {
        super (0x00000004, 0);
    }
    public SMGPActiveTest(int sequence_id)
    {
        super (0x00000004, sequence_id);
    }
    public SMGPActiveTest(SMGPPacket packet)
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
        pw.println("SMGPActiveTest.dump : no parameters !");
    }
}
