/*
 * A bind request whose command id is 9, the value of SMPPCommandID.BIND_TRANSCEIVER, with all the
 * bind fields inherited from SMPPBind.
 */
package com.zalrelia.packet.smpp;

import java.io.PrintWriter;

public class SMPPBindTransceiver extends SMPPBind
{
    public SMPPBindTransceiver()
    {
        // command id 9 is bind_transceiver.
        super(9, 0);
    }

    public SMPPBindTransceiver(int sequence_id)
    {
        super(9, sequence_id);
    }

    public SMPPBindTransceiver(SMPPPacket packet)
    {
        super(packet);
    }

    @Override
    public void dump(PrintWriter pw)
    {
        // Prints the shared header under this class name first, then the bind parameters.
        super.dump("SMPPBindTransceiver", pw);
        dumpParameters(pw);
    }
}
