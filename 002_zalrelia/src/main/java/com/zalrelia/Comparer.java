package com.zalrelia;

/**
 * Compare a to b, but:
 *
 * 1. If both a and b are null then they're equal.
 * 2. If a == b then they're equal.
 * 3. If a != b then they're not equal.
 */

public class Comparer
{
	/**
	 * compare() returns Sign.sign of a difference, which callers read against these three values.
	 */
	public static final int SMALLER = -1; // a<b
	public static final int EQUAL = 0; // a=b
	public static final int BIGGER = 1; // a>b

	// ============================================================================================================

	/**
	 * 1. If both s1 and s2 are empty then they're equal when bothEmptyEqualized is true.<p>
	 * 2. If s1 equals s2 then they're equal.<p>
	 * 3. If s1 not equals s2 then they're not equal.<p>
	 *
	 * Example (bothEmptyEqualized = true):<p>
	 *
	 * equal(null, null) = true<br>
	 * equal("", null) = true<br>
	 * equal(null, "") = true<br>
	 * equal("", "") = true<br>
	 * equal("", "a") = false<br>
	 * equal("a", "a") = true<br>
	 * equal("A", "A") = true<br>
	 * equal("a", "A") = false<br>
	 * equal("a", "b") = false<br>
	 * equal("A", "B") = false<br>
	 * equal("1", "1") = true<br>
	 *
	 * @param s1 A string.
	 * @param s2 Another string.
	 * @param bothEmptyEqualized If both s1 and s2 are empty then equalize them or not.
	 * @return True if s1 equals s2, else false.
	 */

	public static boolean equal(String s1, String s2, boolean bothEmptyEqualized)
	{
		// Null and zero-length count as empty. Two empties are equal only when bothEmptyEqualized
		// is set; an empty never equals a non-empty, whatever the flag.
		if (s1 == null || s1.length() <= 0)
		{
			if (bothEmptyEqualized == true)
			{
				return ((s2 == null || s2.length() <= 0) ? true : false);
			}

			return false;
		}

		if (s2 == null || s2.length() <= 0)
		{
			return false;
		}

		return s2.equals(s1);
	}

	/**
	 * 1. If both s1 and s2 are empty then they're equal when bothEmptyEqualized is true.<p>
	 * 2. If s1 equals s2 ignoring case then they're equal.<p>
	 * 3. Otherwise they're not equal.<p>
	 *
	 * Example (bothEmptyEqualized = true):<p>
	 *
	 * equal(null, null) = true<br>
	 * equal("", null) = true<br>
	 * equal(null, "") = true<br>
	 * equal("", "") = true<br>
	 * equal("", "a") = false<br>
	 * equal("a", "a") = true<br>
	 * equal("A", "A") = true<br>
	 * equal("a", "A") = true<br>
	 * equal("a", "b") = false<br>
	 * equal("A", "B") = false<br>
	 * equal("1", "1") = true<br>
	 *
	 * @param s1 A string.
	 * @param s2 Another string.
	 * @param bothEmptyEqualized If both s1 and s2 are empty then equalize them or not.
	 * @return True if s1 equalsIgnoreCase s2, else false.
	 */

	public static boolean equalIgnoreCase(String s1, String s2, boolean bothEmptyEqualized)
	{
		// Same empty rules as equal(String, String, boolean); only the final test ignores case.
		if (s1 == null || s1.length() <= 0)
		{
			if (bothEmptyEqualized == true)
			{
				return ((s2 == null || s2.length() <= 0) ? true : false);
			}

			return false;
		}

		if (s2 == null || s2.length() <= 0)
		{
			return false;
		}

		return s2.equalsIgnoreCase(s1);
	}

	/**
	 * 1. If both b1 and b2 are empty then they're equal when bothEmptyEqualized is true.<p>
	 * 2. If b1 equals b2 then they're equal.<p>
	 * 3. If b1 not equals b2 then they're not equal.<p>
	 *
	 * @param b1 A byte array.
	 * @param b2 Another byte array.
	 * @param bothEmptyEqualized If both b1 and b2 are empty then equalize them or not.
	 * @return True if b1 equals b2, else false.
	 */

	public static boolean equal(byte[] b1, byte[] b2, boolean bothEmptyEqualized)
	{
		if (b1 == null || b1.length <= 0)
		{
			if (bothEmptyEqualized == true)
			{
				return ((b2 == null || b2.length <= 0) ? true : false);
			}

			return false;
		}

		if (b2 == null || b2.length <= 0)
		{
			return false;
		}

		// The shared prefix is checked first and the lengths decide last, so {1,2} against {1,2,3}
		// matches every compared byte but still returns false.
		for (int i = 0; i < b1.length && i < b2.length; i++)
		{
			if (b1[i] != b2[i])
			{
				return false;
			}
		}

		return (b1.length == b2.length ? true : false);
	}

