package com.zalrelia.packet.pdu;

import com.zalrelia.packet.Packet2;

import java.io.PrintWriter;

/**
 * The outcome of a submit the modem was given: its sequence and context are the submit's, the
 * message reference the modem answered, and the status "OK" or the modem's error.
 */
public class PduReport extends Packet2
{
    public int messageReference;
    public String status;

    public PduReport(int sequence)
    {
        this.sequence = sequence;
    }

    public void dump(PrintWriter pw)
    {
        pw.println("PduReport.dump : show parameters !");
        pw.println("\tsequence = " + sequence);
        pw.println("\tmessage_reference = " + messageReference);
        pw.println("\tstatus = \"" + status + "\"");
    }
}
