/*
 * Submit response on top of SGIPGeneralResponse; only its fixed value -2147483645 (0x80000003) and
 * the name passed to dump set it apart from the other general responses.
 */
package com.zalrelia.packet.sgip;

import java.io.PrintWriter;

public class SGIPSubmitResponse extends SGIPGeneralResponse {

    public SGIPSubmitResponse() {
        super(-2147483645, 0);
    }

    public SGIPSubmitResponse(int sequence_id) {
        super(-2147483645, sequence_id);
    }

    public SGIPSubmitResponse(SGIPPacket packet) {
        super(packet);
    }

    public void dump(PrintWriter pw) {
        super.dump("SGIPSubmitResponse", pw);
    }
}
