/*
 * Log type code 0x02b in bits 48–59; it defines no option bits.
 */
package com.zalrelia.log;

public interface ServletLogID extends LogTypeID
{
	public static final long SERVLET=((long)0x02b <<TYPE_SHIFT);

}
