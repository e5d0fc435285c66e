/*
 * Holds the message fields shared by MM7 request types and converts them between Java fields, a
 * SOAP TagNode tree and an Externalizable stream. Each conversion method first delegates to
 * MM7Request and then handles this class's fields, and subclasses extend the same pattern by
 * calling super first. Timestamp, content and recipients are nested objects created lazily on the
 * first setter or add call, so until then their getters return null, 0 or -1. writeExternal and
 * readExternal must keep the same field order, and getTagNode and setTagNode must use the same
 * element names.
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
 *  Message data.
 */
public class MM7MessageData extends MM7Request {
	private String serviceCode;
	private String linkID;
	/**
	 * Parsed timestamp object; the string and millisecond accessors all read and write this one
	 * instance.
	 */
	private MM7Timestamp timestamp;
	private String priority;
	private String subject;
	/**
	 * Holds only a reference here, set through setContentReference or parsed from the Content
	 * element.
	 */
	private Content content;
	/**
	 * Created on the first added recipient; while null, the count is 0 and every index returns
	 * null.
	 */
	private Recipients recipients;

	public MM7MessageData(String tagName) {
		super(tagName);
	}

	public MM7MessageData(TagNode node) {
		super(node);
	}

	public void finalize() {
		super.finalize();
		serviceCode = null;
		linkID = null;
		timestamp = null;
		priority = null;
		subject = null;
		content = null;
		recipients = null;
	}

	/**
	 * Returns the service code.
	 */
	public String getServiceCode() {
		return serviceCode;
	}

	/**
	 * Sets the service code.
	 */
	public void setServiceCode(String serviceCode) {
		this.serviceCode = serviceCode;
	}

	/**
	 * Returns the link ID.
	 */
	public String getLinkID() {
		return linkID;
	}

	/**
	 * Sets the link ID.
	 */
	public void setLinkID(String linkID) {
		this.linkID = linkID;
	}

	/**
	 * Returns the timestamp milliseconds.
	 */
	public long getTimestampMilliseconds() {
		// -1 signals that no timestamp was ever set or parsed, so callers must check for it before
		// using the value as a time.
		return (timestamp != null) ? timestamp.getMilliseconds() : -1;
	}

