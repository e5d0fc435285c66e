/*
 * Labels a registered-delivery byte as normal, receipt or bill for 0 to 2, and as reserved
 * otherwise.
 */
package com.zalrelia.packet.cmpp;

public class CMPPRegisteredDelivery
{
	public static String toString(byte registered_delivery)
	{
		switch (registered_delivery)
		{
		case 0 : return("normal");
		case 1 : return("receipt");
		case 2 : return("bill");
		default : return("reserved");
		}
	}
}
