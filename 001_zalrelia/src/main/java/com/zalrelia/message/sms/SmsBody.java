package com.zalrelia.message.sms;

import com.zalrelia.packet.SimplePacket;

import java.io.PrintWriter;
import java.io.Serializable;

/**
 * Body of a short message: the protocol packet it travels in.
 */
public class SmsBody
    implements Serializable {
    private SimplePacket packet;

    public void setPacket(SimplePacket packet) {
        this.packet = packet;
    }

    public void print(PrintWriter pw) {
        if (packet != null) {
            packet.dump(pw);
        }
    }
}
