package com.zalrelia.message;

import com.zalrelia.message.mime.Address;
import com.zalrelia.message.mime.MimeMessage;
import com.zalrelia.message.sms.SmsBody;

import java.io.PrintWriter;
import java.io.Serializable;

/**
 * A message between the center and a gateway: a short message (an SMS body) or a multimedia one
 * (a MIME body with from, to and subject), or a report on one.
 */
public class Message2
    implements Serializable {
    private String messageId;
    private String command;
    private String time;
    private String spId;
    private String serviceId;
    private String gateway;

    private String sender;
    private String[] destinations = new String[0];

    private Address from;
    private Address to;
    private String subject;

    private boolean request;
    private boolean report;
    private String status;

    private SmsBody content;
    private MimeMessage mimeMessage;

    public String getId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setSpId(String spId) {
        this.spId = spId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    /**
     * Name of the gateway the message came in by.
     */
    public void setGateway(String gateway) {
        this.gateway = gateway;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public int getDestinationCount() {
        return destinations.length;
    }

    /**
     * Sizes the destinations; the ones kept are those below the new count.
     */
    public void setDestinationCount(int count) {
        String[] resized = new String[count];
        System.arraycopy(destinations, 0, resized, 0, Math.min(count, destinations.length));
        destinations = resized;
    }

    public String getDestination(int index) {
        return destinations[index];
    }

    public void setDestination(int index, String destination) {
        destinations[index] = destination;
    }

    public void setFrom(Address from) {
        this.from = from;
    }

    public void setTo(Address to) {
        this.to = to;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public boolean isReportRequested() {
        return request;
    }

    public void setRequest(boolean request) {
        this.request = request;
    }

    public boolean isReport() {
        return report;
    }

    public void setReport(boolean report) {
        this.report = report;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public SmsBody getContent() {
        if (content == null) {
            content = new SmsBody();
        }
        return content;
    }

    public MimeMessage getMimeMessage() {
        if (mimeMessage == null) {
            mimeMessage = new MimeMessage();
        }
        return mimeMessage;
    }

    /**
     * Writes the fields that are set, then the bodies.
     */
    public void print(PrintWriter pw) {
        pw.println("SimpleMessage(" + messageId + ") : " + (report ? "report" : "message"));
        print(pw, "command", command);
        print(pw, "time", time);
        print(pw, "sp_id", spId);
        print(pw, "service_id", serviceId);
        print(pw, "gateway", gateway);
        print(pw, "sender", sender);
        for (int i = 0; i < destinations.length; i++) {
            print(pw, "destination[" + i + "]", destinations[i]);
        }
        print(pw, "from", from != null ? from.getAddress() : null);
        print(pw, "to", to != null ? to.getAddress() : null);
        print(pw, "subject", subject);
        if (request) {
            pw.println("\treport requested");
        }
        print(pw, "status", status);
        if (content != null) {
            content.print(pw);
        }
        if (mimeMessage != null) {
            mimeMessage.print(pw);
        }
    }

    private static void print(PrintWriter pw, String name, String value) {
        if (value != null) {
            pw.println("\t" + name + " = \"" + value + "\"");
        }
    }
}
