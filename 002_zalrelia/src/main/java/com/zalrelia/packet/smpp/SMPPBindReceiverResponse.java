/*
 * Bind response fixed to command id -2147483647, which is 0x80000001 as a 32-bit int; dump prints
 * the inherited system_id under this class's name, then the dumpParameters output.
 */
package com.zalrelia.packet.smpp;

import java.io.PrintWriter;

public class SMPPBindReceiverResponse extends SMPPBindResponse
{
    public SMPPBindReceiverResponse()
    {
        super(-2147483647, 0);
    }

    public SMPPBindReceiverResponse(int sequence_id)
    {
        super(-2147483647, sequence_id);
    }

    public SMPPBindReceiverResponse(SMPPPacket packet)
    {
        super(packet);
    }

    @Override
    public void dump(PrintWriter pw)
    {
        super.dump("SMPPBindReceiverResponse", pw);
        dumpParameters(pw);
    }
}
