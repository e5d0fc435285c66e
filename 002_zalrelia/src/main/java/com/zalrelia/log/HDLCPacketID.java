package com.zalrelia.log;

/**
 * A common interface which defines constants for HDLC packet log.
 */
public interface HDLCPacketID extends LogTypeID
{
	// HDLC packet log ID
	/** HDLC packet id. */
	final public static long HDLC_PACKET =						0x0010000000000000L;
}
