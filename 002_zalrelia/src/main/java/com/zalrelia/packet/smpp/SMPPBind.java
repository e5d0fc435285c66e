/*
 * Carries the body of an SMPP bind request whose command id the caller chooses: three C-strings
 * (system_id, password, system_type), the interface_version byte, then the esme address's ton, npi
 * and address. pack and unpack walk that order through the packet's add and get methods, and
 * writeExternal and readExternal repeat it after the inherited state. isValid caps string lengths,
 * then checks the address, then SMPPPacket. dump prints the fields under a heading the caller
 * gives.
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

public class SMPPBind extends SMPPPacket
{
    public String       system_id;

    public String       password;

    public String       system_type;

    // 0x33: SMPP 3.3
    public byte         interface_version = 0x33;

    /**
     * Created up front so that pack, unpack, isValid and dump can call into it without a null
     * check; its ton, npi and address supply the source fields in dump.
     */
    public SMPPESMEAddress esme = new SMPPESMEAddress();

    /**
     * No fixed command id here; the caller or a subclass passes the one for the kind of bind it
     * builds.
     */
    public SMPPBind(int command_id, int sequence_id)
    {
        super(command_id, sequence_id);
    }

    public SMPPBind(SMPPPacket packet)
    {
        super(packet);
    }

    @Override
    public void finalize()
    {
        super.finalize();
        
        system_id = null;
        password = null;
        system_type = null;
        esme = null;
    }

    /**
     * Each string is limited only when it is set: null passes, a 15-character system_id passes and
     * a 16-character one fails, and password allows 8 characters and system_type 12. The checks
     * run in field order, and the first failure, logged only when that log request is on, returns
     * false before any later check or super.isValid runs.
     */
    @Override
    public boolean isValid()
    {
        if ((system_id != null) && (system_id.length() > 15))
        {
            if (LogRequests.isRequested(10414574138294272L))
            {
                SimpleLog.log(CLASS_NAME, "isValid").message("invalid system_id !").end();
            }
            return (false);
        }
        
        if ((password != null) && (password.length() > 8))
        {
            if (LogRequests.isRequested(10414574138294272L))
            {
                SimpleLog.log(CLASS_NAME, "isValid").message("invalid password !").end();
            }
            return (false);
        }
        
        if ((system_type != null) && (system_type.length() > 12))
        {
            if (LogRequests.isRequested(10414574138294272L))
            {
                SimpleLog.log(CLASS_NAME, "isValid").message("invalid system_type !").end();
            }
            return (false);
        }
        
        if (!esme.isValid())
        {
            if (LogRequests.isRequested(10414574138294272L))
            {
                SimpleLog.log(CLASS_NAME, "isValid").message("invalid ESME address !").end();
            }
            return (false);
        }
        
        return (super.isValid());
    }

    /**
     * unpack must read exactly this order; moving a field here without moving it there makes every
     * later field read the wrong bytes.
     */
    @Override
    public void pack() throws BufferException
    {
        addCString(system_id);
        addCString(password);
        addCString(system_type);
        addByte(interface_version);
        esme.pack(this);
    }

    @Override
    public void unpack() throws BufferException
    {
        system_id = getCString();
        password = getCString();
        system_type = getCString();
        interface_version = getByte();
        esme.unpack(this);
    }

    /**
     * The header state from super goes first so that readExternal, which also calls
     * super.readExternal first, lines up field for field.
     */
    @Override
    public void writeExternal(ObjectOutput out) throws IOException
    {
        super.writeExternal(out);
        
        StreamWriter.writeExternal(out, system_id);
        StreamWriter.writeExternal(out, password);
        StreamWriter.writeExternal(out, system_type);
        out.writeByte(interface_version);
        esme.writeExternal(out);
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException
    {
        super.readExternal(in);
        
        system_id = (String) StreamReader.readExternal(in);
        password = (String) StreamReader.readExternal(in);
        system_type = (String) StreamReader.readExternal(in);
        interface_version = in.readByte();
        esme.readExternal(in);
    }

    /**
     * Prints the bind parameters, headed by the given packet name.
     */
    public void dump(String name, PrintWriter pw)
    {
        StringBuffer buffer = new StringBuffer();
        
        buffer.append(name).append(".dump : show parameters !").append(Environment.LINE_SEPARATOR);
        buffer.append("\tsystem_id = \"").append(system_id).append("\"").append(Environment.LINE_SEPARATOR);
        // Hides the real password: a set password prints as eight asterisks, while a null one
        // makes StringBuffer append the text null, giving password = "null".
        buffer.append("\tpassword = \"").append(password != null ? "********" : null).append("\"").append(Environment.LINE_SEPARATOR);
        buffer.append("\tsystem_type = \"").append(system_type).append("\"").append(Environment.LINE_SEPARATOR);
        buffer.append("\tsource_ton = 0x").append(Hex.toString(esme.ton))
              .append(" (").append(SMPPTypeOfNumber.toString(esme.ton)).append(")").append(Environment.LINE_SEPARATOR);
        buffer.append("\tsource_npi = 0x").append(Hex.toString(esme.npi))
                .append(" (").append(SMPPNumericPlanIndicator.toString(esme.npi)).append(")").append(Environment.LINE_SEPARATOR);
        buffer.append("\tsource_address = \"").append(esme.address).append("\"").append(Environment.LINE_SEPARATOR);
        buffer.append("\tinterface_version = 0x").append(Hex.toString(interface_version)).append(Environment.LINE_SEPARATOR);

        pw.print(buffer.toString());
    }

    private static final String CLASS_NAME = "SMPPBind";
}
