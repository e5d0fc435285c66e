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

    private String gateway;
    private String reportGateway;
    private String linkId;
    private String loadTime;
    private MessageProperties properties;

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

    public String getSpId() {
        return spId;
    }

    public void setSpId(String spId) {
        this.spId = spId;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    /**
     * The gateway the message is routed to, a name; null leaves the route to the center.
     */
    public String getGateway() {
        return gateway;
    }

    public void setGateway(String gateway) {
        this.gateway = gateway;
    }

    /**
     * The gateway a report goes back to, which a center that routes reports sets.
     */
    public String getReportGateway() {
        return reportGateway;
    }

    /**
     * The link id of a provisioning record, which ties an order to the message that made it.
     */
    public String getLinkId() {
        return linkId;
    }

    public void setLinkId(String linkId) {
        this.linkId = linkId;
    }

    /**
     * The time text of when a gateway loaded the message.
     */
    public void setLoadTime(String loadTime) {
        this.loadTime = loadTime;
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

    /**
     * Named values beside the fields, null until set.
     */
    public MessageProperties getProperties() {
        return properties;
    }

    public void setProperties(MessageProperties properties) {
        this.properties = properties;
    }

    /**
     * A number property, or the default when it is not set.
     */
    public int getIntProperty(String key, int defaultValue) {
        Object value = properties != null ? properties.get(key) : null;
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        return value != null ? Integer.parseInt(value.toString()) : defaultValue;
    }

    /**
     * A text property as bytes of the platform charset, or the default when it is not set.
     */
    public byte[] getBytesProperty(String key, byte[] defaultValue) {
        Object value = properties != null ? properties.get(key) : null;
        return value != null ? value.toString().getBytes() : defaultValue;
    }

    /**
     * The pseudo code of the fee user of a provisioning record, property FeeUserPseudoCode.
     */
    public byte[] getFeeUserPseudoCode() {
        return getBytesProperty("FeeUserPseudoCode", null);
    }

    /**
     * The pseudo code of the destination user, property DestUserPseudoCode.
     */
    public byte[] getDestUserPseudoCode() {
        return getBytesProperty("DestUserPseudoCode", null);
    }

    public SmsBody getContent() {
        if (content == null) {
            content = new SmsBody(this);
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
        print(pw, "link_id", linkId);
        print(pw, "load_time", loadTime);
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
