package com.zalrelia.packet.smgp;

import com.zalrelia.packet.BufferException;

import java.io.PrintWriter;

/**
 * SMGP: EXIT RESPONSE PACKET 3.6 Protocol connection interrupt command All the port end use routine route mechanism, which means that as long as there is shortcut connection terminal then interrupt the SMGP layer's connect then disconnect socket connect, end way can active the exit and exit response packet.
 */
public class SMGPExitResponse extends SMGPPacket
{
    // constructor
    public SMGPExitResponse()
    {
        // Invoke the corresponding constructor of SuperClass(Object).
        super(0x80000006, 0);
    }

    /**
     * Command id 0x80000006 is Exit's 6 with the top bit set, marking the reply.
     */
    public SMGPExitResponse(int _sequence_id)
    {
        // Invoke the corresponding constructor of SuperClass(Object).
        super(0x80000006, _sequence_id);
    }

    public SMGPExitResponse(SMGPPacket p)
    {
        // Invoke the corresponding constructor of SuperClass(Object).
        super(p);
    }

    /**
     * There are no body fields, so nothing is written or read here.
     */
    public void pack() throws BufferException
    {
    }

    public void unpack() throws BufferException
    {
    }

    // 参数部分打包
    public void packParameters() throws BufferException
    {
    }

    // 参数部分解包
    public void unpackParameters() throws BufferException
    {
    }

    // Dump current SMGP Exit Response
    public void dump(PrintWriter out)
    {
        // Prints a single fixed line because there are no fields to show.
        out.println("SMGPExitResponse.dump : no parameters !");
    }
}
