/*
 * Log type 0x01e in bits 48–59, with four option bits valued 1, 2, 4 and 8.
 */
package com.zalrelia.log;

public interface QQHPacketID extends LogTypeID
{
	public static final long QQH_PACKET=((long)0x01e <<TYPE_SHIFT);

	public static final long QQH_SEND_REQUEST=1L;
	public static final long QQH_RESET_PASSWORD=2L;
	public static final long QQH_CHANGE_PASSWORD=4L;
	public static final long QQH_CONFIRM_PASSWORD=8L;
}
