/*
 * Declares the MM7 delivery report response as an MM7Response named by
 * MM7Command.DELIVERY_REPORT_RESPONSE.
 */
package com.zalrelia.tag.mm7;

import com.zalrelia.tag.TagNode;

public class MM7DeliveryReportRsp extends MM7Response
	{
	public MM7DeliveryReportRsp()
		{
		super(MM7Command.DELIVERY_REPORT_RESPONSE);
		}

	public MM7DeliveryReportRsp(TagNode node)
		{
		super(node);
		}
	}
