/*
 * Maps a data-coding byte to a display label for dumps; codes 0, 3, 4, 8 and 0x0F are named and
 * anything else is "reserved".
 */
package com.zalrelia.packet.smias;

/**
 * 短消息格式定义
 */
public class SMIASMessageFormat
{


	// Public Functions

	public static String toString(byte data_coding)
	{
		switch (data_coding)
		{
			case 0:
				return "us-ascii";
			case 3:
				return "octet";
			case 4:
				return "binary";
			case 8:
				return "unicode";
			case 0x0F:
				return "gb2312";
			default:
				return "reserved";
		}
	}
}
