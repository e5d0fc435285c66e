package com.zalrelia.log;

/**
 * A common interface which defines constants for IPCP packet log.
 */
public interface IPCPPacketID extends LogTypeID
{
	// IPCP packet log ID
	/** IPCP packet id. */
	final public static long IPCP_PACKET =									0x0012000000000000L;

	// IPCP command
	/** IPCP configure request packet id. */
	final public static long IPCP_CONFIGURE_REQUEST =				0x0000000000000001L;
	/** IPCP configure acknowledge packet id. */
	final public static long IPCP_CONFIGURE_ACK =						0x0000000000000002L;
	/** IPCP configure negative acknowledge packet id. */
	final public static long IPCP_CONFIGURE_NAK =						0x0000000000000004L;
	/** IPCP configure reject packet id. */
	final public static long IPCP_CONFIGURE_REJECT =					0x0000000000000008L;
	/** IPCP terminate request packet id. */
	final public static long IPCP_TERMINATE_REQUEST =				0x0000000000000010L;
	/** IPCP terminate acknowledge packet id. */
	final public static long IPCP_TERMINATE_ACK =						0x0000000000000020L;
	/** IPCP code reject packet id. */
	final public static long IPCP_CODE_REJECT =						0x0000000000000040L;
}
