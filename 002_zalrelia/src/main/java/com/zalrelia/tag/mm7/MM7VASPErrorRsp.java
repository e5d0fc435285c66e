/*
 * Error response with the command name VASPErrorRsp, adding nothing to MM7Response's status
 * handling.
 */
package com.zalrelia.tag.mm7;

import com.zalrelia.tag.TagNode;

public class MM7VASPErrorRsp extends MM7Response {
	public MM7VASPErrorRsp() {
		super("VASPErrorRsp");
	}

	public MM7VASPErrorRsp(TagNode node) {
		super(node);
	}
}