	/**
	 * 1. If both b1 and b2 are empty then they're equal when bothEmptyEqualized is true.<p>
	 * 2. If b1 equals b2 then they're equal.<p>
	 * 3. If b1 not equals b2 then they're not equal.<p>
	 *
	 * @param b1 A byte array.
	 * @param b2 Another byte array.
	 * @param length The length of b1 and b2 will be be compared.
	 * @param bothEmptyEqualized If both b1 and b2 are empty then equalize them or not.
	 * @return True if b1 equals b2, else false.
	 */

	public static boolean equal(byte[] b1, byte[] b2, int length, boolean bothEmptyEqualized)
	{
		if (b1 == null || b1.length <= 0)
		{
			if (bothEmptyEqualized == true)
			{
				return ((b2 == null || b2.length <= 0) ? true : false);
			}

			return false;
		}

		if (b2 == null || b2.length <= 0)
		{
			return false;
		}

		// At most length bytes are compared, stopping early at the end of the shorter array.
		for (int i = 0; i < length && i < b1.length && i < b2.length; i++)
		{
			if (b1[i] != b2[i])
			{
				return false;
			}
		}

		// Both arrays hold at least length bytes and the prefix matched, so they are equal. A
		// length of zero or less compares nothing and returns bothEmptyEqualized.
		if (length <= b1.length && length <= b2.length)
		{
			if (length <= 0)
			{
				return bothEmptyEqualized;
			}
			else
			{
				return true;
			}
		}
		else if (length >= b1.length && length >= b2.length)
		{
			// length reaches past both arrays, so every byte was compared; equal only if the sizes
			// also match.
			return (b1.length == b2.length ? true : false);
		}
		else
		{
			// length reaches past one array only, so the sizes differ inside the requested range.
			return false;
		}
	}

	/**
	 * Compare two byte arrays.
	 *
	 * @param b1 One byte array.
	 * @param b2 The other byte array.
	 * @return Integer as defined as constants EQUAL, BIGGER, SMALLER.
	 */

	public static int compare(byte[] b1, byte[] b2)
	{
		int v1len = (b1 == null ? 0 : b1.length);
		int v2len = (b2 == null ? 0 : b2.length);
		int length;

		// Length orders first, so this is not dictionary order: {9} is SMALLER than {1,1}. Null
		// counts as length 0, so null and an empty array compare alike.
		if (v1len != v2len || v1len <= 0)
		{
			return Sign.sign(v1len - v2len);
		}

		length = v1len;

		for (int i = 0; i < length; i++)
		{
			// Masking to 0..255 ranks 0x80 above 0x7F; compared as signed bytes it would rank
			// below.
			int rc = Sign.sign((b1[i] & 0xFF) - (b2[i] & 0xFF));

			if (rc != EQUAL)
			{
				return rc;
			}
		}

		return EQUAL;
	}

	/**
	 * Compare two strings.
	 *
	 * @param b1 One string.
	 * @param b2 The other string.
	 * @return Integer as defined as constants EQUAL, BIGGER, SMALLER.
	 */

	public static int compare(String b1, String b2)
	{
		int v1len = (b1 == null ? 0 : b1.length());
		int v2len = (b2 == null ? 0 : b2.length());
		int length;

		// Same length-first rule as the byte[] version; null and "" compare alike.
		if (v1len != v2len || v1len <= 0)
		{
			return Sign.sign(v1len - v2len);
		}

		length = v1len;

		for (int i = 0; i < length; i++)
		{
			// chars are unsigned 16-bit, so this difference always fits in an int.
			int rc = Sign.sign(b1.charAt(i) - b2.charAt(i));

			if (rc != EQUAL)
			{
				return rc;
			}
		}

		return EQUAL;
	}

	// ============================================================================================================

	public static void main(String[] args)
	{
		byte original[] = Hex.parseBytes("0605040b8423f091060201ae02056a0045c60c037761702e73696d706c657465616d2e636f6d000103e6b58be8af9531000101");
		byte shortHeader[] = new byte[] {
			0x06,0x05,0x04,0x0b,(byte)0x84,0x23,(byte)0xf0
		};

		// length limits the comparison to the seven header bytes, so this asks whether the longer
		// message starts with that header.
		System.out.println("Whether equals ? "+equal(original, shortHeader, shortHeader.length, false));
	}
}
