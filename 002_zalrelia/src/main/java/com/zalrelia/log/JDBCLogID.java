package com.zalrelia.log;

/**
 * A common interface which defines constants for JDBC connection log.
 */
public interface JDBCLogID extends LogTypeID
{
	// JDBC connection log ID
    /** log type index 20 << 48. */
    final public static long JDBC =		0x0014000000000000L;
}
