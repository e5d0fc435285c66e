/*
 * Maps a forward-type byte to a label; only 0x00 and 0x02 are named, everything else reads
 * "reserve".
 */
package com.zalrelia.packet.cmpp;

/**
 *  Forward type
 */
public class CMPPForwardType
{
	/**
	 *  stringfy the forward type
	 */
	public static String toString( byte msg_fwd_type )
	{
		switch( msg_fwd_type )
		{
			case 0x00 :	return "MT forward";
			case 0x02 :	return "status report";
			default   :	return "reserve";
		}
	}
};
