/*
 * TLV parameter built with code 0x0004, which carries SMGP3Submit's charge_user_type byte.
 */
package com.zalrelia.packet.smgp;

import com.zalrelia.packet.TLVParameter;

public class SMGPChargeUserType extends TLVParameter
{
    public SMGPChargeUserType()
    {
        super (0x0004);
    }
}
