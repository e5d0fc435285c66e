/*
 * Defines a packet with no body fields. pack() and unpack() are empty, the constructors pass 2 and
 * a sequence id to CMPPPacket, and dump() prints one fixed line.
 */
package com.zalrelia.packet.cmpp;

import com.zalrelia.packet.BufferException;

import java.io.PrintWriter;

public class CMPPTerminate extends CMPPPacket {

    public CMPPTerminate() {
        super( 2, 0 );
    }

    public CMPPTerminate(int sequence_id) {
        super( 2, sequence_id );
    }

    public CMPPTerminate(CMPPPacket source) {
        super( source );
    }

    public void pack() throws BufferException {}

    public void unpack() throws BufferException {}

    /**
     * dump parameters
     * 
     * @param pw PrintWriter output to dump
     */
    public void dump( PrintWriter pw ) {
        pw.println( "CMPPTerminate.dump : no parameters !" );
    }
}
