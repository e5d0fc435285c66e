/*
 * Sender address variant whose text dump adds a quoted SenderAddress line after the base output,
 * with tag and stream handling left to SenderAddress.
 */
package com.zalrelia.tag.mm7;

import com.zalrelia.Environment;
import com.zalrelia.tag.TagNode;

import java.io.PrintWriter;

public class MM7SenderAddress extends SenderAddress {
	public MM7SenderAddress() {
	}

	public MM7SenderAddress(TagNode node) {
		super(node);
	}

	public void dump(PrintWriter pw) {
		super.dump(pw);
		
		StringBuffer buffer = new StringBuffer();
		buffer.append("\tSenderAddress = \"").append(getAddress()).append("\"").append(Environment.LINE_SEPARATOR);
		pw.print(buffer.toString());
	}
}
