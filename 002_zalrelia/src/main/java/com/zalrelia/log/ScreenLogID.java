/*
 * Log type code 0x01f in bits 48–59; it defines no option bits.
 */
package com.zalrelia.log;

public interface ScreenLogID extends LogTypeID
{
	public static final long SCREEN=((long)0x01f <<TYPE_SHIFT);

}
