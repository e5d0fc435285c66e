package com.zalrelia.message;

import com.zalrelia.message.mime.Address;
import com.zalrelia.message.mime.MimeMessage;
import com.zalrelia.message.mm7.Mm7Headers;
import com.zalrelia.message.sms.SmsBody;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.io.Serializable;
import java.util.Vector;

/**
 * A message between the center and a gateway: a short message (an SMS body) or a multimedia one
 * (a MIME body whose headers hold from, to and subject), or a report on one.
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

    private boolean request;
    private boolean report;
    private String status;

    private SmsBody content;
    private MimeMessage mimeMessage;
    private Mm7Headers mm7Headers;

    /**
     * What the packet gateways keep of a message on its way: the service type it asks for, the
     * correlation id that pairs it with its report, the id of the report paired with it, times,
     * the error code (a report's count, or the retries left), links and properties.
     */
    private String serviceType;
    private String correlationId;
    private String relatedId;
    private String transmitTag;
    private String submitTime;
    private String doneTime;
    private int errorCode;
    private int reportCount;
    private int retryCount = -1;
    private boolean redundant;
    private boolean detached;
    private Vector links = new Vector();
    private MessageLink linkHead;

    /**
     * A copy that shares nothing with the message.
     */
    public static Message2 copy(Message2 message) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(message);
            out.close();
            return (Message2) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))
                .readObject();
        }
        catch (Exception e) {
            throw new IllegalStateException("fail to copy message(" + message.getId() + ") : " + e);
        }
    }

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

    public String getTime() {
        return time;
    }

    public String getSubmitTime() {
        return submitTime;
    }

    public void setSubmitTime(String submitTime) {
        this.submitTime = submitTime;
    }

    public String getDoneTime() {
        return doneTime;
    }

    public void setDoneTime(String doneTime) {
        this.doneTime = doneTime;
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

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public boolean isService(String type) {
        return type.equals(serviceType);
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

    /**
     * From, to and subject are headers of the MIME body, in the message's names.
     */
    public void setFrom(Address from) {
        getHeaders().add("from", from.getAddress());
    }

    public void setTo(Address to) {
        getHeaders().add("to", to.getAddress());
    }

    public void setSubject(String subject) {
        getHeaders().add("subject", subject);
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
     * The result its packet carries (the packet's error code); 0 is success.
     */
    public int getResult() {
        return content != null && content.getPacket() != null ? content.getPacket().error : 0;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getReportCount() {
        return reportCount;
    }

    public void setReportCount(int reportCount) {
        this.reportCount = reportCount;
    }

    /**
     * The retries a gateway grants when it sends the message again; -1 when not sent again.
     */
    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public boolean isCorrelated() {
        return correlationId != null;
    }

    public String getCorrelationId() {
        return correlationId;
    }

    public void setCorrelationId(String correlationId) {
        this.correlationId = correlationId;
    }

    public void setRelatedId(String relatedId) {
        this.relatedId = relatedId;
    }

    public String getTransmitTag() {
        return transmitTag;
    }

    public void setTransmitTag(String transmitTag) {
        this.transmitTag = transmitTag;
    }

    /**
     * A message to several destinations stays paired for the reports still to come.
     */
    public boolean isKeepable() {
        return destinations.length > 1;
    }

    public void setRedundant(boolean redundant) {
        this.redundant = redundant;
    }

    /**
     * The message stands detached from its chain, as the status of its head link.
     */
    public void setDetached(boolean detached) {
        this.detached = detached;
    }

    public boolean isMultipart() {
        return links.size() > 1;
    }

    public int getLinkCount() {
        return links.size();
    }

    public MessageLink getLinkAt(int index) {
        return (MessageLink) links.elementAt(index);
    }

    public void addLink(MessageLink link) {
        links.addElement(link);
    }

    public void insertLink(int index, MessageLink link) {
        links.insertElementAt(link, index);
    }

    /**
     * Takes the first link out of the chain; null without links.
     */
    public MessageLink detachHead() {
        if (links.isEmpty()) {
            return null;
        }
        MessageLink head = (MessageLink) links.elementAt(0);
        links.removeElementAt(0);
        return head;
    }

    public void setLinkHead(MessageLink linkHead) {
        this.linkHead = linkHead;
    }

    public void put(String name, Object value) {
        if (properties == null) {
            properties = new MessageProperties();
        }
        properties.put(name, value);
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
     * The headers of the message, those of its MIME body.
     */
    public MessageLink getHeaders() {
        return getMimeMessage().getHeaders();
    }

    public void setHeaders(MessageLink headers) {
        getMimeMessage().setHeaders(headers);
    }

    public int getPartCount() {
        return getMimeMessage().getPartCount();
    }

    /**
     * The headers of a part of the MIME body.
     */
    public MessageLink getPart(int index) {
        return getMimeMessage().getPart(index).getHeaders();
    }

    public void setPart(int index, MessageLink headers) {
        getMimeMessage().getPart(index).setHeaders(headers);
    }

    public Mm7Headers getMm7Headers() {
        if (mm7Headers == null) {
            mm7Headers = new Mm7Headers();
        }
        return mm7Headers;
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
        if (request) {
            pw.println("\treport requested");
        }
        print(pw, "status", status);
        print(pw, "related_id", relatedId);
        if (properties != null && !properties.isEmpty()) {
            pw.println("\tproperties = " + properties);
        }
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
