/*
 * TLV parameter built with code 0x0006, the code from which SMGP3Submit reads charge_term_pseudo.
 */
package com.zalrelia.packet.smgp;

import com.zalrelia.packet.TLVParameter;

public class SMGPChargeTermPseudo extends TLVParameter
{
    public SMGPChargeTermPseudo()
    {
        super (0x0006);
    }
}
