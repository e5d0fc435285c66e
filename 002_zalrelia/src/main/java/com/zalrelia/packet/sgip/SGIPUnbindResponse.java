/*
 * Unbind response whose fixed value -2147483646 is 0x80000002, the 2 used by SGIPUnbind with the
 * top bit set. Unlike the report and submit responses, it overrides pack and unpack with empty
 * bodies, replacing whatever SGIPGeneralResponse does for them.
 */
package com.zalrelia.packet.sgip;

import com.zalrelia.packet.BufferException;

import java.io.PrintWriter;

public class SGIPUnbindResponse extends SGIPGeneralResponse {

    public SGIPUnbindResponse() {
        super(-2147483646, 0);
    }

    public SGIPUnbindResponse(int sequence_id) {
        super(-2147483646, sequence_id);
    }

    public SGIPUnbindResponse(SGIPPacket packet) {
        super(packet);
    }

    public void pack() throws BufferException {
    }

    public void unpack() throws BufferException {
    }

    public void dump(PrintWriter pw) {
        super.dump("SGIPUnbindResponse", pw);
    }
}
