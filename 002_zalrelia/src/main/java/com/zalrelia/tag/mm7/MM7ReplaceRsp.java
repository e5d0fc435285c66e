/*
 * MM7Response under the ReplaceRsp tag name, adding no fields of its own.
 */
package com.zalrelia.tag.mm7;

import com.zalrelia.tag.TagNode;

/**
 * Replace response.
 */
public class MM7ReplaceRsp extends MM7Response {

	public MM7ReplaceRsp() {
		super("ReplaceRsp");
	}

	public MM7ReplaceRsp(TagNode node) {
		super(node);
	}
}
