package com.zalrelia.log;

/**
 * A common interface which defines constants for Asia info packet log.
 */
public interface AsiainfoPacketID extends LogTypeID
{
	// Asia info packet log ID
	/** Asia info packet id. */
	final public static long ASIAINFO_PACKET =				0x002C000000000000L;	
	/** Asia info bind login packet id. */
	final public static long ASIAINFO_LOGIN =				0x0000000000000001L;
	/** Asia info submit packet id. */
	final public static long ASIAINFO_SUBMIT =				0x0000000000000002L;
	/** Asia info delivery report packet id. */
	final public static long ASIAINFO_DELIVER =				0x0000000000000004L;
	/** Asia info status report packet id. */
	final public static long ASIAINFO_STATUS_REPORT =		0x0000000000000008L;
	/** Asia info response packet id. */
	final public static long ASIAINFO_RESPONSE =			0x0000000000000010L;
}
