/*
 * MM7Response under the ReadReplyRsp tag name, adding no fields of its own.
 */
package com.zalrelia.tag.mm7;

import com.zalrelia.tag.TagNode;

/**
 * Read reply response.
 */
public class MM7ReadReplyRsp extends MM7Response {

	public MM7ReadReplyRsp() {
		super("ReadReplyRsp");
	}

	public MM7ReadReplyRsp(TagNode node) {
		super(node);
	}
}
