package com.zalrelia.packet.smpp;

import com.zalrelia.packet.BufferException;

import java.io.PrintWriter;

/**
 * The SMPP enquire_link_resp packet.
 */
public class SMPPEnquireLinkResponse extends SMPPPacket
{

    /** Creates a new instance of SMPPEnquireLinkResponse */
    public SMPPEnquireLinkResponse()
    {
        // 0x80000015 is the response bit plus enquire_link's command_id 21 (0x15).
        super(0x80000015, 0);
    }

    /** Creates a new instance of SMPPEnquireLinkResponse with a sequence number */
    public SMPPEnquireLinkResponse(int sequence_id)
    {
        super(0x80000015, sequence_id);
    }

    /**
     * @param p := SMPPPacket object to construct from
     * @see com.zalrelia.packet.smpp.SMPPPacket#SMPPPacket(SMPPPacket)
     */
    public SMPPEnquireLinkResponse(SMPPPacket p)
    {
        super(p);
    }

    /**
     * enquire_link_resp has no body, so pack and unpack do nothing.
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
        out.println("SMPPEnquireLinkResponse.dump : no parameters !");
        super.dumpParameters(out);
    }
}
