package com.zalrelia.log;

/**
 * A common interface which defines constants for CMPP packet log.
 */
public interface CMPPPacketID extends LogTypeID
{
	// CMPP packet log ID
	/** CMPP packet id. */
	final public static long CMPP_PACKET =						0x0009000000000000L;

	// CMPP Command
	/** CMPP connect packet id. */
	final public static long CMPP_CONNECT =						0x0000000000000001L;
	/** CMPP connect response packet id. */
	final public static long CMPP_CONNECT_RESPONSE =				0x0000000000000002L;
	/** CMPP terminate packet id. */
	final public static long CMPP_TERMINATE =					0x0000000000000004L;
	/** CMPP terminate response packet id. */
	final public static long CMPP_TERMINATE_RESPONSE =			0x0000000000000008L;
	/** CMPP active test packet id. */
	final public static long CMPP_ACTIVETEST =					0x0000000000000010L;
	/** CMPP active test response packet id. */
	final public static long CMPP_ACTIVETEST_RESPONSE =			0x0000000000000020L;
	/** CMPP cancel packet id. */
	final public static long CMPP_CANCEL =						0x0000000000000040L;
	/** CMPP cancel response packet id. */
	final public static long CMPP_CANCEL_RESPONSE =				0x0000000000000080L;
	/** CMPP query packet id. */
	final public static long CMPP_QUERY =						0x0000000000000100L;
	/** CMPP query response packet id. */
	final public static long CMPP_QUERY_RESPONSE =				0x0000000000000200L;
	/** CMPP deliver packet id. */
	final public static long CMPP_DELIVER =						0x0000000000000400L;
	/** CMPP deliver response packet id. */
	final public static long CMPP_DELIVER_RESPONSE =			0x0000000000000800L;
	/** CMPP submit packet id. */
	final public static long CMPP_SUBMIT =						0x0000000000001000L;
	/** CMPP submit response packet id. */
	final public static long CMPP_SUBMIT_RESPONSE =				0x0000000000002000L;
	/** CMPP forward packet id. */
	final public static long CMPP_FORWARD =						0x0000000000004000L;
	/** CMPP forward response packet id. */
	final public static long CMPP_FORWARD_RESPONSE =			0x0000000000008000L;
	/** CMPP negative acknowledge response packet id. */
	final public static long CMPP_NACK_RESPONSE =				0x0000000000010000L;
}
