package com.zalrelia.log;

/**
 * A common interface which defines constants for connections log.
 */
public interface ConnectionLogID extends LogTypeID
{
	// connection log ID
    /** log type index 11 << 48. */
    final public static long CONNECTION =		0x000B000000000000L;
}
