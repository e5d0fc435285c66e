/*
 * A bind request whose command id is 1, the value of SMPPCommandID.BIND_RECEIVER, with all the
 * bind fields inherited from SMPPBind.
 */
package com.zalrelia.packet.smpp;

import java.io.PrintWriter;

public class SMPPBindReceiver extends SMPPBind
{
    public SMPPBindReceiver()
    {
        // command id 1 is bind_receiver.
        super(1, 0);
    }

    public SMPPBindReceiver(int sequence_id)
    {
        super(1, sequence_id);
    }

    public SMPPBindReceiver(SMPPPacket packet)
    {
        super(packet);
    }

    @Override
    public void dump(PrintWriter pw)
    {
        // Prints the shared header under this class name, then the bind parameters.
        super.dump("SMPPBindReceiver", pw);
        dumpParameters(pw);
    }
}
