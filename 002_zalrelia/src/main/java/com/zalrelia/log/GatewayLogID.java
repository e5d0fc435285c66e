package com.zalrelia.log;

/**
 * A common interface which defines constants for gateway log.
 */
public interface GatewayLogID extends LogTypeID
{
	// gateway log ID
    /** log type index 15 << 48. */
    final public static long GATEWAY =	0x000F000000000000L;
}
