package com.zalrelia.log;

/**
 * A common interface which defines constants for cache connection log.
 */
public interface CacheLogID extends LogTypeID
{
	// cache log ID
    /** log type index 5 << 48. */
    final public static long CACHE =	0x0005000000000000L;
}
