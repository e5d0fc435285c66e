/*
 * Holds a list of recipient addresses for an MM7 message and moves it between a tag tree of Number
 * elements, an external stream and a text dump. Each Number child becomes one PeerAddress built
 * with setFullAddress, while output writes getAddress of each entry. Parsing and stream reading
 * append to the existing list rather than replacing it.
 */
package com.zalrelia.tag.mm7;

import com.zalrelia.Environment;
import com.zalrelia.StreamReader;
import com.zalrelia.StreamWriter;
import com.zalrelia.protocol.address.PeerAddress;
import com.zalrelia.tag.SOAPObject;
import com.zalrelia.tag.TagNode;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Vector;

public class Recipient extends SOAPObject {
	/**
	 * Holds PeerAddress objects in insertion order; finalize empties it and sets it to null, so
	 * the object cannot be used afterwards.
	 */
	private Vector recipients = new Vector();

	public Recipient() {
		super("Recipient");
	}

	public Recipient(TagNode node) {
		super(node);
	}

	public void finalize() {
		super.finalize();

		recipients.removeAllElements();
		recipients = null;
	}

	public int getCount() {
		return recipients.size();
	}

	/**
	 * Throws ArrayIndexOutOfBoundsException for an index outside 0 to getCount() - 1.
	 */
	public PeerAddress getRecipient(int index) {
		return (PeerAddress)recipients.elementAt(index);
	}

	public void addRecipient(PeerAddress recipient) {
		recipients.addElement(recipient);
	}

	public TagNode getTagNode() {
		TagNode node = super.getTagNode();

		PeerAddress recipient;
		Enumeration iterator = recipients.elements();
		while (iterator.hasMoreElements()) {
			recipient = (PeerAddress)iterator.nextElement();
			node.addNode("Number", recipient.getAddress());
		}

		return node;
	}

	public boolean setTagNode(TagNode node) {
		if (!super.setTagNode(node)) return false;

		Vector subnodes = node.getNodes("Number");
		for (int i = 0; i < subnodes.size(); i++) {
			TagNode subnode = (TagNode)subnodes.elementAt(i);

			String name = subnode.getName();
			// Number elements with an empty name or empty text are skipped silently instead of
			// failing the parse.
			if ((name != null) && (name.length() > 0)) {
				String value = subnode.getString();
				if ((value != null) && (value.length() > 0)) {
					PeerAddress address = new PeerAddress();
					address.setFullAddress(value);
					recipients.addElement(address);
				}
			}
		}

		return true;
	}

	public void writeExternal(ObjectOutput out) throws IOException {
		super.writeExternal(out);

		// The count comes first so readExternal knows how many entries follow; for example, two
		// recipients give 2 and then two objects.
		out.writeInt(recipients.size());

		Enumeration iterator = recipients.elements();
		while (iterator.hasMoreElements()) {
			StreamWriter.writeExternal(out, iterator.nextElement());
		}
	}

	public void readExternal(ObjectInput in) throws IOException {
		super.readExternal(in);

		int count = in.readInt();
		for (int i = 0; i < count; i++) recipients.addElement((PeerAddress)StreamReader.readExternal(in));
	}

	public void dump(PrintWriter pw) {
		super.dump(pw);
		
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < recipients.size(); i++) {
			PeerAddress recipient = (PeerAddress)recipients.elementAt(i);
			buffer.append("\taddress[").append(i).append("] = \"").append(recipient.getAddress()).append("\"").append(Environment.LINE_SEPARATOR);
		}
		pw.print(buffer.toString());
	}
}
