package com.zalrelia.log;

/**
 * A common interface which defines constants for containers log.
 */
public interface ContainerLogID extends LogTypeID
{
	// container log ID
    /** log type index 12 << 48. */
    final public static long CONTAINER =	0x000C000000000000L;
}
