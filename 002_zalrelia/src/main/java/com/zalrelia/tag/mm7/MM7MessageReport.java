/*
 * Represents an MM7 report carrying a relay server ID, sender, message ID, recipient, timestamp
 * and status, and converts it between fields, a SOAP TagNode tree and an Externalizable stream.
 * Status code, text and detail live in one Status object, which any of their setters creates on
 * demand; their getters return null while it is absent. Every conversion method runs the
 * MM7Request version first and then handles these fields. MM7ReadReplyReq reuses all of this under
 * its own tag name.
 */
package com.zalrelia.tag.mm7;

import com.zalrelia.Environment;
import com.zalrelia.StreamReader;
import com.zalrelia.StreamWriter;
import com.zalrelia.protocol.address.PeerAddress;
import com.zalrelia.protocol.address.RFC2822Address;
import com.zalrelia.tag.TagNode;

import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.PrintWriter;

/**
 * Message report.
 */
public class MM7MessageReport extends MM7Request {
	private String serverID;
	private PeerAddress sender;
	private String messageID;
	/**
	 * Single holder for status code, text and detail; getTagNode writes them as MMStatus,
	 * StatusText and MMSStatusErrorCode.
	 */
	private Status status;
	private MM7Timestamp timestamp;
	/**
	 * Despite the plural name, this holds a Recipient object, which is read from and written as
	 * the Recipient element.
	 */
	private Recipient recipients;

	public MM7MessageReport(String tagName) {
		super(tagName);
	}

	public MM7MessageReport(TagNode node) {
		super(node);
	}

	public void finalize() {
		super.finalize();
		sender = null;
		serverID = null;
		status = null;
		messageID = null;
		timestamp = null;
		recipients = null;
	}

	/**
	 * Returns the MMS relay server ID.
	 */
	public String getServerID() {
		return serverID;
	}

	/**
	 * Sets the MMS relay server ID.
	 */
	public void setServerID(String serverID) {
		this.serverID = serverID;
	}

	/**
	 * Returns the sender.
	 */
	public PeerAddress getSender() {
		return sender;
	}

	/**
	 * Sets the sender.
	 */
	public void setSender(PeerAddress sender) {
		this.sender = sender;
	}

	/**
	 * Returns the message ID.
	 */
	public String getMessageID() {
		return messageID;
	}

	/**
	 * Sets the message ID.
	 */
	public void setMessageID(String messageID) {
		this.messageID = messageID;
	}

	/**
	 * Sets the status object.
	 */
	public void setStatus(Status status) {
		this.status = status;
	}

	/**
	 * Returns the status code.
	 */
	public String getStatusCode() {
		return (status != null) ? status.getStatusCode() : null;
	}

	/**
	 * Sets the status code.
	 */
	public void setStatusCode(String statusCode) {
		// Any of the three status setters creates the Status object, so after one call the getters
		// for the other two read from the same instance.
		if(status == null) status = new Status();
		status.setStatusCode(statusCode);
	}

	/**
	 * Returns the status text.
	 */
	public String getStatusText() {
		return (status != null) ? status.getStatusText() : null;
	}

	/**
	 * Sets the status text.
	 */
	public void setStatusText(String statusText) {
		if(status == null) status = new Status();
		status.setStatusText(statusText);
	}

	/**
	 * Returns the detail.
	 */
	public String getDetail() {
		return (status != null) ? status.getDetail() : null;
	}

	/**
	 * Sets the detail.
	 */
	public void setDetail(String detail) {
		if(status == null) status = new Status();
		status.setDetail(detail);
	}

	/**
	 * Returns the timestamp milliseconds.
	 */
	public long getTimestampMilliseconds() {
		// -1 means no timestamp has been set or parsed.
		return (timestamp != null) ? timestamp.getMilliseconds() : -1;
	}

	/**
	 * Sets the timestamp milliseconds.
	 */
	public void setTimestampMilliseconds(long milliseconds) {
		if(timestamp == null) timestamp = new MM7Timestamp();
		timestamp.setMilliseconds(milliseconds);
	}

	/**
	 * Returns the standard format timestamp.
	 */
	public String getTimestamp() {
		return (timestamp != null) ? timestamp.standardFormat() : null;
	}

	/**
	 * Sets the timestamp using standard format time.
	 */
	public void setTimestamp(String timestamp) {
		if(this.timestamp == null) this.timestamp = new MM7Timestamp();
		this.timestamp.setStandardTime(timestamp);
	}

	/**
	 * Returns the recipient count.
	 */
	public int getRecipientsCount() {
		return (recipients != null) ? recipients.getCount() : 0;
	}
	
	/**
	 * Returns the recipient at index.
	 */
	public PeerAddress getRecipient(int index) {
		return (recipients != null) ? recipients.getRecipient(index) : null;
	}
	
	/**
	 * Adds a new recipient.
	 */
	public void addRecipient(String recipient) {
		// The recipient object is created on the first add; the string form is wrapped in a new
		// PeerAddress.
		if(recipients == null) recipients = new Recipient();
		recipients.addRecipient(new PeerAddress(recipient));
	}
	
	/**
	 * Adds a new recipient.
	 */
	public void addRecipient(PeerAddress recipient) {
		if(recipients == null) recipients = new Recipient();
		 recipients.addRecipient(recipient);
	}
	
