package com.zalrelia.packet.smpp;

import java.io.PrintWriter;

/**
 * The SMPP deliver_sm_resp packet.
 */
public class SMPPDeliverSMResponse extends SMPPSMResponse
{

    /** Creates a new instance of SMPPDeliverSMResponse */
    public SMPPDeliverSMResponse()
    {
        // 0x80000005 is the response bit 0x80000000 plus deliver_sm's command_id 5.
        super(0x80000005, 0);
    }

    /** Creates a new instance of SMPPDeliverSMResponse with a sequence number */
    public SMPPDeliverSMResponse(int sequence_id)
    {
        super(0x80000005, sequence_id);
    }

    /**
     * @param p := SMPPPacket object to construct from
     * @see com.zalrelia.packet.smpp.SMPPPacket#SMPPPacket(SMPPPacket)
     */
    public SMPPDeliverSMResponse(SMPPPacket p)
    {
        super(p);
    }

    /** Show information contained into this object. */
    public void dump(PrintWriter out)
    {
        super.dump("SMPPDeliverSMResponse", out);
    }
}
