package com.zalrelia.packet.smpp;

import com.zalrelia.Environment;
import com.zalrelia.StreamReader;
import com.zalrelia.StreamWriter;
import com.zalrelia.packet.BufferException;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.PrintWriter;

/**
 * The SMPP data_sm_resp packet (0x80000103). Its body, the message_id alone, is also the body of
 * submit_sm_resp and deliver_sm_resp, which reach it through SMPPSMResponse.
 */
public class SMPPDataSMResponse extends SMPPPacket
{
    public String message_id;

    public SMPPDataSMResponse()
    {
        super(0x80000103, 0);
    }

    public SMPPDataSMResponse(int sequence_id)
    {
        super(0x80000103, sequence_id);
    }

    /**
     * Accepts any command id, so the other responses can reuse this body layout.
     */
    public SMPPDataSMResponse(int command_id, int sequence_id)
    {
        super(command_id, sequence_id);
    }

    public SMPPDataSMResponse(SMPPPacket packet)
    {
        super(packet);
    }

    @Override
    public void finalize()
    {
        super.finalize();

        message_id = null;
    }

    @Override
    public void pack() throws BufferException
    {
        // message_id is the whole body; unpack reads exactly this one string.
        addCString(message_id);
    }

    @Override
    public void unpack() throws BufferException
    {
        message_id = getCString();
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException
    {
        super.writeExternal(out);

        StreamWriter.writeExternal(out, message_id);
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException
    {
        super.readExternal(in);

        message_id = (String) StreamReader.readExternal(in);
    }

    /**
     * Prints the response parameters, headed by the given packet name.
     */
    public void dump(String name, PrintWriter pw)
    {
        StringBuffer buffer = new StringBuffer();

        buffer.append(name).append(".dump : show parameters !").append(Environment.LINE_SEPARATOR);
        buffer.append("\tmessage_id = \"").append(message_id).append("\"").append(Environment.LINE_SEPARATOR);

        pw.print(buffer.toString());
        dumpParameters(pw);
    }

    @Override
    public void dump(PrintWriter pw)
    {
        dump("SMPPDataSMResponse", pw);
    }
}
