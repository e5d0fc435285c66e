/*
 * Submit response that adds an optional MessageID to the status handled by MM7Response. The ID is
 * written as a tag only when non-empty, parsed back with a null default, streamed after the
 * superclass fields and printed in quotes in dumps when present.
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

public class MM7SubmitRsp extends MM7Response {
	private String messageID;

	public MM7SubmitRsp() {
		super("SubmitRsp");
	}

	public MM7SubmitRsp(TagNode node) {
		super(node);
	}

	public void finalize() {
		super.finalize();

		messageID = null;
	}

	public String getMessageID() {
		return messageID;
	}

	public void setMessageID(String messageID) {
		this.messageID = messageID;
	}

	public TagNode getTagNode() {
		TagNode node = super.getTagNode();

		if ((messageID != null) && (messageID.length() > 0)) node.addNode("MessageID", messageID);

		return node;
	}

	public boolean setTagNode(TagNode node) {
		if (!super.setTagNode(node)) return false;

		// An absent MessageID element leaves the field null, overwriting any ID set before
		// parsing.
		messageID = node.getString("\\MessageID", null);

		return true;
	}

	public void writeExternal(ObjectOutput out) throws IOException {
		super.writeExternal(out);

		// Written after the status, so readExternal, which reads in the same order, finds it last.
		StreamWriter.writeExternal(out, messageID);
	}

	public void readExternal(ObjectInput in) throws IOException {
		super.readExternal(in);

		messageID = (String)StreamReader.readExternal(in);
	}

	public void dump(PrintWriter pw) {
		super.dump(pw);

		StringBuffer buffer = new StringBuffer();
		if ((messageID != null) && (messageID.length() > 0)) buffer.append("\tMessageID = \"").append(messageID).append("\"").append(Environment.LINE_SEPARATOR);
		pw.print(buffer.toString());
	}
}
