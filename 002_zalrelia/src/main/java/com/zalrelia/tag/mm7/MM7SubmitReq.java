/*
 * Models an MM7 submit request: the message data from MM7MessageData plus scheduling, reporting,
 * charging and distribution options and an optional ReplyCharging block. Fields move between a tag
 * tree, an external stream and a text dump, and each path runs the superclass step first. Optional
 * strings are emitted only when non-empty and the three flags only when true, so parsing back
 * turns absent flags into false and absent strings into null. writeExternal and readExternal must
 * list the fields in the same order, since the stream carries no field names.
 */
package com.zalrelia.tag.mm7;

import com.zalrelia.Environment;
import com.zalrelia.StreamReader;
import com.zalrelia.StreamWriter;
import com.zalrelia.tag.TagNode;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.PrintWriter;

public class MM7SubmitReq extends MM7MessageData {
	private String messageClass;
	/**
	 * Created on demand by either delivery-time setter; null means no EarliestDeliveryTime is
	 * written.
	 */
	private MM7Timestamp deliveryTime;
	private String expiryDate;
	private boolean readReply;
	private boolean deliveryReport;
	private String chargedParty;
	private String chargedPartyID;
	private boolean distributionIndicator;

	private ReplyCharging replyCharging;

	public MM7SubmitReq() {
		super("SubmitReq");
	}

	public MM7SubmitReq(TagNode node) {
		super(node);
	}

	public void finalize() {
		super.finalize();

		messageClass = null;
		deliveryTime = null;
		expiryDate = null;
		chargedParty = null;
		chargedPartyID = null;
		replyCharging = null;
	}

	public String getMessageClass() {
		return messageClass;
	}

	public void setMessageClass(String messageClass) {
		this.messageClass = messageClass;
	}

	public String getExpiryDate() {
		return expiryDate;
	}

	public void setExpiryDate(String expiryDate) {
		this.expiryDate = expiryDate;
	}

	/**
	 * Returns -1 as the unset marker when no delivery time exists.
	 */
	public long getDeliveryTimeMilliseconds() {
		return (deliveryTime != null) ? deliveryTime.getMilliseconds() : -1;
	}

	public void setDeliveryTimeMilliseconds(long milliseconds) {
		if (deliveryTime == null) deliveryTime = new MM7Timestamp();
		deliveryTime.setMilliseconds(milliseconds);
	}

	public String getDeliveryTime() {
		return (deliveryTime != null) ? deliveryTime.standardFormat() : null;
	}

	/**
	 * The string goes through MM7Timestamp.setStandardTime, which parses only the first 19
	 * characters and, for a string of 19 or fewer, prints a message and leaves the time as it was;
	 * the timestamp object is still created.
	 */
	public void setDeliveryTime(String standardTime) {
		if (deliveryTime == null) deliveryTime = new MM7Timestamp();
		deliveryTime.setStandardTime(standardTime);
	}

	public boolean getReadReply() {
		return readReply;
	}

	public void setReadReply(boolean readReply) {
		this.readReply = readReply;
	}

	public boolean getDeliveryReport() {
		return deliveryReport;
	}

	public void setDeliveryReport(boolean deliveryReport) {
		this.deliveryReport = deliveryReport;
	}

	public String getChargedParty() {
		return chargedParty;
	}

	/**
	 * Stored through ChargedParty.normalize, the same step setTagNode applies to parsed values.
	 */
	public void setChargedParty(String chargedParty) {
		this.chargedParty = ChargedParty.normalize(chargedParty);
	}

	public String getChargedPartyID() {
		return chargedPartyID;
	}

	public void setChargedPartyID(String chargedPartyID) {
		this.chargedPartyID = chargedPartyID;
	}

	public boolean getDistributionIndicator() {
		return distributionIndicator;
	}

	public void setDistributionIndicator(boolean distributionIndicator) {
		this.distributionIndicator = distributionIndicator;
	}

	public TagNode getTagNode() {
		TagNode node = super.getTagNode();

		if ((messageClass != null) && (messageClass.length() > 0)) node.addNode("MessageClass", messageClass);

		if (deliveryTime != null) node.addNode("EarliestDeliveryTime", deliveryTime.standardFormat());

		if ((expiryDate != null) && (expiryDate.length() > 0)) node.addNode("ExpiryDate", expiryDate);

		// Flags are written only when true; a false flag is simply absent, and setTagNode reads
		// that back as false.
		if (readReply) node.addNode("ReadReply", readReply);

		if (deliveryReport) node.addNode("DeliveryReport", deliveryReport);

		if ((chargedParty != null) && (chargedParty.length() > 0)) node.addNode("ChargedParty", chargedParty);

		if ((chargedPartyID != null) && (chargedPartyID.length() > 0)) node.addNode("ChargedPartyID", chargedPartyID);

		if (distributionIndicator) node.addNode("DistributionIndicator", distributionIndicator);

		if (replyCharging != null) node.addNode(replyCharging);

		return node;
	}

