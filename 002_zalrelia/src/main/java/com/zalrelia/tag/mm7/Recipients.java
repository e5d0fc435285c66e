/*
 * Holds an ordered list of MM7 recipient addresses and converts it to and from a TagNode tree, an
 * externalized stream and a text dump. getTagNode writes every address under one To child, as an
 * RFC2822Address element or, for any other PeerAddress, as a Number element. setTagNode reads
 * those children back and appends them to whatever the list already holds.
 */
package com.zalrelia.tag.mm7;

import com.zalrelia.Environment;
import com.zalrelia.StreamReader;
import com.zalrelia.StreamWriter;
import com.zalrelia.protocol.address.PeerAddress;
import com.zalrelia.protocol.address.RFC2822Address;
import com.zalrelia.tag.SOAPObject;
import com.zalrelia.tag.TagNode;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Vector;

public class Recipients extends SOAPObject {
	/**
	 * Holds PeerAddress instances in insertion order; getRecipient, getTagNode and the serializers
	 * cast each element back to PeerAddress.
	 */
	private Vector recipients;
	public Recipients() {
		super("Recipients");
		recipients = new Vector();
	}
	public Recipients(final TagNode node) {
		super(node);
		recipients = new Vector();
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
	 * An index outside 0 to getCount()-1 throws ArrayIndexOutOfBoundsException, as
	 * Vector.elementAt does.
	 */
	public PeerAddress getRecipient(final int index) {
		return (PeerAddress) (recipients.elementAt(index));
	}
	public void addRecipient(final PeerAddress recipient) {
		recipients.addElement(recipient);
	}
	public TagNode getTagNode() {
		final TagNode node = super.getTagNode(); {
			TagNode subnode = new TagNode("To");
			for (final Enumeration iterator = recipients.elements(); iterator.hasMoreElements();) {
				final PeerAddress recipient = (PeerAddress) iterator.nextElement();
				// An RFC2822 address keeps its displayOnly flag as an attribute, written only when
				// true; any other PeerAddress becomes a plain Number element holding getAddress().
				if (recipient instanceof RFC2822Address) {
					final TagNode addressNode = new TagNode("RFC2822Address"); {
						if (((RFC2822Address) recipient).displayOnly()) {
							addressNode.addAttribute("displayOnly", "true");
						}
						addressNode.setString(((RFC2822Address) recipient).getAddress());
					}
					subnode.addNode(addressNode);
				} else {
					subnode.addNode("Number", recipient.getAddress());
				}
			}
			node.addNode(subnode);
		}
		return node;
	}
	/**
	 * Appends rather than replaces, so recipients already in the list stay. Children with an empty
	 * name or empty text are skipped, and every name other than RFC2822Address, including Number,
	 * yields a plain PeerAddress.
	 */
	public boolean setTagNode(final TagNode node) {
		if (super.setTagNode(node)) {
			TagNode subnode = node.getNode("To");
			
			final Vector subnodes = subnode.getNodes();
			for (int i = 0; i < subnodes.size(); i++) {
				subnode = (TagNode) (subnodes.elementAt(i));
				final String name = subnode.getName();
				
				if (name != null && name.length() > 0) {
					final String value = subnode.getString();
					
					if (value != null && value.length() > 0) {
						PeerAddress address = null;
						
						// A missing displayOnly attribute reads as false, matching getTagNode,
						// which writes the attribute only when it is true.
						if (name.equals("RFC2822Address")) {
							address = new RFC2822Address();
							((RFC2822Address) address).setDisplayOnly(subnode.getBoolean("\\.displayOnly", false));
						} else {
							address = new PeerAddress();
						}
						// Both address kinds receive the raw element text through setFullAddress.
						address.setFullAddress(value);
						
						recipients.addElement(address);
					}
				}
			}
			return true;
		}
		return false;
	}
	public void writeExternal(final ObjectOutput out) throws IOException {
		super.writeExternal(out); {
			// The count goes first so readExternal knows how many addresses follow, and the two
			// methods must keep the same order.
			out.writeInt(recipients.size());
			for (final Enumeration iterator = recipients.elements(); iterator.hasMoreElements();) {
				StreamWriter.writeExternal(out, iterator.nextElement());
			}
		}
	}
	public void readExternal(final ObjectInput in) throws IOException {
		super.readExternal(in); {
			final int count = in.readInt();
			for (int i = 0; i < count; i++) {
				// Each object read is cast to PeerAddress, so a stream holding another type fails
				// with ClassCastException.
				recipients.addElement((PeerAddress) StreamReader.readExternal(in));
			}
		}
	}
	public void dump(final PrintWriter pw) {
		super.dump(pw); {
			final StringBuffer buffer = new StringBuffer();
			for (int i = 0; i < recipients.size(); i++) {
				final PeerAddress recipient = (PeerAddress) recipients.elementAt(i);
				// Prints one line per recipient, e.g. two recipients give address[0] and
				// address[1], each quoting getAddress().
				buffer.append("\taddress[").append(i).append("] = \"").append(recipient.getAddress()).append("\"").append(Environment.LINE_SEPARATOR);
			}
			pw.print(buffer.toString());
		}
	}
}
