/*
 * TLVParameter subtype fixed at construction to the constant 18, nothing else.
 */
package com.zalrelia.packet.smgp;

import com.zalrelia.packet.TLVParameter;

public class SMGPMserviceId extends TLVParameter {

    public SMGPMserviceId() {
        super(18);
    }
}
