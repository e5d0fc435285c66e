package com.zalrelia.packet.smpp;

import com.zalrelia.Environment;
import com.zalrelia.Hex;
import com.zalrelia.StreamReader;
import com.zalrelia.StreamWriter;
import com.zalrelia.log.LogRequests;
import com.zalrelia.log.SimpleLog;
import com.zalrelia.packet.BufferException;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.PrintWriter;

/**
 * An SMPP destination address: either an SME address or a distribution list name.
 */
public class SMPPDestinationAddress implements Externalizable
{

    private static final String CLASS_NAME   = "SMPPDestinationAddress";

    /**
     * 1 means sme is used and 2 means dl_name; any other value fails isValid, pack and unpack.
     */
    public int                  dest_flag;
    public SMPPSMEAddress       sme;
    public String               dl_name;

    public SMPPDestinationAddress()
    {
    }

    /** Creates a new instance for Distribution List Name. */
    public SMPPDestinationAddress(String dl_name)
    {
        this.dest_flag = 2;
        this.dl_name = dl_name;
    }

    /** Creates a new instance for SME Address. */
    public SMPPDestinationAddress(byte ton, byte npi, String address)
    {
        this.dest_flag = 1;
        this.sme = new SMPPSMEAddress(ton, npi, address);
    }

    /** Creates a new instance for SME Address. */
    public SMPPDestinationAddress(SMPPSMEAddress sme)
    {
        this.dest_flag = 1;
        this.sme = sme;
    }

    public void finalize()
    {
        sme = null;
        dl_name = null;
    }

    /**
     * A null sme fails, but a null dl_name passes; only names longer than 20 characters are
     * rejected.
     */
    public boolean isValid()
    {
        if (dest_flag == 1)                                                 // destination is SME address
        {
            if (sme == null || !sme.isValid())
            {
                if (LogRequests.isRequested(10414574138294272L))
                    SimpleLog.log(CLASS_NAME, "isValid").message("invalid SME address !").end();
                return false;
            }
        }
        else if (dest_flag == 2)                                            // destination is distribute list name
        {
            if (dl_name != null && dl_name.length() > 20)
            {
                if (LogRequests.isRequested(10414574138294272L))
                    SimpleLog.log(CLASS_NAME, "isValid").message("invalid distribute list name !").end();
                return false;
            }
        }
        else
        {
            if (LogRequests.isRequested(10414574138294272L))
                SimpleLog.log(CLASS_NAME, "isValid").message("invalid dest_flag !").end();
            return false;
        }
        // everything seem to be OK !
        return true;
    }

    /**
     * This method writes dest_flag followed by sme or dl_name into the
     * SMPPPacket p using SMPP syntax and semantics.
     * 
     * @param p := a SMPPPacket to pack dest_flag, sme, dl_name
     *        attributes to.
     */
    public void pack(SMPPPacket p) throws BufferException
    {
        // The flag byte goes first so unpack can tell which form follows; flag 1 needs sme set.
        p.addByte(dest_flag);
        if (dest_flag == 1) sme.pack(p);
        else if (dest_flag == 2) p.addCString(dl_name);
        else throw new BufferException(CLASS_NAME + "." + "packet : invalid dest_flag !");
    }

    /**
     * This method gets from a byte sequence the appropriate values for
     * dest_flag, sme, dl_name attributes using SMPP syntax and semantics.
     * 
     * @param p := a SMPPPacket to unpack.
     */
    public void unpack(SMPPPacket p) throws BufferException
    {
        // An unknown flag throws right after this byte is read. Flag 1 leaves dl_name as it was,
        // and flag 2 leaves sme as it was.
        dest_flag = p.getByte();

        if (dest_flag == 1)                                                 // DestinationSMEAddress is SMEAddress
        {
            sme = new SMPPSMEAddress();
            sme.unpack(p);
        }
        else if (dest_flag == 2) dl_name = p.getCString();
        else throw new BufferException("BufferException.unpack : invalid dest_flag !");
    }

    /**
     * Saves the content of the object into ObjectOutput out
     * 
     * @param out ObjectOutput
     * @throws IOException if out is raising an IOException
     */
    public void writeExternal(ObjectOutput out) throws IOException
    {
        // Both sme and dl_name are written whatever the flag; readExternal must read in this same
        // order.
        out.writeInt(dest_flag);
        com.zalrelia.StreamWriter.writeExternal(out, sme);
        com.zalrelia.StreamWriter.writeExternal(out, dl_name);
    }

    /**
     * Restores the content of the objet from ObjectInput in
     * 
     * @param in ObjectInput
     * @throws IOException if in is raising an IOException
     */
    public void readExternal(ObjectInput in) throws IOException
    {
        // The order must match writeExternal: flag, sme, then dl_name.
        dest_flag = in.readInt();
        sme = (com.zalrelia.packet.smpp.SMPPSMEAddress) com.zalrelia.StreamReader.readExternal(in);
        dl_name = (String) com.zalrelia.StreamReader.readExternal(in);
    }

    /**
     * Dumps the contents of the SMPPDestinationAddress object to the
     * java.io.PrintWriter specified in the parameter. This is mainly used
     * for debugging purpose.
     * 
     * @param out java.io.PrintWriter.
     */
    public void dump(PrintWriter out)
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append(CLASS_NAME + ".dump :").append(" show parameters !").append(Environment.LINE_SEPARATOR);
        buffer.append("\t").append("dest_flag = 0x").append(Hex.toString(dest_flag));
        buffer.append(" (").append(SMPPDestinationAddressFlag.toString(dest_flag)).append(")");
        buffer.append(Environment.LINE_SEPARATOR);
        // Assumes sme is set whenever dest_flag is 1.
        if (dest_flag == 1)
        {
            buffer.append("\t").append("destination_ton = 0x").append(Hex.toString(sme.ton));
            buffer.append(" (").append(SMPPTypeOfNumber.toString(sme.ton)).append(")").append(Environment.LINE_SEPARATOR);
            buffer.append("\t").append("destination_npi = 0x").append(Hex.toString(sme.npi));
            buffer.append(" (").append(SMPPNumericPlanIndicator.toString(sme.npi)).append(")").append(
                    Environment.LINE_SEPARATOR);
            buffer.append("\t").append("destination_address = \"").append(sme.address).append("\"").append(
                    Environment.LINE_SEPARATOR);
        }
        else if (dest_flag == 2)
        {
            buffer.append("\t").append("dl_name = \"").append(dl_name).append("\"").append(Environment.LINE_SEPARATOR);
        }
        out.print(buffer.toString());
    }
}
