/*
 * Holds one character code and tests an int for equality.
 */
package com.zalrelia.protocol;

/**
 * carriage-return character
 */
public class CarriageReturn {

	public static final int VALUE = 0x0D;

	public static boolean isCarriageReturn(int value) {
		return value == VALUE;
	}

}
