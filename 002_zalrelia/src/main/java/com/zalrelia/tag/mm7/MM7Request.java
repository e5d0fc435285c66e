/*
 * Holds the sender identification shared by MM7 request messages and carries it through each form
 * the base object supports: tag tree, external stream and text dump. All three accessor pairs go
 * through one lazily created SenderIdentification, so a getter returns null until some setter has
 * run or a parsed node has supplied the element. Each override calls the superclass first and then
 * handles this one field, so this field always follows the base data in the same order.
 */
package com.zalrelia.tag.mm7;

import com.zalrelia.StreamReader;
import com.zalrelia.StreamWriter;
import com.zalrelia.tag.TagNode;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.PrintWriter;

public class MM7Request extends MM7Object {
	/**
	 * Null until a setter or setTagNode creates it; getTagNode and dump skip it while it is null.
	 */
	protected SenderIdentification senderIdentification;

	public MM7Request(String command) {
		super(command);
	}

	public MM7Request(TagNode node) {
		super(node);
	}

	public void finalize() {
		super.finalize();

		senderIdentification = null;
	}

	public String getVASID() {
		return (senderIdentification != null) ? senderIdentification.getVASID() : null;
	}

	public void setVASID(String VASID) {
		if (senderIdentification == null) senderIdentification = new SenderIdentification();
		senderIdentification.setVASID(VASID);
	}

	public String getVASPID() {
		return (senderIdentification != null) ? senderIdentification.getVASPID() : null;
	}

	public void setVASPID(String VASPID) {
		if (senderIdentification == null) senderIdentification = new SenderIdentification();
		senderIdentification.setVASPID(VASPID);
	}

	public String getSenderAddress() {
		return (senderIdentification != null) ? senderIdentification.getSenderAddress() : null;
	}

	public void setSenderAddress(String senderAddress) {
		if (senderIdentification == null) senderIdentification = new SenderIdentification();
		senderIdentification.setSenderAddress(senderAddress);
	}

	public TagNode getTagNode() {
		TagNode node = super.getTagNode();

		if (senderIdentification != null) node.addNode(senderIdentification);

		return node;
	}

	public boolean setTagNode(TagNode node) {
		if (!super.setTagNode(node)) return false;

		// A missing SenderIdentification element is not an error and leaves the field as it was; a
		// present element that fails to parse makes the whole parse return false.
		TagNode subnode = node.getNode("SenderIdentification");
		if (subnode != null) {
			senderIdentification = new SenderIdentification();
			if (!senderIdentification.setTagNode(subnode)) return false;
		}

		return true;
	}

	public void writeExternal(ObjectOutput out) throws IOException {
		super.writeExternal(out);

		StreamWriter.writeExternal(out, senderIdentification);
	}

	public void readExternal(ObjectInput in) throws IOException {
		super.readExternal(in);

		senderIdentification = (SenderIdentification)StreamReader.readExternal(in);
	}

	public void dump(PrintWriter pw) {
		super.dump(pw);

		if (senderIdentification != null) senderIdentification.dump(pw);
	}
}
