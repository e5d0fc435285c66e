/*
 * Holds one character code and compares an int against it.
 */
package com.zalrelia.protocol;

public class HorizontalTable {

	public static final int VALUE = 0x09;

	public static boolean isHorizontalTable(int value) {
		return value == VALUE;
	}

}