	/**
	 * Sets the timestamp milliseconds.
	 */
	public void setTimestampMilliseconds(long milliseconds) {
		// Because the timestamp is created on demand, a later getTimestamp returns text rather
		// than null.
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
	 * Returns the priority level.
	 */
	public String getPriority() {
		return priority;
	}

	/**
	 * Sets the priority level.
	 */
	public void setPriority(String priority) {
		// The stored value is whatever PriorityLevel.normalize returns, which is the same
		// normalization setTagNode applies to a parsed Priority element, so both paths store
		// comparable values.
		this.priority = PriorityLevel.normalize(priority);
	}

	/**
	 * Returns the subject.
	 */
	public String getSubject() {
		return subject;
	}

	/**
	 * Sets the subject.
	 */
	public void setSubject(String subject) {
		this.subject = subject;
	}

	/**
	 * Returns the content reference.
	 */
	public String getContentReference() {
		return (content != null) ? content.getReference() : null;
	}

	/**
	 * Sets the content reference.
	 */
	public void setContentReference(String contentRef) {
		if(content == null) content = new Content();
		content.setReference(contentRef);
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
		// With no recipients, every index returns null; otherwise bounds handling is left to
		// Recipients.getRecipient.
		return (recipients != null) ? recipients.getRecipient(index) : null;
	}
	
	/**
	 * Adds a new recipient.
	 */
	public void addRecipient(String recipient) {
		if(recipients == null) recipients = new Recipients();
		// The string form is wrapped in a new PeerAddress before it is stored.
		recipients.addRecipient(new PeerAddress(recipient));
	}
	
	/**
	 * Adds a new recipient.
	 */
	public void addRecipient(PeerAddress recipient) {
		if(recipients == null) recipients = new Recipients();
		recipients.addRecipient(recipient);
	}

	/**
	 * Adds a new recipient.
	 */
	public void addRecipient(RFC2822Address recipient) {
		if(recipients == null) recipients = new Recipients();
		recipients.addRecipient(recipient);
	}

	/*
	 * Returns the SOAP XML Tag.
	 */
	public TagNode getTagNode() {
		// Children are appended after those the parent adds, in the order Recipients, ServiceCode,
		// LinkedID, TimeStamp, Priority, Subject, Content; null or empty strings produce no
		// element.
		TagNode node = super.getTagNode();

		if(recipients != null) node.addNode(recipients);
		if(serviceCode != null && serviceCode.length() > 0) node.addNode("ServiceCode", serviceCode);
		// The link ID is written under the element name LinkedID, the same name setTagNode reads.
		if(linkID != null && linkID.length() > 0) node.addNode("LinkedID", linkID);
		if(timestamp != null) node.addNode("TimeStamp", timestamp.standardFormat());
		if(priority != null && priority.length() > 0) node.addNode("Priority", priority);
		if(subject != null && subject.length() > 0) node.addNode("Subject", subject);
		if(content != null) node.addNode(content);
		
		return node;
	}
	
	/** 
	 * Sets the SOAP XML Tag.
	 */
	public boolean setTagNode(TagNode node) {
		// Parsing stops with false at the first failure, whether from the parent or from a nested
		// Recipients or Content node, and fields already assigned stay in place.
		if(!super.setTagNode(node)) return false;
		TagNode tagNode = node.getNode("Recipients");
		if(tagNode != null) {
			recipients = new Recipients();
			if(!recipients.setTagNode(tagNode)) return false;
		}
		// A missing element yields the null default, so these fields are overwritten even when the
		// element is absent.
		serviceCode = node.getString("\\ServiceCode", null);
		linkID = node.getString("\\LinkedID", null);
		String standardTimestamp = node.getString("\\TimeStamp", null);
		// An absent or empty TimeStamp leaves any existing timestamp untouched rather than
		// clearing it.
		if(standardTimestamp != null && standardTimestamp.length() > 0) setTimestamp(standardTimestamp);
		priority = PriorityLevel.normalize(node.getString("\\Priority", null));
		subject = node.getString("\\Subject", null);
		tagNode = node.getNode("Content");
		if(tagNode != null) {
			content = new Content();
			if(!content.setTagNode(tagNode)) return false;
		}
		return true;
	}
	
	/** 
	 * @see java.io.Externalizable#writeExternal(ObjectOutput)
	 */
	public void writeExternal(ObjectOutput out) throws java.io.IOException {
		// Fields are written after the parent's data in a fixed order that readExternal mirrors
		// exactly; reordering either side misaligns every later value, including subclass fields.
		super.writeExternal(out);
		StreamWriter.writeExternal(out, serviceCode);
		StreamWriter.writeExternal(out, linkID);
		StreamWriter.writeExternal(out, timestamp);
		StreamWriter.writeExternal(out, priority);
		StreamWriter.writeExternal(out, subject);
		StreamWriter.writeExternal(out, content);
		StreamWriter.writeExternal(out, recipients);
	}
	
    /** 
     * @see java.io.Externalizable#readExternal(ObjectInput)
     */
	public void readExternal(ObjectInput in) throws java.io.IOException {
		super.readExternal(in);
		serviceCode = (String)StreamReader.readExternal(in);
		linkID = (String)StreamReader.readExternal(in);
		timestamp = (MM7Timestamp)StreamReader.readExternal(in);
		priority = (String)StreamReader.readExternal(in);
		subject = (String)StreamReader.readExternal(in);
		content = (Content)StreamReader.readExternal(in);
		recipients = (Recipients)StreamReader.readExternal(in);
	}

	/**
	 * Dumps the object.
	 */
	public void dump(PrintWriter writer) {
		// Output order is parent fields, then recipients, the scalar lines, and finally content;
		// each line is tab-indented and empty values are left out.
		super.dump(writer);
		
		if(recipients != null) recipients.dump(writer);
		
		StringBuffer buffer = new StringBuffer();
		if(serviceCode != null && serviceCode.length() > 0) buffer.append("\tServiceCode = \"").append(serviceCode).append("\"").append(Environment.LINE_SEPARATOR);
		if(linkID != null && linkID.length() > 0) buffer.append("\tLinkedID = \"").append(linkID).append("\"").append(Environment.LINE_SEPARATOR);
		if(timestamp != null) buffer.append("\tTimeStamp = \"").append(timestamp.standardFormat()).append("\"").append(Environment.LINE_SEPARATOR);
		// Priority is printed unquoted, unlike the other string fields.
		if(priority != null && priority.length() > 0) buffer.append("\tPriority = ").append(priority).append(Environment.LINE_SEPARATOR);
		if(subject != null && subject.length() > 0) buffer.append("\tSubject = \"").append(subject).append("\"").append(Environment.LINE_SEPARATOR);
		writer.print(buffer.toString());
		
		if(content != null) content.dump(writer);
	}
}
