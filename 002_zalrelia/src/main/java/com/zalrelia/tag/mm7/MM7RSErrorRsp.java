/*
 * Relay server error response: an MM7Response with the RSErrorRsp tag name and no extra fields.
 */
package com.zalrelia.tag.mm7;

import com.zalrelia.tag.TagNode;

/**
 * Relay server error response.
 */
public class MM7RSErrorRsp extends MM7Response {

	public MM7RSErrorRsp() {
		super("RSErrorRsp");
	}

	public MM7RSErrorRsp(TagNode node) {
		super(node);
	}
}
