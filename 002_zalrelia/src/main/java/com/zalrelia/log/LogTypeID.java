/*
 * Splits a long log code into a 12-bit type in bits 48–59 and options below it.
 */
package com.zalrelia.log;

public interface LogTypeID
{
	public static final int TYPE_SHIFT=48;

	public static final long TYPE_MASK=(((long)0x0fff)<<TYPE_SHIFT);
	
	public static final long OPTION_MASK=~TYPE_MASK;

	public static final long ALL_OPTIONS=((1L<<TYPE_SHIFT)-1);
}
