package com.zalrelia;

import java.util.Random;

/**
 * Random text for ids.
 */
public class SimpleRandom
{
	private static final Random random = new Random();

	/**
	 * Returns count random decimal digits.
	 */
	public static String randomDecimals(int count)
	{
		StringBuffer buffer = new StringBuffer(count);
		for (int index = 0; index < count; index++)
		{
			buffer.append((char)('0' + random.nextInt(10)));
		}
		return buffer.toString();
	}
}
