/*
 * MM7MessageReport under the ReadReplyReq tag name, adding no fields of its own.
 */
package com.zalrelia.tag.mm7;

import com.zalrelia.tag.TagNode;

/**
 * Read reply request.
 */
public class MM7ReadReplyReq extends MM7MessageReport {

	public MM7ReadReplyReq() {
		super("ReadReplyReq");
	}

	public MM7ReadReplyReq(TagNode node) {
		super(node);
	}
}
