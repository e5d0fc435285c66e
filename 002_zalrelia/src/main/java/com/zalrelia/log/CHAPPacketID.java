package com.zalrelia.log;

/**
 * A common interface which defines constants for CHAP packet log.
 */
public interface CHAPPacketID extends LogTypeID
{
	// CHAP packet log ID
	/** CHAP packet id. */
	final public static long CHAP_PACKET =			0x0008000000000000L;

	// CHAP command
	/** CHAP challenge packet id. */
	final public static long CHAP_CHALLENGE =				0x0000000000000001L;
	/** CHAP response packet id. */
	final public static long CHAP_RESPONSE =				0x0000000000000002L;
	/** CHAP success packet id. */
	final public static long CHAP_SUCCESS =					0x0000000000000004L;
	/** CHAP failure packet id. */
	final public static long CHAP_FAILURE =					0x0000000000000008L;
}
