/*
 * Models the reply-charging settings of an MM7 request: a deadline string and a size limit. Both
 * are carried as attributes on the ReplyCharging element itself rather than as child elements.
 * getTagNode and setTagNode map them to replyDeadline and replyChargingSize, while writeExternal
 * and readExternal stream them in a fixed order.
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

public class ReplyCharging extends SOAPObject {
	private String deadline;
	/**
	 * Zero means unset: getTagNode omits the attribute for zero or negative values, and setTagNode
	 * restores 0 when the attribute is missing.
	 */
	private int chargingSize;
	public ReplyCharging() {
		super("ReplyCharging");
	}
	public ReplyCharging(final TagNode node) {
		super(node);
	}
	public void finalize() {
		super.finalize();
		deadline = null;
	}
	public int getChargingSize() {
		return chargingSize;
	}
	public void setChargingSize(final int chargingSize) {
		this.chargingSize = chargingSize;
	}
	public String getdeadline() {
		return deadline;
	}
	public void setdeadline(final String deadline) {
		this.deadline = deadline;
	}
	public TagNode getTagNode() {
		final TagNode node = super.getTagNode(); {
			// subnode is the same object as node, so both attributes land on the ReplyCharging
			// element.
			TagNode subnode = node; {
				if (deadline != null) {
					subnode.addAttribute("replyDeadline", deadline);
				}
				if (chargingSize > 0) {
					subnode.addAttribute("replyChargingSize", chargingSize);
				}
			}
		}
		return node;
	}
	public boolean setTagNode(final TagNode node) {
		if (super.setTagNode(node)) {
			deadline = node.getString("\\.replyDeadline", null);
			chargingSize = node.getInteger("\\.replyChargingSize", 0);
			return true;
		}
		return false;
	}
	public void writeExternal(final ObjectOutput out) throws IOException {
		super.writeExternal(out); {
			// Size goes before deadline, and readExternal reads them in this same order, so
			// reordering one side alone corrupts the stream.
			out.writeInt(chargingSize);
			StreamWriter.writeExternal(out, deadline);
		}
	}
	public void readExternal(final ObjectInput in) throws IOException {
		super.readExternal(in); {
			chargingSize = in.readInt();
			deadline = (String) StreamReader.readExternal(in);
		}
	}
	public void dump(final PrintWriter pw) {
		super.dump(pw); {
			final StringBuffer buffer = new StringBuffer(); {
				buffer.append("\tdeadline = \"").append(deadline).append("\"").append(Environment.LINE_SEPARATOR);
				buffer.append("\tchargingSize = \"").append(chargingSize).append("\"").append(Environment.LINE_SEPARATOR);
			}
			pw.print(buffer.toString());
		}
	}
}
