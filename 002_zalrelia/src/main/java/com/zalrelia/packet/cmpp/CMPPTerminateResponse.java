package com.zalrelia.packet.cmpp;

import com.zalrelia.packet.BufferException;

import java.io.PrintWriter;

/**
 * Carries no body, so pack and unpack are empty.
 */
public class CMPPTerminateResponse extends CMPPPacket {

    public CMPPTerminateResponse() {
        // -2147483646 is 0x80000002, the value 2 used by CMPPTerminate with the top bit set.
        super( -2147483646, 0 );
    }

    public CMPPTerminateResponse(int sequence_id) {
        super( -2147483646, sequence_id );
    }

    public CMPPTerminateResponse(CMPPPacket source) {
        super( source );
    }

    /**
     * pack parameters in a buffer
     * 
     * @throws BufferException
     */
    public void pack() throws BufferException {}

    /**
     * unpack parameters from a buffer
     * 
     * @throws BufferException
     */
    public void unpack() throws BufferException {}

    /**
     * dump parameters
     * 
     * @param pw PrintWriter output to dump
     */
    public void dump( PrintWriter pw ) {
        pw.println( "CMPPTerminateResponse.dump : no parameters !" );
    }
}
