package com.zalrelia;

import java.io.IOException;
import java.io.InputStream;

public class StringUtils
{
	public static boolean isWhitespace(int c)
	{
		switch (c)
		{
		case ' ':
		case '\t':
		case '\r':
		case '\n':
			return true;

		default:
			return false;
		}
	}

	/**
	 * Reads past whitespace; the stream is left on the first other byte.
	 */
	public static void skipWhitespace(InputStream is) throws IOException
	{
		while (true)
		{
			is.mark(1);

			int	i = is.read();

			if (i == -1)
				return;

			if (!isWhitespace(i))
			{
				is.reset();
				return;
			}
		}
	}
}
