/*
 * Declares the MM7 delivery report request as an MM7MessageReport named by
 * MM7Command.DELIVERY_REPORT_REQUEST.
 */
package com.zalrelia.tag.mm7;

import com.zalrelia.tag.TagNode;

public class MM7DeliveryReportReq extends MM7MessageReport
	{
	public MM7DeliveryReportReq()
		{
		super(MM7Command.DELIVERY_REPORT_REQUEST);
		}

	public MM7DeliveryReportReq(TagNode node)
		{
		super(node);
		}
	}
