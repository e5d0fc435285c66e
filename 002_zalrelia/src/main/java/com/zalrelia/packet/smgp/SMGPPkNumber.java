/*
 * TLVParameter subtype fixed at construction to the constant 10, nothing else.
 */
package com.zalrelia.packet.smgp;

import com.zalrelia.packet.TLVParameter;

public class SMGPPkNumber extends TLVParameter {

    public SMGPPkNumber() {
        super(10);
    }
}
