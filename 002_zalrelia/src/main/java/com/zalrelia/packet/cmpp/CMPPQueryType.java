/*
 * Labels a query-type byte: 0 is total, 1 is service, others are reserved.
 */
package com.zalrelia.packet.cmpp;

public class CMPPQueryType
{
	public static String toString(byte query_type)
	{
		switch (query_type)
		{
		case 0 : return("total");
		case 1 : return("service");
		default : return("reserved");
		}
	}
}
