/*
 * Unbind packet with no body of its own: pack and unpack do nothing and dump prints a fixed line,
 * so its content is just what the superclass holds, with 2 passed as the first argument.
 */
package com.zalrelia.packet.sgip;

import com.zalrelia.packet.BufferException;

import java.io.PrintWriter;

public class SGIPUnbind extends SGIPPacket {

    public SGIPUnbind() {
        super(2, 0);
    }

    public SGIPUnbind(int sequence_id) {
        super(2, sequence_id);
    }

    public SGIPUnbind(SGIPPacket packet) {
        super(packet);
    }

    public void pack() throws BufferException {
    }

    public void unpack() throws BufferException {
    }

    public void dump(PrintWriter pw) {
        pw.println("SGIPUnbind.dump : no parameters !");
    }
}
