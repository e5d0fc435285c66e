/*
 * Log type code 0x019 in bits 48–59; it defines no option bits.
 */
package com.zalrelia.log;

public interface OptionPacketID extends LogTypeID
{
	public static final long OPTION_PACKET=((long)0x019 <<TYPE_SHIFT);

}
