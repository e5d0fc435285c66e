/*
 * TLVParameter subtype fixed at construction to the constant 15, nothing else.
 */
package com.zalrelia.packet.smgp;

import com.zalrelia.packet.TLVParameter;

public class SMGPNodesCount extends TLVParameter {

    public SMGPNodesCount() {
        super(15);
    }
}
