/*
 * Tests whether a character code is an ASCII letter, in either case.
 */
package com.zalrelia;

public class LetterUtils
{
	/**
	 * ASCII letters only.
	 */
	public static boolean isLetter(int c)
	{
		return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
	}
}
