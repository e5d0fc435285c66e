/*
 * Holds one character code and reports whether an int equals it.
 */
package com.zalrelia.protocol;

public class LineFeed {

	public static final int VALUE = 0x0A;

	public static boolean isLineFeed(int value) {
		return value == VALUE;
	}

}
