/*
 * Extends the message data with an earliest delivery time, an expiry date and two booleans,
 * read-reply and distribution-indicator. Its tag, stream and dump handling each run the
 * MM7MessageData version first and then add these fields, so its stream data follows the parent's.
 * The delivery time is held as an MM7Timestamp created on demand, while the expiry date is kept as
 * the raw string.
 */
package com.zalrelia.tag.mm7;

import com.zalrelia.Environment;
import com.zalrelia.StreamReader;
import com.zalrelia.StreamWriter;
import com.zalrelia.tag.TagNode;

import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.PrintWriter;

/**
 * Replace request.
 */
public class MM7ReplaceReq extends MM7MessageData {
	/**
	 * Both booleans default to false and are emitted as elements only when true, so false and
	 * absent look the same in the tag form.
	 */
	private boolean readReply;
	private boolean distributionIndicator;
	private String expiryDate;
	/**
	 * Null until setDeliveryTime or parsing supplies a value; until then the string getter returns
	 * null and the millisecond getter returns -1.
	 */
	private MM7Timestamp deliveryTime;

	public MM7ReplaceReq() {
		super("ReplaceReq");
	}

	public MM7ReplaceReq(TagNode node) {
		super(node);
	}

	public void finalize() {
		super.finalize();
		deliveryTime = null;
		expiryDate = null;
	}

	/**
	 * Returns the expiry date.
	 */
	public String getExpiryDate() {
		return expiryDate;
	}

	/**
	 * Sets the expiry date.
	 */
	public void setExpiryDate(String expiryDate) {
		// Stored as given, with no parsing or format check.
		this.expiryDate = expiryDate;
	}
	
	/**
	 * Returns the delivery time.
	 */
	public String getDeliveryTime() {
		return (deliveryTime != null) ? deliveryTime.standardFormat() : null;
	}

	/**
	 * Returns the delivery time in milliseconds.
	 */
	public long getDeliveryTimeMilliseconds() {
		// -1L marks an unset delivery time.
		return (deliveryTime != null) ? deliveryTime.getMilliseconds() : -1L;
	}
	
	/**
	 * Sets the delivery time.
	 */
	public void setDeliveryTime(String deliveryTime) {
		// Reuses any existing timestamp object instead of replacing it.
		if(this.deliveryTime == null) this.deliveryTime = new MM7Timestamp();
		this.deliveryTime.setStandardTime(deliveryTime);
	}

	/**
	 * Returns the read reply.
	 */
	public boolean getReadReply() {
		return readReply;
	}

	/**
	 * Sets the read reply.
	 */
	public void setReadReply(boolean readReply) {
		this.readReply = readReply;
	}

	/**
	 * Returns the distribution indicator.
	 */
	public boolean getDistributionIndicator() {
		return distributionIndicator;
	}

	/**
	 * Sets the distribution indicator.
	 */
	public void setDistributionIndicator(boolean distributionIndicator) {
		this.distributionIndicator = distributionIndicator;
	}
	
	/*
	 * Returns the SOAP XML Tag.
	 */
	public TagNode getTagNode() {
		TagNode node = super.getTagNode();

		// Appended after all parent elements; EarliestDeliveryTime carries the timestamp in its
		// standard format.
		if(deliveryTime != null) node.addNode("EarliestDeliveryTime", deliveryTime.standardFormat());
		if(expiryDate != null && expiryDate.length() > 0) node.addNode("ExpiryDate", expiryDate);
		if(readReply) node.addNode("ReadReply", readReply);
		if(distributionIndicator) node.addNode("DistributionIndicator", distributionIndicator);
		
		return node;
	}
	
	/** 
	 * Sets the SOAP XML Tag.
	 */
	public boolean setTagNode(TagNode node) {
		if(!super.setTagNode(node)) return false;
		
		String standardTimestamp = node.getString("\\TimeStamp", null);
		if(standardTimestamp != null && standardTimestamp.length() > 0) setTimestamp(standardTimestamp);
		String standardDelivery = node.getString("\\EarliestDeliveryTime", null);
		// An absent or empty EarliestDeliveryTime keeps the current delivery time.
		if(standardDelivery != null && standardDelivery.length() > 0) setDeliveryTime(standardDelivery);
		expiryDate = node.getString("\\ExpiryDate", null);
		// Missing flag elements read as false, matching getTagNode, which omits them when false.
		readReply = node.getBoolean("\\ReadReply", false);
		distributionIndicator = node.getBoolean("\\DistributionIndicator", false);
		
		return true;
	}
	
	/** 
	 * @see java.io.Externalizable#writeExternal(ObjectOutput)
	 */
	public void writeExternal(ObjectOutput out) throws java.io.IOException {
		super.writeExternal(out);
		StreamWriter.writeExternal(out, deliveryTime);
		StreamWriter.writeExternal(out, expiryDate);
		// The booleans are written directly as primitives after the two object fields;
		// readExternal reads them back in this order.
		out.writeBoolean(readReply);
		out.writeBoolean(distributionIndicator);
	}
	
    /** 
     * @see java.io.Externalizable#readExternal(ObjectInput)
     */
	public void readExternal(ObjectInput in) throws java.io.IOException {
		super.readExternal(in);
		deliveryTime = (MM7Timestamp)StreamReader.readExternal(in);
		expiryDate = (String)StreamReader.readExternal(in); 
		readReply = in.readBoolean();
		distributionIndicator = in.readBoolean();
	}

	/**
	 * Dumps the object.
	 */
	public void dump(PrintWriter writer) {
		super.dump(writer);

		StringBuffer buffer = new StringBuffer();
		if(deliveryTime != null) buffer.append("\tEarliestDeliveryTime = \"").append(deliveryTime.standardFormat()).append("\"").append(Environment.LINE_SEPARATOR);
		if(expiryDate != null && expiryDate.length() > 0) buffer.append("\tExpiryDate = \"").append(expiryDate).append("\"").append(Environment.LINE_SEPARATOR);
		// Unlike the other fields, both flags are always printed, even when false.
		buffer.append("\tReadReply = ").append(readReply).append(Environment.LINE_SEPARATOR);
		buffer.append("\tDistributionIndicator = ").append(distributionIndicator).append(Environment.LINE_SEPARATOR);

		writer.print(buffer.toString());
	}
}
