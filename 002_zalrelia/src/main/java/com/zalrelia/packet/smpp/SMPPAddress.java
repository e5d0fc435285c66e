/*
 * Holds an SMPP address as two bytes, ton and npi, plus a string, and moves them in that one order
 * in both directions: into and out of an SMPPPacket body (pack, unpack) and through Java
 * serialization (writeExternal, readExternal). A packet that owns an address calls the address's
 * pack or unpack from inside its own, so the three fields sit at that point of the packet body.
 */
package com.zalrelia.packet.smpp;

import com.zalrelia.Environment;
import com.zalrelia.Hex;
import com.zalrelia.StreamReader;
import com.zalrelia.StreamWriter;
import com.zalrelia.packet.BufferException;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.PrintWriter;

public class SMPPAddress implements Externalizable
{
    public byte   ton;

    public byte   npi;

    public String address;

    /**
     * Externalizable needs this public no-argument constructor to create the object before
     * readExternal fills it; ton and npi start at 0 and address at null.
     */
    public SMPPAddress()
    {
    }

    public SMPPAddress(String address)
    {
        this.address = address;
    }
    
    public SMPPAddress(byte ton, byte npi, String address)
    {
        this.ton = ton;
        this.npi = npi;
        this.address = address;
    }

    /**
     * Clears only the string; ton and npi keep their values.
     */
    public void finalize()
    {
        address = null;
    }

    /**
     * No limit at this level; each kind of address sets its own.
     */
    public boolean isValid()
    {
        return true;
    }

    /**
     * This is the wire order, and unpack must read it back the same way: ton, npi, then address as
     * a C-string.
     */
    public void pack(SMPPPacket packet) throws BufferException
    {
        packet.addByte(ton);
        packet.addByte(npi);
        packet.addCString(address);
    }

    public void unpack(SMPPPacket packet) throws BufferException
    {
        ton = packet.getByte();
        npi = packet.getByte();
        address = packet.getCString();
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException
    {
        out.writeByte(ton);
        out.writeByte(npi);
        StreamWriter.writeExternal(out, address);
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException
    {
        ton = in.readByte();
        npi = in.readByte();
        address = (String) StreamReader.readExternal(in);
    }

    public void dump(PrintWriter pw)
    {
        StringBuffer buffer = new StringBuffer();
        
        buffer.append("SMPPAddress.dump : show parameters !").append(Environment.LINE_SEPARATOR);
        buffer.append("\tton = 0x").append(Hex.toString(ton))
              .append(" (").append(SMPPTypeOfNumber.toString(ton)).append(")").append(Environment.LINE_SEPARATOR);
        buffer.append("\tnpi = 0x").append(Hex.toString(npi))
              .append(" (").append(SMPPNumericPlanIndicator.toString(npi)).append(")").append(Environment.LINE_SEPARATOR);
        buffer.append("\taddress = \"").append(address).append("\"").append(Environment.LINE_SEPARATOR);

        pw.print(buffer.toString());
    }
}
