/*
 * Maps a data-coding byte to a display label; the five known codes get names and every other value
 * returns "reserved".
 */
package com.zalrelia.packet.smias;

/**
 * 数据编码定义
 */
public class SMIASDataCoding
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
