package com.zalrelia.packet.smpp;

import com.zalrelia.Environment;
import com.zalrelia.log.LogRequests;
import com.zalrelia.log.SimpleLog;

import java.io.PrintWriter;

/**
 * Response to a short message packet, carrying the message_id.
 */
public class SMPPSMResponse extends SMPPDataSMResponse {
    /** Name of class  */
    private static final String CLASS_NAME = "SMPPSMResponse";

    /**
     *
     * @param command_id The command we wanna set.
     * @param sequence_id The sequence number to set.
     */
    public SMPPSMResponse(int command_id, int sequence_id) {
        super(command_id, sequence_id);
    }

    /**
     *
     * @param packet The packet to initialize from.
     */
    public SMPPSMResponse(SMPPPacket packet) {
        super(packet);
    }

    /**
     * isValid
     * @return TRUE if the packet is valid else FALSE. Also applies the superclass checks.
     */
    @Override
    public boolean isValid() {
        /** 64 octets maximum */
        if (message_id != null && message_id.length() > 64) {
            if (LogRequests.isRequested(10414574138294272L))
                SimpleLog.log(CLASS_NAME, "isValid").message("invalid message_id !").end();

            return false;
        }

        // A null message_id passes the local check, and the superclass checks still run after it.
        return super.isValid();
    }

    /**
     * Dump parameters.
     * @param name - Name of packet
     * @param pw - Printer writer object to write.
     */
    @Override
    public void dump(String name, PrintWriter pw) {
        StringBuffer buffer = new StringBuffer();

        buffer.append(name).append(".dump : show parameters !").append(Environment.LINE_SEPARATOR);

        // Only message_id is printed here. A null id shows up as the text null inside the quotes.
        buffer.append("\tmessage_id = \"").append(message_id).append("\"").append(Environment.LINE_SEPARATOR);

        pw.print(buffer.toString());

        dumpParameters(pw);
    }
}
