/*
 * Log type 0x01b in bits 48–59, with three option bits valued 1, 2 and 4.
 */
package com.zalrelia.log;

public interface PAPPacketID extends LogTypeID
{
	public static final long PAP_PACKET=((long)0x01b <<TYPE_SHIFT);

	public static final long PAP_AUTHENTICATE_REQUEST=1L;
	public static final long PAP_AUTHENTICATE_ACK=2L;
	public static final long PAP_AUTHENTICATE_NAK=4L;
}
