/*
 * Cancel response fixed to command id -2147483640, which is 0x80000008 as a 32-bit int; dump
 * prints a no-parameters line and then the dumpParameters output.
 */
package com.zalrelia.packet.smpp;

import java.io.PrintWriter;

public class SMPPCancelSMResponse extends SMPPCommandSMResponse
{
    public SMPPCancelSMResponse()
    {
        super(-2147483640, 0);
    }

    public SMPPCancelSMResponse(int sequence_id)
    {
        super(-2147483640, sequence_id);
    }

    public SMPPCancelSMResponse(SMPPPacket packet)
    {
        super(packet);
    }

    @Override
    public void dump(PrintWriter pw)
    {
        pw.println("SMPPCancelSMResponse.dump : no parameters !");
        dumpParameters(pw);
    }
}
