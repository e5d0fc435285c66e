/*
 * Maps a message-format byte to a short label; codes other than 0, 3, 4, 8 and 15 give "reserved".
 */
package com.zalrelia.packet.cmpp;

public class CMPPMessageFormat
{
	public static String toString(byte msg_fmt)
	{
		switch (msg_fmt)
		{
		case 0 : return("ascii");
		case 3 : return("stk");
		case 4 : return("binary");
		case 8 : return("ucs2");
		case 15 : return("gb2312");
		default : return("reserved");
		}
	}
}
