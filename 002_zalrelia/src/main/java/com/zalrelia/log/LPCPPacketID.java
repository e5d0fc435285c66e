package com.zalrelia.log;

/**
 * A common interface which defines constants for LCP packet log.
 */
public interface LPCPPacketID extends LogTypeID
{
	// LCP packet log ID
	/** LCP packet id. */
	final public static long LCP_PACKET =									0x0015000000000000L;

	// LCP command
	/** LCP configure request packet id. */
	final public static long LCP_CONFIGURE_REQUEST =				0x0000000000000001L;
	/** LCP configure acknowledge packet id. */
	final public static long LCP_CONFIGURE_ACK =						0x0000000000000002L;
	/** LCP configure negative acknowledge packet id. */
	final public static long LCP_CONFIGURE_NAK =						0x0000000000000004L;
	/** LCP configure reject packet id. */
	final public static long LCP_CONFIGURE_REJECT =					0x0000000000000008L;
	/** LCP terminate request packet id. */
	final public static long LCP_TERMINATE_REQUEST =				0x0000000000000010L;
	/** LCP terminate acknowledge packet id. */
	final public static long LCP_TERMINATE_ACK =						0x0000000000000020L;
	/** LCP code reject packet id. */
	final public static long LCP_CODE_REJECT =						0x0000000000000040L;
	/** LCP protocol reject packet id. */
	final public static long LCP_PROTOCOL_REJECT =					0x0000000000000080L;
	/** LCP echo request packet id. */
	final public static long LCP_ECHO_REQUEST =						0x0000000000000100L;	
	/** LCP echo reply packet id. */
	final public static long LCP_ECHO_REPLY =							0x0000000000000200L;
	/** LCP discard request packet id. */
	final public static long LCP_DISCARD_REQUEST =					0x0000000000000400L;
}
