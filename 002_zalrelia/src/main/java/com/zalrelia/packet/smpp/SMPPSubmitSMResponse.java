package com.zalrelia.packet.smpp;

import java.io.PrintWriter;

/**
 * The SMPP submit_sm_resp packet.
 */
public class SMPPSubmitSMResponse extends SMPPSMResponse
{

    /** Creates a new instance of SMPPSubmitSMResponse */
    public SMPPSubmitSMResponse()
    {
        // 0x80000004 is the response bit 0x80000000 plus submit_sm's command_id 4.
        super(0x80000004, 0);
    }

    /** Creates a new instance of SMPPSubmitSMResponse with a sequence number */
    public SMPPSubmitSMResponse(int sequence_id)
    {
        super(0x80000004, sequence_id);
    }

    /**
     * @param p := SMPPPacket object to construct from
     * @see com.zalrelia.packet.smpp.SMPPPacket#SMPPPacket(SMPPPacket)
     */
    public SMPPSubmitSMResponse(SMPPPacket p)
    {
        super(p);
    }

    /** Show information contained into this object. */
    public void dump(PrintWriter out)
    {
        super.dump("SMPPSubmitSMResponse", out);
    }
}
