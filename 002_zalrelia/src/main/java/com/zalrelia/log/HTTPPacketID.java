package com.zalrelia.log;

/**
 * A common interface which defines constants for HTTP packet log.
 */
public interface HTTPPacketID extends LogTypeID
{
	// HTTP packet log ID
	/** HTTP packet id. */
	final public static long HTTP_PACKET =										0x0011000000000000L;

	// HTTP method
	/** HTTP GET method log ID. */
	final public static long HTTP_GET =											0x0000000000000001L;
	/** HTTP HEAD method log ID. */
	final public static long HTTP_HEAD =										0x0000000000000002L;
	/** HTTP POST method log ID. */
	final public static long HTTP_POST =										0x0000000000000004L;
	/** HTTP PUT method log ID. */
	final public static long HTTP_PUT =											0x0000000000000008L;
	/** HTTP OPTIONS method log ID. */
	final public static long HTTP_OPTIONS =										0x0000000000000010L;
	/** HTTP DELETE method log ID. */
	final public static long HTTP_DELETE =										0x0000000000000020L;
	/** HTTP TRACE method log ID. */
	final public static long HTTP_TRACE =										0x0000000000000040L;
	/** HTTP CONNECT method log ID. */
	final public static long HTTP_CONNECT =										0x0000000000000080L;

	// more HTTP method
	/** HTTP RESPONSE method log ID. */
	final public static long HTTP_RESPONSE =									0x0000000000000100L;
}
