package com.zalrelia;

/**
 * Extract key-value & common information from arbitrary text.
 */

public class Extractor
{
	/**
	 * Extract value from arbitrary text.
	 *
	 * @param content The content will be extracted.
	 * @param keyName The key name will be extracted from content.
	 * @param startMark The start mark of value-data.
	 * @param endMark The end mark of value-data.
	 * @return The extracted value.
	 */

	public static String extractKeyValue(String content, String keyName, char startMark, char endMark)
	{
		int value, end;

		// The first occurrence of keyName is used.
		value = content.indexOf(keyName);

		if (value < 0)
		{
			return null;
		}

		// The search starts where keyName begins, so a start mark inside keyName itself counts.
		value = content.indexOf(startMark, value);

		if (value < 0)
		{
			return null;
		}

		end = content.indexOf(endMark, value);

		if (end < 0)
		{
			return null;
		}

		// Both marks are excluded, e.g. "name=[abc]" with '[' and ']' gives "abc".
		return content.substring(value+1, end);
	}

	/**
	 * Extract value from arbitrary text.
	 *
	 * @param content The content will be extracted.
	 * @param startMark Start mark of value data.
	 * @param endMark End mark of value data.
	 * @return Extracted text if found.
	 */

	public static String extractValue(String content, String startMark, String endMark)
	{
		int startPosition, endPosition;

		startPosition = content.indexOf(startMark);

		if (startPosition < 0)
		{
			return null;
		}

		// The end mark is searched only after the whole start mark, so the two cannot overlap;
		// first occurrences only.
		endPosition = content.indexOf(endMark, startPosition+startMark.length());

		if (endPosition < 0)
		{
			return null;
		}

		return content.substring(startPosition+startMark.length(), endPosition);
	}
}
