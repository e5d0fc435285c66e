/*
 * Holds one character code and checks an int against it.
 */
package com.zalrelia.protocol;

/**
 * blank character
 */
public class Space {

	public static final int VALUE = 0x20;

	public static boolean isSpace(int value) {
		return value == VALUE;
	}

}
