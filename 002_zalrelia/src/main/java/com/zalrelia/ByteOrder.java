package com.zalrelia;

/**
 * Byte order constants.<p>
 *
 * Network byte order is BigEndian order.
 */

public class ByteOrder
{
	/**
	 * Selector codes only; network order puts the most significant byte first.
	 */
	public static final int NETWORK = 1; // BigEndian
	public static final int HOST = 2;
}
