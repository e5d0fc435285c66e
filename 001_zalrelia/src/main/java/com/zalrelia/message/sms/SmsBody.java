package com.zalrelia.message.sms;

import com.zalrelia.packet.SimplePacket;
import com.zalrelia.packet.cmpp.CMPPDeliver;
import com.zalrelia.packet.cmpp.CMPPSubmit;
import com.zalrelia.packet.smpp.SMPPSubmitSM;

import java.io.PrintWriter;
import java.io.Serializable;

/**
 * Body of a short message: its content, the bytes in a format (0 the platform charset, 8 UCS-2,
 * 15 GBK), and the protocol packet it travels in. Without bytes of its own, the content is the
 * packet's.
 */
public class SmsBody
    implements Serializable {
    private SimplePacket packet;
    private byte format;
    private byte[] data;

    public void setPacket(SimplePacket packet) {
        this.packet = packet;
    }

    public SimplePacket getPacket() {
        return packet;
    }

    public void setFormat(byte format) {
        this.format = format;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    /**
     * The content decoded by its format; null without content.
     */
    public String getText() {
        byte[] bytes = data;
        int fmt = format;
        if (bytes == null && packet instanceof CMPPSubmit) {
            bytes = ((CMPPSubmit) packet).msg_content;
            fmt = ((CMPPSubmit) packet).msg_fmt;
        }
        else if (bytes == null && packet instanceof CMPPDeliver) {
            bytes = ((CMPPDeliver) packet).msg_content;
            fmt = ((CMPPDeliver) packet).msg_fmt;
        }
        else if (bytes == null && packet instanceof SMPPSubmitSM) {
            bytes = ((SMPPSubmitSM) packet).short_message;
            fmt = ((SMPPSubmitSM) packet).data_coding;
        }
        if (bytes == null) {
            return null;
        }
        try {
            return fmt == 8 ? new String(bytes, "UTF-16BE") : fmt == 15 ? new String(bytes, "GBK") :
                new String(bytes);
        }
        catch (java.io.UnsupportedEncodingException e) {
            return new String(bytes);
        }
    }

    public String toString() {
        return getText();
    }

    public void print(PrintWriter pw) {
        if (packet != null) {
            packet.dump(pw);
        }
    }
}
