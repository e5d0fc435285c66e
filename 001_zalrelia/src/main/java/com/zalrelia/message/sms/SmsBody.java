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
 * 15 GBK), and the protocol packet it travels in. Without bytes of its own, it takes the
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
     * Reads a CMPP submit: the packet, and the message's service.
     */
    public void readFrom(CMPPSubmit submit) {
        setPacket(submit);
        message.setServiceId(submit.service_id);
    }

    /**
     * A CMPP deliver, a message the network sent, gives the message its service, report and
     * status; it and a CMPP or SMPP submit give the message its sender, destinations and report
     * request where it has none yet, and the body the packet's content where it has none.
     */
    public void setPacket(SimplePacket packet) {
        this.packet = packet;
        if (packet instanceof CMPPDeliver) {
            CMPPDeliver deliver = (CMPPDeliver) packet;
            take(deliver.src_terminal_id, new String[] {deliver.destination_id}, false,
                 deliver.msg_fmt, deliver.msg_content);
            message.setServiceId(deliver.service_id);
            message.setReport((deliver.registered_delivery & 0x0F) == 1);
            message.setStatus(deliver.status);
        }
        else if (packet instanceof CMPPSubmit) {
            CMPPSubmit submit = (CMPPSubmit) packet;
            take(submit.src_terminal_id, submit.dest_terminal_id, submit.registered_delivery == 1,
                 submit.msg_fmt, submit.msg_content);
        }
        else if (packet instanceof SMPPSubmitSM) {
            SMPPSubmitSM submit = (SMPPSubmitSM) packet;
            take(submit.source.address, new String[] {submit.destination.address},
                 (submit.registered_delivery & 0x03) != 0, submit.data_coding, submit.short_message);
        }
    }

    private void take(String sender, String[] destinations, boolean request, byte fmt,
                      byte[] content) {
        if (message.getSender() == null) {
            message.setSender(sender);
        }
        if (message.getDestinationCount() == 0 && destinations != null) {
            message.setDestinationCount(destinations.length);
            for (int i = 0; i < destinations.length; i++) {
                message.setDestination(i, destinations[i]);
            }
        }
        if (request) {
            message.setRequest(true);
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
        if (data == null) {
            return null;
        }
        try {
            return format == 8 ? new String(data, "UTF-16BE") : format == 15 ?
                new String(data, "GBK") : new String(data);
        }
        catch (java.io.UnsupportedEncodingException e) {
            return new String(data);
        }
    }

    public String toString() {
        return getText();
    }

    public void print(PrintWriter pw) {
        if (packet != null) {
            packet.dump(pw);
        }
        String text = getText();
        if (text != null) {
            pw.println("\ttext = \"" + text + "\"");
        }
    }
}
