/*
 * Carries an SMPP data packet body: service_type as a C-string, the source and destination
 * addresses, then the esm_class, registered_delivery and data_coding bytes. The command id is 259
 * unless a caller picks another, so the same layout can be reused. pack and unpack walk the body
 * in that order, and writeExternal and readExternal repeat it after the inherited state. isValid
 * checks the string length and both addresses before SMPPPacket's own check.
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

public class SMPPDataSM extends SMPPPacket
{
    public String           service_type;
    
    /**
     * Both addresses are created up front so that pack, unpack, isValid and dump can call into
     * them with no null check.
     */
    public SMPPSMEAddress source = new SMPPSMEAddress();
    
    public SMPPSMEAddress destination = new SMPPSMEAddress();
    
    public byte             esm_class;
    
    public byte             registered_delivery;
    
    public byte             data_coding;

    public SMPPDataSM()
    {
        super(259, 0);
    }

    public SMPPDataSM(int sequence_id)
    {
        super(259, sequence_id);
    }

    /**
     * Keeps this body layout but lets a caller or subclass set a different command id.
     */
    public SMPPDataSM(int command_id, int sequence_id)
    {
        super(command_id, sequence_id);
    }
    
    public SMPPDataSM(SMPPPacket packet)
    {
        super(packet);
    }

    /**
     * Drops the references to the string and both addresses; the three byte fields keep their
     * values.
     */
    @Override
    public void finalize()
    {
        super.finalize();
        service_type = null;
        source = null;
        destination = null;
    }

    /**
     * The checks run in order: service_type, source, destination, then super. A null service_type
     * passes, 5 characters pass and 6 fail; the first failure logs when that log request is on and
     * returns false at once.
     */
    @Override
    public boolean isValid()
    {
        if ((service_type != null) &&
                (service_type.length() > 5))
        {
            if (LogRequests.isRequested(10414574171848704L))
            {
                SimpleLog.log(CLASS_NAME, "isValid").message("invalid service_type !").end();
            }
            return (false);
        }
        if (!source.isValid())
        {
            if (LogRequests.isRequested(10414574171848704L))
            {
                SimpleLog.log(CLASS_NAME, "isValid").message("invalid source !").end();
            }
            return (false);
        }
        if (!destination.isValid())
        {
            if (LogRequests.isRequested(10414574171848704L))
            {
                SimpleLog.log(CLASS_NAME, "isValid").message("invalid destination !").end();
            }
            return (false);
        }
        return super.isValid();
    }

    /**
     * This is the wire order, and unpack must mirror it: a field moved on one side alone makes
     * every field after it read the wrong bytes.
     */
    @Override
    public void pack() throws BufferException
    {
        addCString(service_type);
        source.pack(this);
        destination.pack(this);
        addByte(esm_class);
        addByte(registered_delivery);
        addByte(data_coding);
    }

    @Override
    public void unpack() throws BufferException
    {
        service_type = getCString();
        source.unpack(this);
        destination.unpack(this);
        esm_class = getByte();
        registered_delivery = getByte();
        data_coding = getByte();
    }

    /**
     * Super's state goes first so that readExternal, which also starts with super.readExternal,
     * reads the fields back one for one.
     */
    @Override
    public void writeExternal(ObjectOutput out) throws IOException
    {
        super.writeExternal(out);
        
        StreamWriter.writeExternal(out, service_type);
        source.writeExternal(out);
        destination.writeExternal(out);
        out.writeByte(esm_class);
        out.writeByte(registered_delivery);
        out.writeByte(data_coding);
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException
    {
        super.readExternal(in);
        
        service_type = (String) StreamReader.readExternal(in);
        source.readExternal(in);
        destination.readExternal(in);
        esm_class = in.readByte();
        registered_delivery = in.readByte();
        data_coding = in.readByte();
    }

    /**
     * Passes this class's own name as the heading, so dump(String, PrintWriter) can print the same
     * fields under another name.
     */
    public void dump(PrintWriter pw)
    {
        dump("SMPPDataSM", pw);
    }

    /**
     * Prints the parameters, headed by the given packet name.
     */
    public void dump(String name, PrintWriter pw)
    {
        StringBuffer buffer = new StringBuffer();
        
        buffer.append(name).append(".dump : show parameters !").append(Environment.LINE_SEPARATOR);
        buffer.append("\tservice_type = \"").append(service_type).append("\"").append(Environment.LINE_SEPARATOR);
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
        // Each byte is printed in hex and again as text from SMPPESMClass or SMPPDataCoding.
        buffer.append("\tesm_class = 0x").append(Hex.toString(esm_class))
                .append(" (").append(SMPPESMClass.toString(esm_class)).append(")").append(Environment.LINE_SEPARATOR);
        buffer.append("\tdata_coding = 0x").append(Hex.toString(data_coding))
                .append(" (").append(SMPPDataCoding.toString(data_coding)).append(")").append(Environment.LINE_SEPARATOR);

        pw.print(buffer.toString());
        dumpParameters(pw);
    }

    private static final String CLASS_NAME = "SMPPDataSM";
}
