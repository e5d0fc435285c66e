package com.zalrelia.packet.smpp;

import com.zalrelia.StreamReader;
import com.zalrelia.StreamWriter;
import com.zalrelia.log.LogRequests;
import com.zalrelia.log.SimpleLog;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * Base of the requests that act on a message already submitted (query, cancel, replace): they
 * name it by message_id and the source address it was sent from. pack and unpack stay in the
 * subclasses, since each puts these fields in its own place in the body.
 */
public class SMPPCommandSM extends SMPPPacket
{
    public String message_id;

    /**
     * Built with the object; isValid, pack and dump dereference it with no null check.
     */
    public SMPPSMEAddress source = new SMPPSMEAddress();

    public SMPPCommandSM(int command_id, int sequence_id)
    {
        super(command_id, sequence_id);
    }

    public SMPPCommandSM(SMPPPacket packet)
    {
        super(packet);
    }

    @Override
    public void finalize()
    {
        super.finalize();

        message_id = null;
        source = null;
    }

    @Override
    public boolean isValid()
    {
        // message_id holds at most 64 characters before its terminator; null passes.
        if ((message_id != null) && (message_id.length() > 64))
        {
            if (LogRequests.isRequested(10414574138294272L))
            {
                SimpleLog.log(CLASS_NAME, "isValid").message("invalid message_id !").end();
            }
            return (false);
        }

        if (!source.isValid())
        {
            if (LogRequests.isRequested(10414574138294272L))
            {
                SimpleLog.log(CLASS_NAME, "isValid").message("invalid source !").end();
            }
            return (false);
        }

        return super.isValid();
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException
    {
        // Superclass fields first, then message_id and source; subclasses write their own fields
        // after these.
        super.writeExternal(out);

        StreamWriter.writeExternal(out, message_id);
        source.writeExternal(out);
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException
    {
        super.readExternal(in);

        message_id = (String) StreamReader.readExternal(in);
        source.readExternal(in);
    }

    private static final String CLASS_NAME = "SMPPCommandSM";
}
