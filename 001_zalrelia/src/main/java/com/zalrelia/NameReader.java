/*
 * Reads an XML-style name from a stream, accepting digits, letters, extended characters and the
 * characters - _ . and :. Reading stops at the first byte outside that set, and mark/reset pushes
 * that byte back so the caller reads it next.
 */
package com.zalrelia;

import java.io.IOException;
import java.io.InputStream;

public class NameReader
{
	public static boolean isNameChar(int c)
	{
		if (DigitUtils.isDigit(c))
			return true;

		if (LetterUtils.isLetter(c))
			return true;

		if (ExtendedCharUtils.isExtendedChar(c))
			return true;

		switch (c)
		{
		case '-':
		case '_':
		case '.':
		case ':':
			return true;

		default:
			return false;
		}
	}

	public static String readName(InputStream is) throws IOException
	{
		StringBuffer	buffer = new StringBuffer();
		int						i;

		while (true)
		{
			// Marking before each read is what lets reset step back over the one byte that ends
			// the name, so the stream must support mark.
			is.mark(1);

			i = is.read();

			if (i == -1)
				throw new IOException("unexpected end of stream");

			if (!isNameChar(i))
				break;

			buffer.append((char)i);
		}

		is.reset();

		return buffer.toString();
	}
}
