package com.zalrelia.log;

/**
 * A common interface which defines constants for IP packet log.
 */
public interface IPPacketID extends LogTypeID
{
	// IP packet log ID
	/** IP packet id. */
	final public static long IP_PACKET =						0x0013000000000000L;
}
