/*
 * Pairs with SGIPReport on top of SGIPGeneralResponse; its fixed value -2147483643 is 0x80000005,
 * the 5 used by SGIPReport with the top bit set.
 */
package com.zalrelia.packet.sgip;

import java.io.PrintWriter;

public class SGIPReportResponse extends SGIPGeneralResponse {

    public SGIPReportResponse() {
        super(-2147483643, 0);
    }

    public SGIPReportResponse(int sequence_id) {
        super(-2147483643, sequence_id);
    }

    public SGIPReportResponse(SGIPPacket packet) {
        super(packet);
    }

    public void dump(PrintWriter pw) {
        super.dump("SGIPReportResponse", pw);
    }
}
