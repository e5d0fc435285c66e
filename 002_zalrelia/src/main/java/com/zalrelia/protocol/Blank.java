package com.zalrelia.protocol;

import java.io.IOException;
import java.io.InputStream;

/**
 * blank character
 */
public class Blank {

	public static final String VALUE = "";

	/**
	 * Only space, CR, LF and tab count; other whitespace such as form feed returns false.
	 */
	public static boolean isBlank(int value) {
		if (Space.isSpace(value)) {
			return true;
		}
		if (CarriageReturn.isCarriageReturn(value)) {
			return true;
		}
		if (LineFeed.isLineFeed(value)) {
			return true;
		}
		if (HorizontalTable.isHorizontalTable(value)) {
			return true;
		}
		return false;
	}

	/**
	 * An empty string counts as blank; a null string throws NullPointerException.
	 */
	public static boolean isBlank(String text) {
		int length = text.length();
		for (int index = 0; index < length; index++) {
			int value = (int) text.charAt(index);

			if (!isBlank(value)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Returns the first non-blank index at or after start, or text.length() if the rest is blank.
	 */
	public static int skipBlank(String text, int start) {
		int offset = start;
		for (; offset < text.length(); offset++) {
			int value = (int) text.charAt(offset);
			if (!isBlank(value)) {
				break;
			}
		}

		return offset;
	}

	/**
	 * The stream must support mark/reset; reaching end of stream before a non-blank throws
	 * IOException.
	 */
	public static void skipBlank(InputStream input) throws IOException {
		// skips blank characters, then rewinds to the first non-blank character
		while (true) {
			input.mark(1);
			int value = input.read();
			if (value == -1) {
				throw new IOException("unexpected end of stream");
			}
			if (!isBlank(value)) {
				input.reset();
				break;
			}
		}
	}
}
