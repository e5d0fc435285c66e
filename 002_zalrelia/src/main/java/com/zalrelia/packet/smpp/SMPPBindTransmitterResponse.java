/*
 * Bind response fixed to command id -2147483646, which is 0x80000002 as a 32-bit int; dump prints
 * system_id under this class's name and then the dumpParameters output.
 */
package com.zalrelia.packet.smpp;

import java.io.PrintWriter;

public class SMPPBindTransmitterResponse extends SMPPBindResponse
{
    public SMPPBindTransmitterResponse()
    {
        super(-2147483646, 0);
    }

    public SMPPBindTransmitterResponse(int sequence_id)
    {
        super(-2147483646, sequence_id);
    }

    public SMPPBindTransmitterResponse(SMPPPacket packet)
    {
        super(packet);
    }

    @Override
    public void dump(PrintWriter pw)
    {
        super.dump("SMPPBindTransmitterResponse", pw);
        dumpParameters(pw);
    }
}
