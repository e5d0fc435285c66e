/*
 * TLVParameter subtype fixed at construction to the constant 9, nothing else.
 */
package com.zalrelia.packet.smgp;

import com.zalrelia.packet.TLVParameter;

public class SMGPPkTotal extends TLVParameter {

    public SMGPPkTotal() {
        super(9);
    }
}
