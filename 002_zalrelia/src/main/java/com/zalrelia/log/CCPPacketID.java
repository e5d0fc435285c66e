package com.zalrelia.log;

/**
 * A common interface which defines constants for CCP packet log.
 */
public interface CCPPacketID extends LogTypeID
{
	// CCP packet log ID
	/** CCP packet id. */
	final public static long CCP_PACKET =									0x0006000000000000L;

	// CCP command
	/** CCP configure request packet id. */
	final public static long CCP_CONFIGURE_REQUEST =				0x0000000000000001L;
	/** CCP configure acknowledge packet id. */
	final public static long CCP_CONFIGURE_ACK =						0x0000000000000002L;
	/** CCP configure negative acknowledge packet id. */
	final public static long CCP_CONFIGURE_NAK =						0x0000000000000004L;
	/** CCP configure reject packet id. */
	final public static long CCP_CONFIGURE_REJECT =					0x0000000000000008L;
	/** CCP terminate request packet id. */
	final public static long CCP_TERMINATE_REQUEST =				0x0000000000000010L;
	/** CCP terminate acknowledge packet id. */
	final public static long CCP_TERMINATE_ACK =						0x0000000000000020L;
	/** CCP code reject packet id. */
	final public static long CCP_CODE_REJECT =						0x0000000000000040L;
	/** CCP protocol reject packet id. */
	final public static long CCP_PROTOCOL_REJECT =					0x0000000000000080L;
	/** CCP echo request packet id. */
	final public static long CCP_ECHO_REQUEST =						0x0000000000000100L;	
	/** CCP echo reply packet id. */
	final public static long CCP_ECHO_REPLY =							0x0000000000000200L;
	/** CCP discard request packet id. */
	final public static long CCP_DISCARD_REQUEST =					0x0000000000000400L;
}
