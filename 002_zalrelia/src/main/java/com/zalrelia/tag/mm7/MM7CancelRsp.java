/*
 * Declares the MM7 cancel response, named CancelRsp, as an MM7Response.
 */
package com.zalrelia.tag.mm7;

import com.zalrelia.tag.TagNode;

public class MM7CancelRsp extends MM7Response
	{
	public MM7CancelRsp()
		{
		super("CancelRsp");
		}

	public MM7CancelRsp(TagNode node)
		{
		super(node);
		}
	}
