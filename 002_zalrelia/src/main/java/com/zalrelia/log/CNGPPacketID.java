package com.zalrelia.log;

/**
 * A common interface which defines constants for CNGP packet log.
 */
public interface CNGPPacketID extends LogTypeID
{
	// CNGP packet log ID
	/** CNGP packet id. */
	final public static long CNGP_PACKET =						0x000A000000000000L;

	// CNGP command
	/** CNGP login packet id. */
	final public static long CNGP_LOGIN =						0x0000000000000001L;
	/** CNGP login response packet id. */
	final public static long CNGP_LOGIN_RESPONSE =				0x0000000000000002L;
	/** CNGP submit packet id. */
	final public static long CNGP_SUBMIT =						0x0000000000000004L;
	/** CNGP submit response packet id. */
	final public static long CNGP_SUBMIT_RESPONSE =				0x0000000000000008L;
	/** CNGP deliver packet id. */
	final public static long CNGP_DELIVER =						0x0000000000000010L;
	/** CNGP deliver response packet id. */
	final public static long CNGP_DELIVER_RESPONSE =			0x0000000000000020L;
	/** CNGP active test packet id. */
	final public static long CNGP_ACTIVETEST =					0x0000000000000040L;
	/** CNGP active test response packet id. */
	final public static long CNGP_ACTIVETEST_RESPONSE =			0x0000000000000080L;
	/** CNGP forward packet id. */
	final public static long CNGP_FORWARD =						0x0000000000000100L;
	/** CNGP forward response packet id. */
	final public static long CNGP_FORWARD_RESPONSE =			0x0000000000000200L;
	/** CNGP exit packet id. */
	final public static long CNGP_EXIT =						0x0000000000000400L;
	/** CNGP exit response packet id. */
	final public static long CNGP_EXIT_RESPONSE =				0x0000000000000800L;
	/** CNGP tlv packet id. */
	final public static long CNGP_TLV =							0x0000000000001000L;
}
