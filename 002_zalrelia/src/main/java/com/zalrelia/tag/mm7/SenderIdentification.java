/*
 * Describes who sends an MM7 request: a VASPID, a VASID and a sender address that is either a full
 * address or a short code. The concrete SenderAddress subclass that is stored decides how the
 * SenderAddress element is written. getTagNode emits only non-empty values, and setTagNode parses
 * them back through the same setters.
 */
package com.zalrelia.tag.mm7;

import com.zalrelia.Environment;
import com.zalrelia.StreamReader;
import com.zalrelia.StreamWriter;
import com.zalrelia.tag.SOAPObject;
import com.zalrelia.tag.TagNode;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.PrintWriter;

public class SenderIdentification extends SOAPObject {
	private String VASID;
	private String VASPID;
	/**
	 * Either an MM7SenderAddress or an MM7SenderCodeAddress, depending on which setter ran last;
	 * it is null until one of them is called.
	 */
	private SenderAddress senderAddress;
	public SenderIdentification() {
		super("SenderIdentification");
	}
	public SenderIdentification(final TagNode node) {
		super(node);
	}
	public void finalize() {
		super.finalize();
		VASID = VASPID = null;
		senderAddress = null;
	}
	public String getVASID() {
		return VASID;
	}
	public void setVASID(final String VASID) {
		this.VASID = VASID;
	}
	public String getVASPID() {
		return VASPID;
	}
	public void setVASPID(final String VASPID) {
		this.VASPID = VASPID;
	}
	public String getSenderAddress() {
		return (senderAddress != null ? senderAddress.getAddress() : null);
	}
	/**
	 * Each call replaces the held object, so setSenderAddress and setShortCode overwrite one
	 * another.
	 */
	public void setSenderAddress(final String senderAddress) {
		this.senderAddress = new MM7SenderAddress();
		this.senderAddress.setAddress(senderAddress);
	}
	public void setShortCode(final String senderAddress) {
		this.senderAddress = new MM7SenderCodeAddress();
		this.senderAddress.setAddress(senderAddress);
	}
	public TagNode getTagNode() {
		final TagNode node = super.getTagNode(); {
			if (VASPID != null && VASPID.length() > 0) {
				node.addNode("VASPID", VASPID);
			}
			if (VASID != null && VASID.length() > 0) {
				node.addNode("VASID", VASID);
			}
			// A plain sender address is written as text and skipped when empty. A short-code
			// holder is passed to addNode as an object, so that overload and the holder class
			// decide its form.
			if (senderAddress instanceof MM7SenderAddress) {
				final String address = senderAddress.getAddress();
				if (address != null && address.length() > 0) {
					node.addNode("SenderAddress", address);
				}
			} else if (senderAddress instanceof MM7SenderCodeAddress) {
				node.addNode("SenderAddress", senderAddress);
			}
		}
		return node;
	}
	public boolean setTagNode(final TagNode node) {
		if (super.setTagNode(node)) {
			VASPID = node.getString("\\VASPID", null);
			VASID = node.getString("\\VASID", null);
			// The short code is checked first; if the SenderAddress path also yields non-empty
			// text, setSenderAddress runs afterwards and replaces the short code.
			String address = node.getString("\\SenderAddress\\ShortCode", null);
			if (address != null && address.length() > 0) {
				setShortCode(address);
			}
			address = node.getString("\\SenderAddress", null);
			if (address != null && address.length() > 0) {
				setSenderAddress(address);
			}
			return true;
		}
		return false;
	}
	public void writeExternal(final ObjectOutput out) throws IOException {
		super.writeExternal(out);
		StreamWriter.writeExternal(out, VASPID);
		StreamWriter.writeExternal(out, VASID);
		// The write order VASPID, VASID, senderAddress must match the order readExternal reads
		// them in.
		StreamWriter.writeExternal(out, senderAddress);
	}
	public void readExternal(final ObjectInput in) throws IOException {
		super.readExternal(in);
		VASPID = (String) StreamReader.readExternal(in);
		VASID = (String) StreamReader.readExternal(in);
		senderAddress = (SenderAddress) StreamReader.readExternal(in);
	}
	public void dump(final PrintWriter pw) {
		super.dump(pw); {
			final StringBuffer buffer = new StringBuffer(); {
				buffer.append("\tVASPID = \"").append(VASPID).append("\"").append(Environment.LINE_SEPARATOR);
				buffer.append("\tVASID = \"").append(VASID).append("\"").append(Environment.LINE_SEPARATOR);
			}
			pw.print(buffer.toString());
			// The sender address dumps itself after the ID lines and is left out when null.
			if (senderAddress != null) {
				senderAddress.dump(pw);
			}
		}
	}
}
