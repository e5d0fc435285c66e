/*
 * TLV parameter built with code 0x0005, which carries SMGP3Submit's charge_term_type byte.
 */
package com.zalrelia.packet.smgp;

import com.zalrelia.packet.TLVParameter;

public class SMGPChargeTermType extends TLVParameter
{
    public SMGPChargeTermType()
    {
        super (0x0005);
    }
}
