package com.zalrelia;

/**
 * The sign of a number as -1, 0 or 1.
 */
public class Sign
{
	public static int sign(int value)
	{
		return (value < 0) ? -1 : ((value > 0) ? 1 : 0);
	}
}
