package com.zalrelia.packet.smpp;

import com.zalrelia.packet.BufferException;

import java.io.PrintWriter;

/**
 * The SMPP generic_nack packet.
 */
public class SMPPGenericNackResponse extends SMPPPacket
{

    /** Creates a new instance of SMPPGenericNackResponse */
    public SMPPGenericNackResponse()
    {
        // Integer.MIN_VALUE is 0x80000000, the generic_nack command_id: the response bit with
        // command 0.
        super(Integer.MIN_VALUE, 0);
    }

    /** Creates a new instance of SMPPGenericNackResponse with a sequence number */
    public SMPPGenericNackResponse(int sequence_id)
    {
        super(Integer.MIN_VALUE, sequence_id);
    }

    /**
     * @param p := SMPPPacket object to construct from
     * @see com.zalrelia.packet.smpp.SMPPPacket#SMPPPacket(SMPPPacket)
     */
    public SMPPGenericNackResponse(SMPPPacket p)
    {
        super(p);
    }

    /**
     * generic_nack has no body, so pack and unpack do nothing.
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
        out.println("SMPPGenericNackResponse.dump : no parameters !");
        super.dumpParameters(out);
    }
}
