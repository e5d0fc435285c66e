package com.zalrelia.message.sms;

import com.zalrelia.message.Message2;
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
    private Message2 message;
    private SimplePacket packet;
    private byte format;
    private byte[] data;

    /**
     * The body of a message.
     */
    public SmsBody(Message2 message) {
        this.message = message;
    }

    /**
     * Reads a CMPP submit: the packet, and the message's sender, destinations, service and report
     * request, and the body's content where it has none yet.
     */
    public void readFrom(CMPPSubmit submit) {
        setPacket(submit);
        take(submit.src_terminal_id, submit.dest_terminal_id, submit.service_id, submit.msg_fmt,
             submit.msg_content);
        message.setRequest(submit.registered_delivery == 1);
    }

    /**
     * A CMPP deliver, a message the network sent, also gives the message its sender, destination,
     * service and report fields, and the body its content where it has none yet.
     */
    public void setPacket(SimplePacket packet) {
        this.packet = packet;
        if (packet instanceof CMPPDeliver) {
            CMPPDeliver deliver = (CMPPDeliver) packet;
            take(deliver.src_terminal_id, new String[] {deliver.destination_id},
                 deliver.service_id, deliver.msg_fmt, deliver.msg_content);
            message.setReport((deliver.registered_delivery & 0x0F) == 1);
            message.setStatus(deliver.status);
        }
    }

    private void take(String sender, String[] destinations, String serviceId, byte fmt,
                      byte[] content) {
        message.setSender(sender);
        message.setServiceId(serviceId);
        int count = destinations != null ? destinations.length : 0;
        message.setDestinationCount(count);
        for (int i = 0; i < count; i++) {
            message.setDestination(i, destinations[i]);
        }
        if (data == null) {
            format = fmt;
            data = content;
        }
    }

    /**
     * Writes the message as a CMPP deliver: its sender, first destination, service and content,
     * and for a report its status, on the terminal that sent it back. The CMPP packet the message
     * came in gives the ids and the protocol fields.
     */
    public void writeTo(CMPPDeliver deliver) {
        deliver.src_terminal_id = message.getSender();
        deliver.destination_id = message.getDestinationCount() > 0 ? message.getDestination(0) :
            null;
        deliver.service_id = message.getServiceId();
        deliver.msg_fmt = format;
        deliver.msg_content = data;
        deliver.msg_length = data != null ? data.length : 0;
        if (packet instanceof CMPPSubmit) {
            CMPPSubmit submit = (CMPPSubmit) packet;
            deliver.msg_id = submit.msg_id;
            deliver.submit_id = submit.msg_id;
            deliver.tp_pid = submit.tp_pid;
            deliver.tp_udhi = submit.tp_udhi;
        }
        else if (packet instanceof CMPPDeliver) {
            CMPPDeliver given = (CMPPDeliver) packet;
            deliver.msg_id = given.msg_id;
            deliver.submit_id = given.submit_id;
            deliver.tp_pid = given.tp_pid;
            deliver.tp_udhi = given.tp_udhi;
            deliver.submit_time = given.submit_time;
            deliver.done_time = given.done_time;
            deliver.dest_terminal_id = given.dest_terminal_id;
            deliver.smsc_sequence = given.smsc_sequence;
        }
        if (message.isReport()) {
            deliver.registered_delivery = 1;
            deliver.status = message.getStatus();
            if (deliver.dest_terminal_id == null) {
                deliver.dest_terminal_id = message.getSender();
            }
        }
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
