/*
 * Extends MM7Request with a single message ID, passing it through the tag form, the Externalizable
 * stream and the dump after the parent's handling.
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
 * MM7 operation.
 */
public class MM7Operation extends MM7Request {
	/**
	 * Null or empty values are left out of both the tag and the dump output.
	 */
	private String messageID;

	public MM7Operation(String tagName) {
		super(tagName);
	}

	public MM7Operation(TagNode node) {
		super(node);
	}

	public void finalize() {
		super.finalize();
		messageID = null;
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
	
	/*
	 * Returns the SOAP XML Tag.
	 */
	public TagNode getTagNode() {
		TagNode node = super.getTagNode();

		// Appended after the parent's elements.
		if(messageID != null && messageID.length() > 0) node.addNode("MessageID", messageID);
		return node;
	}
	
	/** 
	 * Sets the SOAP XML Tag.
	 */
	public boolean setTagNode(TagNode node) {
		// A parent parsing failure stops here and leaves messageID unchanged.
		if(!super.setTagNode(node)) return false;

		// A missing MessageID element resets the field to null rather than keeping an earlier
		// value.
		messageID = node.getString("\\MessageID", null);
		
		return true;
	}
	
	/** 
	 * @see java.io.Externalizable#writeExternal(ObjectOutput)
	 */
	public void writeExternal(ObjectOutput out) throws java.io.IOException {
		super.writeExternal(out);
		// Written last, after all parent fields; readExternal must read it at the same point.
		StreamWriter.writeExternal(out, messageID);
	}
	
    /** 
     * @see java.io.Externalizable#readExternal(ObjectInput)
     */
	public void readExternal(ObjectInput in) throws java.io.IOException {
		super.readExternal(in);
		messageID = (String)StreamReader.readExternal(in);
	}

	/**
	 * Dumps the object.
	 */
	public void dump(PrintWriter writer) {
		super.dump(writer);

		StringBuffer buffer = new StringBuffer();
		if(messageID != null && messageID.length() > 0) buffer.append("\tMessageID = \"").append(messageID).append("\"").append(Environment.LINE_SEPARATOR);
		writer.print(buffer.toString());
	}
}
