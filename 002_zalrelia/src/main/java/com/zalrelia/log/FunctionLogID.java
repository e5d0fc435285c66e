package com.zalrelia.log;

/**
 * A common interface which defines constants for functions log.
 */
public interface FunctionLogID extends LogTypeID
{
	// function log ID
    /** log type index 14 << 48. */
    final public static long FUNCTION =	0x000E000000000000L;
}
