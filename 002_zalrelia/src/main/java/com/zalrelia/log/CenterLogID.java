package com.zalrelia.log;

/**
 * A common interface which defines constants for center log.
 */
public interface CenterLogID extends LogTypeID
{
	// center log ID
    /** log type index 7 << 48. */
    final public static long CENTER =	0x0007000000000000L;
}
