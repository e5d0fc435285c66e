package com.zalrelia;

public class ExtendedCharUtils
{
	/**
	 * Bytes above ASCII, the parts of a multi-byte character, so names in other scripts read whole.
	 */
	public static boolean isExtendedChar(int c)
	{
		return c >= 0x80 && c <= 0xFF;
	}
}
