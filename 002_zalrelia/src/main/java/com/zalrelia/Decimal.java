package com.zalrelia;

/**
 * Decimal value.<p>
 *
 * Format : [0-9]<br>
 * Example : 012345
 */

public class Decimal
{
	public static final char[] VALUES = {'0','1','2','3','4','5','6','7','8','9'};

	// ============================================================================================================

	/**
	 * Whether value is a digit of 0-9.
	 *
	 * @param value Value to be measured.
	 * @return True if value is a digit of 0-9, else false.
	 */

	public static boolean isDecimal(int value)
	{
		// Takes an int so chars widen into it; only ASCII '0' to '9' count, not other Unicode
		// digits.
		return (value>='0'&&value<='9'?true:false);
	}

	/**
	 * Whether all characters are digits of 0-9.
	 *
	 * @param s String to be measured.
	 * @return True if every character is a digit of 0-9, else false.
	 */

	public static boolean isDecimal(String s)
	{
		// An empty string gives true; null throws.
		for (int i = 0; i < s.length(); i++)
		{
			if (!isDecimal(s.charAt(i)))
			{
				return false;
			}
		}

		return true;
	}

	/**
	 * Keeps only ASCII digits, in order, e.g. "a1-2b3" gives "123".
	 */
	public static String reserveDecimal(String s)
	{
		StringBuffer buffer;
		char value;

		buffer = new StringBuffer();

		for (int i = 0; i < s.length(); i++)
		{
			value = s.charAt(i);

			if (isDecimal(value))
			{
				buffer.append(value);
			}
		}

		return buffer.toString();
	}

	/**
	 * Parse value.
	 *
	 * @param value Value.
	 * @return Pass back -1 if value is not a digit of 0-9, else 0-9.
	 */

	public static int parseValue(char value)
	{
		return (value>='0'&&value<='9'?value-'0':-1);
	}

	/**
	 * Parse of byte.
	 *
	 * @param decimals Decimals.
	 * @return Parsed value.
	 */

	public static byte parseByte(String decimals)
	{
		// Every char is taken as c - '0' with no digit or sign check, and the total wraps at the
		// type's width: "300" gives (byte)44. Null or empty gives 0.
		byte value = 0;
		byte digit = 0;

		for (int i = 0; decimals != null && i < decimals.length(); i++)
		{
			value *= 10;
			digit = (byte)(decimals.charAt(i)-'0');
			value += digit;
		}

		return value;
	}

	/**
	 * Parse of short.
	 *
	 * @param decimals Decimals.
	 * @return Parsed value.
	 */

	public static short parseShort(String decimals)
	{
		// Same rules as parseByte at short width.
		short value = 0;
		short digit = 0;

		for (int i = 0; decimals != null && i < decimals.length(); i++)
		{
			value *= 10;
			digit = (short)(decimals.charAt(i)-'0');
			value += digit;
		}

		return value;
	}

	/**
	 * Parse of integer.
	 *
	 * @param decimals Decimals.
	 * @return Parsed value.
	 */

	public static int parseInteger(String decimals)
	{
		// Same rules as parseByte at int width.
		int value = 0;
		int digit = 0;

		for (int i = 0; decimals != null && i < decimals.length(); i++)
		{
			value *= 10;
			digit = (int)(decimals.charAt(i)-'0');
			value += digit;
		}

		return value;
	}

	/**
	 * Parse of long.
	 *
	 * @param decimals Decimals.
	 * @return Parsed value.
	 */

	public static long parseLong(String decimals)
	{
		// Same rules as parseByte at long width.
		long value = 0;
		long digit = 0;

		for (int i = 0; decimals != null && i < decimals.length(); i++)
		{
			value *= 10;
			digit = (long)(decimals.charAt(i)-'0');
			value += digit;
		}

		return value;
	}
}
