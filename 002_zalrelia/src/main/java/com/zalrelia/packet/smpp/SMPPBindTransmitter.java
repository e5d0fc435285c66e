/*
 * A bind request whose command id is 2, the value of SMPPCommandID.BIND_TRANSMITTER, with all the
 * bind fields inherited from SMPPBind.
 */
package com.zalrelia.packet.smpp;

import java.io.PrintWriter;

public class SMPPBindTransmitter extends SMPPBind
{
    public SMPPBindTransmitter()
    {
        // command id 2 is bind_transmitter.
        super(2, 0);
    }

    public SMPPBindTransmitter(int sequence_id)
    {
        super(2, sequence_id);
    }

    public SMPPBindTransmitter(SMPPPacket packet)
    {
        super(packet);
    }

    @Override
    public void dump(PrintWriter pw)
    {
        // Prints the shared header under this class name first, then the bind parameters.
        super.dump("SMPPBindTransmitter", pw);
        dumpParameters(pw);
    }
}
