package com.zalrelia.packet.smgp;

import com.zalrelia.packet.BufferException;

import java.io.PrintWriter;

/**
 * SMGP: EXIT PACKET 3.6 Protocol connection interrupt command All the port end use routine route mechanism, which means that as long as there is shortcut connection terminal then interrupt the SMGP layer's connect then disconnect socket connect, end way can active the EXIT and EXIT REPONSE packet.
 */
public class SMGPExit extends SMGPPacket
{
    // constructor
    public SMGPExit()
    {
        // Invoke the corresponding constructor of SuperClass(Object).
        super(6, 0);
    }

    /**
     * Exit uses command id 6; its response uses 0x80000006.
     */
    public SMGPExit(int _sequence_id)
    {
        // Invoke the corresponding constructor of SuperClass(Object).
        super(6, _sequence_id);
    }

    public SMGPExit(SMGPPacket p)
    {
        // Invoke the corresponding constructor of SuperClass(Object).
        super(p);
    }

    /**
     * Exit has no body fields, so pack and unpack write and read nothing.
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

    // Dump current SMGP Exit
    public void dump(PrintWriter out)
    {
        // Prints a single fixed line because there are no fields to show.
        out.println("SMGPExit.dump : no parameters !");
    }
}
