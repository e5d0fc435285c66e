/*
 * TLVParameter subtype fixed at construction to the constant 14, nothing else.
 */
package com.zalrelia.packet.smgp;

import com.zalrelia.packet.TLVParameter;

public class SMGPSrcTermPseudo extends TLVParameter {

    public SMGPSrcTermPseudo() {
        super(14);
    }
}
