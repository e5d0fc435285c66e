/*
 * TLVParameter subtype fixed at construction to the constant 13, nothing else.
 */
package com.zalrelia.packet.smgp;

import com.zalrelia.packet.TLVParameter;

public class SMGPSrcTermType extends TLVParameter {

    public SMGPSrcTermType() {
        super(13);
    }
}
