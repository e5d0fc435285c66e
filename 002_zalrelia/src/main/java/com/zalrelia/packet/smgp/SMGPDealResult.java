/*
 * TLV parameter built with code 0x000C, which carries deal_result for both SMGP3Submit and
 * SMGP3Deliver.
 */
package com.zalrelia.packet.smgp;

import com.zalrelia.packet.TLVParameter;

public class SMGPDealResult extends TLVParameter
{
    public SMGPDealResult()
    {
        super (0x000C);
    }
}
