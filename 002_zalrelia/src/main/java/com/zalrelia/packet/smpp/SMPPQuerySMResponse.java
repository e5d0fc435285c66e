/*
 * Carries the answer to query_sm: the message id, its final date, its state and a network error
 * code. It overrides the empty pack and unpack of SMPPCommandSMResponse with a body of two C
 * strings and two bytes. It writes the same four fields in the same order for Java
 * externalization, after the superclass fields. isValid checks the two strings' lengths before
 * deferring to the superclass, and dump prints all four fields.
 */
package com.zalrelia.packet.smpp;

import com.zalrelia.Environment;
import com.zalrelia.Hex;
import com.zalrelia.StreamReader;
import com.zalrelia.StreamWriter;
import com.zalrelia.log.LogRequests;
import com.zalrelia.log.SimpleLog;
import com.zalrelia.packet.BufferException;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.PrintWriter;

/**
 * The SMPP query_sm_resp packet (0x80000003): the state of the message query_sm named.
 */
public class SMPPQuerySMResponse extends SMPPCommandSMResponse
{
    /**
     * Declared here because SMPPCommandSMResponse carries no body fields.
     */
    public String message_id;

    /**
     * Time the message reached its final state; null while it has none.
     */
    public String final_date;

    /**
     * 1 enroute, 2 delivered, 3 expired, 4 deleted, 5 undeliverable, 6 accepted, 7 unknown,
     * 8 rejected.
     */
    public byte message_state;

    /**
     * Network error code of the failure, 0 when there is none.
     */
    public byte error_code;

    public SMPPQuerySMResponse()
    {
        // 0x80000003, that is -2147483648 + 3: command 3 with the high bit set.
        super(-2147483645, 0);
    }

    /**
     * In SMPP a response carries the sequence_id of the request it answers, so pass that of the
     * query_sm.
     */
    public SMPPQuerySMResponse(int sequence_id)
    {
        super(-2147483645, sequence_id);
    }

    /**
     * The four body fields stay null or 0 after this until unpack or readExternal fills them.
     */
    public SMPPQuerySMResponse(SMPPPacket packet)
    {
        super(packet);
    }

    @Override
    public void finalize()
    {
        // Only the two strings are cleared; message_state and error_code keep their values.
        super.finalize();

        message_id = null;
        final_date = null;
    }

    @Override
    public boolean isValid()
    {
        // Same limits as elsewhere: message_id at most 64 characters, a time exactly 16; null
        // passes.
        if ((message_id != null) && (message_id.length() > 64))
        {
            if (LogRequests.isRequested(10414574138294272L))
            {
                SimpleLog.log(CLASS_NAME, "isValid").message("invalid message_id !").end();
            }
            return (false);
        }

        // An empty string has length 0 and fails here.
        if ((final_date != null) && (final_date.length() != 16))
        {
            if (LogRequests.isRequested(10414574138294272L))
            {
                SimpleLog.log(CLASS_NAME, "isValid").message("invalid final_date !").end();
            }
            return (false);
        }

        // The superclass check runs only after both strings pass.
        return super.isValid();
    }

    @Override
    public void pack() throws BufferException
    {
        // Wire order: message_id, final_date, message_state, error_code; unpack reads the same.
        addCString(message_id);
        addCString(final_date);
        addByte(message_state);
        addByte(error_code);
    }

    @Override
    public void unpack() throws BufferException
    {
        message_id = getCString();
        final_date = getCString();
        // State and error code are read as signed bytes, so a value of 0x80 or more is negative
        // here.
        message_state = getByte();
        error_code = getByte();
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException
    {
        // The superclass writes first. readExternal must read the same types in the same order,
        // strings through StreamReader and bytes with readByte, or every later field comes out
        // shifted.
        super.writeExternal(out);

        StreamWriter.writeExternal(out, message_id);
        StreamWriter.writeExternal(out, final_date);
        out.writeByte(message_state);
        out.writeByte(error_code);
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException
    {
        super.readExternal(in);

        message_id = (String) StreamReader.readExternal(in);
        final_date = (String) StreamReader.readExternal(in);
        message_state = in.readByte();
        error_code = in.readByte();
    }

    @Override
    public void dump(PrintWriter pw)
    {
        StringBuffer buffer = new StringBuffer();

        buffer.append("SMPPQuerySMResponse.dump : show parameters !").append(Environment.LINE_SEPARATOR);
        buffer.append("\tmessage_id = \"").append(message_id).append("\"").append(Environment.LINE_SEPARATOR);
        buffer.append("\tfinal_date = \"").append(final_date).append("\"").append(Environment.LINE_SEPARATOR);
        // message_state and error_code print as hex only, with no text label.
        buffer.append("\tmessage_state = 0x").append(Hex.toString(message_state)).append(Environment.LINE_SEPARATOR);
        buffer.append("\terror_code = 0x").append(Hex.toString(error_code)).append(Environment.LINE_SEPARATOR);

        pw.print(buffer.toString());
        dumpParameters(pw);
    }

    private static final String CLASS_NAME = "SMPPQuerySMResponse";
}
