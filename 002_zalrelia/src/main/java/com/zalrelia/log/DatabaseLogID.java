package com.zalrelia.log;

/**
 * A common interface which defines constants for database log.
 */
public interface DatabaseLogID extends LogTypeID
{
	// database log ID
    /** log type index 13 << 48. */
    final public static long DATABASE =	0x000D000000000000L;
}
