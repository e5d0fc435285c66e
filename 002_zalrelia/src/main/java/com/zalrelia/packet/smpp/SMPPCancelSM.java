/*
 * SMPP packet with command id 8 whose body is service_type and message_id as C-strings, then the
 * source and destination addresses. message_id and source are inherited from SMPPCommandSM, and
 * this class adds service_type and destination. isValid checks destination before handing over to
 * super, and Java serialization writes only this class's two fields after super's state. dump
 * prints every body field, then the dumpParameters output.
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

public class SMPPCancelSM extends SMPPCommandSM
{
    public String service_type;
    
    /**
     * Created up front so that isValid, pack and unpack can call into it with no null check.
     */
    public SMPPSMEAddress destination = new SMPPSMEAddress();

    public SMPPCancelSM()
    {
        super(8, 0);
    }

    public SMPPCancelSM(int sequence_id)
    {
        super(8, sequence_id);
    }

    public SMPPCancelSM(SMPPPacket packet)
    {
        super(packet);
    }

    @Override
    public void finalize()
    {
        super.finalize();
        
        service_type = null;
        destination = null;
    }

    /**
     * Only destination is checked here; a failing one logs when that log request is on and returns
     * false before super.isValid runs.
     */
    @Override
    public boolean isValid()
    {
        if (!destination.isValid())
        {
            if (LogRequests.isRequested(10414574138327040L))
            {
                SimpleLog.log(CLASS_NAME, "isValid").message("invalid destination !").end();
            }
            return (false);
        }

        return super.isValid();
    }

    /**
     * The wire order is service_type, message_id, source, destination; unpack reads them back in
     * the same order, so both methods must change together.
     */
    @Override
    public void pack() throws BufferException
    {
        addCString(service_type);
        addCString(message_id);
        source.pack(this);
        destination.pack(this);
    }

    @Override
    public void unpack() throws BufferException
    {
        service_type = getCString();
        message_id = getCString();
        source.unpack(this);
        destination.unpack(this);
    }

    /**
     * Adds service_type and destination after super's state; readExternal reads them back in the
     * same order after super.readExternal.
     */
    @Override
    public void writeExternal(ObjectOutput out) throws IOException
    {
        super.writeExternal(out);
        StreamWriter.writeExternal(out, service_type);
        destination.writeExternal(out);
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException
    {
        super.readExternal(in);
        service_type = (String) StreamReader.readExternal(in);
        destination.readExternal(in);
    }

    /**
     * Builds the whole text in one buffer and prints it at once, then appends the dumpParameters
     * output.
     */
    public void dump(PrintWriter pw)
    {
        StringBuffer buffer = new StringBuffer();
        
        buffer.append("SMPPCancelSM.dump : show parameters !").append(Environment.LINE_SEPARATOR);
        buffer.append("\tservice_type = \"").append(service_type).append("\"").append(Environment.LINE_SEPARATOR);
        buffer.append("\tmessage_id = \"").append(message_id).append("\"").append(Environment.LINE_SEPARATOR);
        buffer.append("\tsource_ton = 0x").append(Hex.toString(source.ton))
                .append(" (").append(SMPPTypeOfNumber.toString(source.ton)).append(")").append(Environment.LINE_SEPARATOR);
        buffer.append("\tsource_npi = 0x").append(Hex.toString(source.npi))
                .append(" (").append(SMPPNumericPlanIndicator.toString(source.npi)).append(")").append(Environment.LINE_SEPARATOR);
        buffer.append("\tsource_address = \"").append(source.address).append("\"").append(Environment.LINE_SEPARATOR);
        buffer.append("\tdestination_ton = 0x").append(Hex.toString(destination.ton))
                .append(" (").append(SMPPTypeOfNumber.toString(destination.ton)).append(")").append(Environment.LINE_SEPARATOR);
        buffer.append("\tdestination_npi = 0x").append(Hex.toString(destination.npi))
                .append(" (").append(SMPPNumericPlanIndicator.toString(destination.npi)).append(")").append(Environment.LINE_SEPARATOR);
        buffer.append("\tdestination_address = \"").append(destination.address).append("\"").append(Environment.LINE_SEPARATOR);

        pw.print(buffer.toString());
        dumpParameters(pw);
    }

    private static final String CLASS_NAME = "SMPPCancelSM";
}
