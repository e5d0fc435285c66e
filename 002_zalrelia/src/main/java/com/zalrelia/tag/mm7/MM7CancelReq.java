/*
 * Declares the MM7 cancel request, named CancelReq, as an MM7Operation.
 */
package com.zalrelia.tag.mm7;

import com.zalrelia.tag.TagNode;

public class MM7CancelReq extends MM7Operation
	{
	public MM7CancelReq()
		{
		super("CancelReq");
		}

	public MM7CancelReq(TagNode node)
		{
		super(node);
		}
	}
