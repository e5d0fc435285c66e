/*
 * Bind response fixed to command id -2147483639, which is 0x80000009 as a 32-bit int; dump prints
 * system_id under this class's name and then the dumpParameters output.
 */
package com.zalrelia.packet.smpp;

import java.io.PrintWriter;

public class SMPPBindTransceiverResponse extends SMPPBindResponse
{
    public SMPPBindTransceiverResponse()
    {
        super(-2147483639, 0);
    }

    public SMPPBindTransceiverResponse(int sequence_id)
    {
        super(-2147483639, sequence_id);
    }

    public SMPPBindTransceiverResponse(SMPPPacket packet)
    {
        super(packet);
    }

    @Override
    public void dump(PrintWriter pw)
    {
        super.dump("SMPPBindTransceiverResponse", pw);
        dumpParameters(pw);
    }
}