	/**
	 * Adds a new recipient.
	 */
	public void addRecipient(RFC2822Address recipient) {
		if(recipients == null) recipients = new Recipient();
		recipients.addRecipient(recipient);
	}
	
	/*
	 * Returns the SOAP XML Tag.
	 */
	public TagNode getTagNode() {
		// Elements follow the parent's in the order MMSRelayServerID, Sender, MessageID,
		// Recipient, TimeStamp, then the status elements; null or empty values are skipped.
		TagNode node = super.getTagNode();
		
		if(serverID != null && serverID.length() > 0) node.addNode("MMSRelayServerID", serverID);
		// Only the sender's address string is written, so other PeerAddress data is not carried in
		// the tag form.
		if(sender != null) node.addNode("Sender", sender.getAddress());
		if(messageID != null && messageID.length() > 0) node.addNode("MessageID", messageID);
		if(recipients != null) node.addNode(recipients);
		if(timestamp != null) node.addNode("TimeStamp", timestamp.standardFormat());
		if(status != null) {
			String statusCode = status.getStatusCode();
			// Each status part is emitted separately, so a status with only a code yields just an
			// MMStatus element.
			if(statusCode != null && statusCode.length() > 0) node.addNode("MMStatus", status.getStatusCode());
			String statusText = status.getStatusText();
			if(statusText != null && statusText.length() > 0) node.addNode("StatusText", status.getStatusText());
			String detail = status.getDetail();
			if(detail != null && detail.length() > 0) node.addNode("MMSStatusErrorCode", detail);
		}

		return node;
	}
	
	/**
	 * Sets the SOAP XML Tag.
	 */
	public boolean setTagNode(TagNode node) {
		if(!super.setTagNode(node)) return false;
		// A failing nested Recipient parse returns false, with the parent's fields already filled
		// in.
		TagNode tagNode = node.getNode("Recipient");
		if(tagNode != null) {
			recipients = new Recipient();
			if(!recipients.setTagNode(tagNode)) return false;
		}
		// These setters run even when the elements are missing, so after a successful parse status
		// is never null, though its parts may be null.
		setStatusCode(node.getString("MMStatus", null));
		setStatusText(node.getString("StatusText", null));
		setDetail(node.getString("MMSStatusErrorCode", null));
		String senderAddress = node.getString("\\Sender", null);
		// Fall back to the sender number sub-tag.
		if(senderAddress == null || senderAddress.length() <= 0) senderAddress = node.getString("\\Sender\\Number", null);
		// A sender is created only when a non-empty address was found; otherwise the current
		// sender is kept.
		if(senderAddress != null && senderAddress.length() > 0) {
			sender = new PeerAddress();
			sender.setAddress(senderAddress);
		}
		// Absent elements overwrite these fields with null.
		serverID = node.getString("\\MMSRelayServerID", null);
		messageID = node.getString("\\MessageID", null);
		String standardTimestamp = node.getString("\\TimeStamp", null);
		// An absent or empty TimeStamp keeps any earlier timestamp.
		if(standardTimestamp != null && standardTimestamp.length() > 0) setTimestamp(standardTimestamp);
		return true;
	}
	
	/** 
	 * @see java.io.Externalizable#writeExternal(ObjectOutput)
	 */
	public void writeExternal(ObjectOutput out) throws java.io.IOException {
		// The write order here differs from the declaration order and must match readExternal
		// field for field, because the stream carries no field names.
		super.writeExternal(out);
		StreamWriter.writeExternal(out, sender);
		StreamWriter.writeExternal(out, serverID);
		StreamWriter.writeExternal(out, status);
		StreamWriter.writeExternal(out, messageID);
		StreamWriter.writeExternal(out, timestamp);
		StreamWriter.writeExternal(out, recipients);
	}
	
    /** 
     * @see java.io.Externalizable#readExternal(ObjectInput)
     */
	public void readExternal(ObjectInput in) throws java.io.IOException {
		super.readExternal(in);
		sender = (PeerAddress)StreamReader.readExternal(in);
		serverID = (String)StreamReader.readExternal(in);
		status = (Status)StreamReader.readExternal(in);
		messageID = (String)StreamReader.readExternal(in);
		timestamp = (MM7Timestamp)StreamReader.readExternal(in);
		recipients = (Recipient)StreamReader.readExternal(in);
	}

	/**
	 * Dumps the object.
	 */
	public void dump(PrintWriter writer) {
		// Parent output comes first, then the sender's and recipient's own dumps, then the
		// buffered scalar lines, and finally the status dump.
		super.dump(writer);
		
		if(sender != null) sender.dump(writer);
		if(recipients != null) recipients.dump(writer);
		
		StringBuffer buffer = new StringBuffer();
		if(serverID != null && serverID.length() > 0) buffer.append("\tMMSRelayServerID = \"").append(serverID).append("\"").append(Environment.LINE_SEPARATOR);
		if(messageID != null && messageID.length() > 0) buffer.append("\tMessageID = \"").append(messageID).append("\"").append(Environment.LINE_SEPARATOR);
		if(timestamp != null) buffer.append("\tTimeStamp = \"").append(timestamp.standardFormat()).append("\"").append(Environment.LINE_SEPARATOR);
	
		writer.print(buffer.toString());

		if(status != null) status.dump(writer);
	}
}
