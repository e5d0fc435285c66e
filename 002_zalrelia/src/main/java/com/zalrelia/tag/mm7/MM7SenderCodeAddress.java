/*
 * Sender address variant that stores its address in a ShortCode child element and prints it under
 * that name in dumps.
 */
package com.zalrelia.tag.mm7;

import com.zalrelia.Environment;
import com.zalrelia.tag.TagNode;

import java.io.PrintWriter;

public class MM7SenderCodeAddress extends SenderAddress {
	public MM7SenderCodeAddress() {
	}

	public MM7SenderCodeAddress(TagNode node) {
		super(node);
	}

	public TagNode getTagNode() {
		TagNode node = super.getTagNode();

		node.addNode("ShortCode", getAddress());

		return node;
	}

	public boolean setTagNode(TagNode node) {
		if (!super.setTagNode(node)) return false;

		// A missing ShortCode element yields the null default, which overwrites any address set
		// earlier.
		setAddress(node.getString("\\ShortCode", null));

		return true;
	}

	public void dump(PrintWriter pw) {
		super.dump(pw);

		StringBuffer buffer = new StringBuffer();
		buffer.append("\tShortCode = \"").append(getAddress()).append("\"").append(Environment.LINE_SEPARATOR);
		pw.print(buffer.toString());
	}
}
