package com.zalrelia.packet.smpp;

import com.zalrelia.packet.BufferException;

import java.io.PrintWriter;

/**
 * The SMPP enquire_link packet.
 */
public class SMPPEnquireLink extends SMPPPacket
{

    /** Creates a new instance of SMPPEnquireLink */
    public SMPPEnquireLink()
    {
        // 21 is 0x15, the enquire_link command_id.
        super(21, 0);
    }

    /** Creates a new instance of SMPPEnquireLink with a sequence number */
    public SMPPEnquireLink(int sequence_id)
    {
        super(21, sequence_id);
    }

    /**
     * @param p := SMPPPacket object to construct from
     * @see com.zalrelia.packet.smpp.SMPPPacket#SMPPPacket(SMPPPacket)
     */
    public SMPPEnquireLink(SMPPPacket p)
    {
        super(p);
    }

    /**
     * enquire_link has no body, so pack and unpack do nothing.
     */
    public void pack() throws BufferException
    {
    }

    public void unpack() throws BufferException
    {
    }

    /** Show information contained into this object. */
    public void dump(PrintWriter out)
    {
        // Only the common fields printed by dumpParameters apply.
        out.println("SMPPEnquireLink.dump : no parameters !");
        super.dumpParameters(out);
    }
}
