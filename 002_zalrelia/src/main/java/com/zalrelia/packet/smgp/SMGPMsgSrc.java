/*
 * TLVParameter subtype fixed at construction to the constant 16, nothing else.
 */
package com.zalrelia.packet.smgp;

import com.zalrelia.packet.TLVParameter;

public class SMGPMsgSrc extends TLVParameter {

    public SMGPMsgSrc() {
        super(16);
    }
}
