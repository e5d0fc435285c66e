package com.zalrelia.log;

/**
 * A common interface which defines constants for adapters log.
 */
public interface AdapterLogID extends LogTypeID
{
	// adapter log ID
    /** log type index 1 << 48. */
    final public static long ADAPTER =	0x0001000000000000L;
}