	public boolean setTagNode(TagNode node) {
		if (!super.setTagNode(node)) return false;

		// ReplyCharging is parsed before the scalar fields, so if it fails the method returns
		// false with the scalars untouched; when the element is absent, any earlier replyCharging
		// is kept.
		TagNode subnode = node.getNode("ReplyCharging");
		if (subnode != null) {
			replyCharging = new ReplyCharging();
			if (!replyCharging.setTagNode(subnode)) return false;
		}

		messageClass = node.getString("\\MessageClass", null);

		// Delivery time is set only for a non-empty value; otherwise the existing deliveryTime
		// object, if any, stays, unlike the other fields, which are overwritten with their
		// defaults.
		String standardDelivery = node.getString("\\EarliestDeliveryTime", null);
		if ((standardDelivery != null) && (standardDelivery.length() > 0)) setDeliveryTime(standardDelivery);

		expiryDate = node.getString("\\ExpiryDate", null);
		readReply = node.getBoolean("\\ReadReply", false);
		deliveryReport = node.getBoolean("\\DeliveryReport", false);

		chargedParty = ChargedParty.normalize(node.getString("\\ChargedParty", null));
		chargedPartyID = node.getString("\\ChargedPartyID", null);
		distributionIndicator = node.getBoolean("\\DistributionIndicator", false);

		return true;
	}

	public void writeExternal(ObjectOutput out) throws IOException {
		super.writeExternal(out);

		// Field order here is the stream format: readExternal reads the same sequence, with
		// booleans as raw values and objects through StreamWriter.
		StreamWriter.writeExternal(out, messageClass);
		StreamWriter.writeExternal(out, deliveryTime);
		StreamWriter.writeExternal(out, expiryDate);
		out.writeBoolean(readReply);
		out.writeBoolean(deliveryReport);
		StreamWriter.writeExternal(out, chargedParty);
		StreamWriter.writeExternal(out, chargedPartyID);
		out.writeBoolean(distributionIndicator);
		StreamWriter.writeExternal(out, replyCharging);
	}

	public void readExternal(ObjectInput in) throws IOException {
		super.readExternal(in);

		messageClass = (String)StreamReader.readExternal(in);
		// Each cast must match the type written at the same position in writeExternal, or the read
		// fails with a ClassCastException.
		deliveryTime = (MM7Timestamp)StreamReader.readExternal(in);
		expiryDate = (String)StreamReader.readExternal(in);
		readReply = in.readBoolean();
		deliveryReport = in.readBoolean();
		chargedParty = (String)StreamReader.readExternal(in);
		chargedPartyID = (String)StreamReader.readExternal(in);
		distributionIndicator = in.readBoolean();
		replyCharging = (ReplyCharging)StreamReader.readExternal(in);
	}

	public void dump(PrintWriter pw) {
		super.dump(pw);
		
		StringBuffer buffer = new StringBuffer();
		if ((messageClass != null) && (messageClass.length() > 0)) buffer.append("\tMessageClass = \"").append(messageClass).append("\"").append(Environment.LINE_SEPARATOR);
		if (deliveryTime != null) buffer.append("\tEarliestDeliveryTime = \"").append(deliveryTime.standardFormat()).append("\"").append(Environment.LINE_SEPARATOR);
		if ((expiryDate != null) && (expiryDate.length() > 0)) buffer.append("\tExpiryDate = \"").append(expiryDate).append("\"").append(Environment.LINE_SEPARATOR);
		// The three flags are printed on every dump, true or false, while strings and the
		// timestamp appear only when set.
		buffer.append("\tReadReply = ").append(readReply).append(Environment.LINE_SEPARATOR);
		buffer.append("\tDeliveryReport = ").append(deliveryReport).append(Environment.LINE_SEPARATOR);
		if ((chargedParty != null) && (chargedParty.length() > 0)) buffer.append("\tChargedParty = ").append(chargedParty).append(Environment.LINE_SEPARATOR);
		if ((chargedPartyID != null) && (chargedPartyID.length() > 0)) buffer.append("\tChargedPartyID = ").append(chargedPartyID).append(Environment.LINE_SEPARATOR);
		buffer.append("\tDistributionIndicator = ").append(distributionIndicator).append(Environment.LINE_SEPARATOR);
		pw.print(buffer.toString());

		if (replyCharging != null) replyCharging.dump(pw);
	}
}
