package com.zalrelia.packet.smpp;

import com.zalrelia.log.LogRequests;
import com.zalrelia.log.SimpleLog;
import com.zalrelia.packet.BufferException;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.PrintWriter;
import java.util.Vector;

/**
 * The SMPPDestinationAddressList class : The SMPP Vector for Destination
 * Address
 */
public class SMPPDestinationAddressList implements Externalizable
{

    private static final String CLASS_NAME   = "SMPPDestinationAddressList";
    /**
     * Holds SMPPDestinationAddress entries; their order is the order on the wire.
     */
    private Vector              destinations = new Vector();                // initialize Vector

    public void finalize()
    {
        this.destinations.removeAllElements();
        this.destinations = null;
    }

    public int getSize()
    {
        return this.destinations.size();
    }

    public void setSize(int size)
    {
        // Vector.setSize pads with nulls or truncates; unpack reads exactly this many addresses.
        this.destinations.setSize(size);
    }

    public void add(SMPPDestinationAddress destination_address)
    {
        this.destinations.addElement(destination_address);
    }

    public SMPPDestinationAddress get(int i)
    {
        return (SMPPDestinationAddress) this.destinations.elementAt(i);
    }

    public void delete(int i)
    {
        this.destinations.removeElementAt(i);
    }

    public boolean isValid()
    {
        // Stops at the first invalid entry; an empty list is valid.
        for (int i = 0; i < this.destinations.size(); i++)
        {
            SMPPDestinationAddress da = (SMPPDestinationAddress) this.destinations.elementAt(i);
            if (!da.isValid())
            {
                if (LogRequests.isRequested(10414574138294272L))
                {
                    SimpleLog.log(CLASS_NAME, "isValid").begin().append(i).append("] !").end();
                }
                return false;
            }
        }
        return true;
    }

    public void pack(SMPPPacket p) throws BufferException
    {
        // No count is written here, so the reader must know the count before unpack.
        for (int i = 0; i < this.destinations.size(); i++)
        {
            SMPPDestinationAddress da = (SMPPDestinationAddress) this.destinations.elementAt(i);
            da.pack(p);
        }
    }

    /** Unpacks as many addresses as the list's current size. */
    public void unpack(SMPPPacket p) throws BufferException
    {
        // setSize must be called with the destination count first; each slot is replaced by a
        // newly unpacked address, and size 0 reads nothing.
        for (int i = 0; i < this.destinations.size(); i++)
        {
            SMPPDestinationAddress da = new SMPPDestinationAddress();
            da.unpack(p);
            this.destinations.setElementAt(da, i);
        }
    }

    /**
     * Saves the content of the object into ObjectOutput out
     * 
     * @param out ObjectOutput
     * @throws IOException if out is raising an IOException
     */
    public void writeExternal(ObjectOutput out) throws IOException
    {
        // The count goes first so readExternal knows how many addresses follow.
        out.writeInt(this.destinations.size());
        for (int i = 0; i < this.destinations.size(); i++)
        {
            SMPPDestinationAddress da = (SMPPDestinationAddress) this.destinations.elementAt(i);
            da.writeExternal(out);
        }
    }

    /**
     * Restores the content of the object from ObjectInput in
     * 
     * @param in ObjectInput
     * @throws IOException if in is raising an IOException
     */
    public void readExternal(ObjectInput in) throws IOException
    {
        int count = in.readInt();
        // Appends to entries already present instead of replacing them.
        for (int i = 0; i < count; i++)
        {
            SMPPDestinationAddress da = new SMPPDestinationAddress();
            da.readExternal(in);
            this.destinations.addElement(da);
        }
    }

    /**
     * Dumps the contents of the SMPPDestinationAddressList object to the
     * java.io.PrintWriter specified in the parameter. This is mainly used
     * for debugging purpose.
     * 
     * @param out java.io.PrintWriter.
     */
    public void dump(PrintWriter out)
    {
        for (int i = 0; i < this.destinations.size(); i++)
        {
            SMPPDestinationAddress da = (SMPPDestinationAddress) this.destinations.elementAt(i);
            da.dump(out);
        }
    }
}
