/*
 * Log type code 0x016 in bits 48–59; it defines no option bits.
 */
package com.zalrelia.log;

public interface MessageLogID extends LogTypeID
{
	public static final long MESSAGE=((long)0x016 <<TYPE_SHIFT);

}
