/*
 * Base for bind responses: the body is a single C-string, system_id, and subclasses supply the
 * command id and the heading name for dump. pack and unpack move that string through the packet's
 * add and get methods, and writeExternal and readExternal add it after the inherited state in
 * matching order.
 */
package com.zalrelia.packet.smpp;

import com.zalrelia.Environment;
import com.zalrelia.StreamReader;
import com.zalrelia.StreamWriter;
import com.zalrelia.log.LogRequests;
import com.zalrelia.log.SimpleLog;
import com.zalrelia.packet.BufferException;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.PrintWriter;

public class SMPPBindResponse extends SMPPPacket
{
    public String system_id;

    public SMPPBindResponse(int command_id, int sequence_id)
    {
        super(command_id, sequence_id);
    }
    
    public SMPPBindResponse(SMPPPacket packet)
    {
        super(packet);
    }

    /**
     * A null system_id passes; a set one may have at most 15 characters, and a 16-character one
     * logs (when that log request is on) and returns false without calling super.isValid.
     */
    @Override
    public boolean isValid()
    {
        if ((system_id != null) &&
                (system_id.length() > 15))
        {
            if (LogRequests.isRequested(10414574138294272L))
            {
                SimpleLog.log(CLASS_NAME, "isValid").message("invalid system_id !").end();
            }
            return (false);
        }
        return (super.isValid());
    }

    @Override
    public void pack() throws BufferException
    {
        addCString(system_id);
    }

    @Override
    public void unpack() throws BufferException
    {
        system_id = getCString();
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException
    {
        super.writeExternal(out);
        
        StreamWriter.writeExternal(out, system_id);
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException
    {
        super.readExternal(in);
        
        system_id = (String) StreamReader.readExternal(in);
    }

    /**
     * Prints the response parameters, headed by the given packet name.
     */
    public void dump(String name, PrintWriter pw)
    {
        // Prints only the heading and system_id; callers append the dumpParameters output
        // themselves.
        StringBuffer buffer = new StringBuffer();
        
        buffer.append(name).append(".dump : show parameters !").append(Environment.LINE_SEPARATOR);
        buffer.append("\tsystem_id = \"").append(system_id).append("\"").append(Environment.LINE_SEPARATOR);

        pw.print(buffer.toString());
    }

    private static final String CLASS_NAME = "SMPPBindResponse";
}
