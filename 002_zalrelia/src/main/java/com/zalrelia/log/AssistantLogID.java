package com.zalrelia.log;

/**
 * A common interface which defines constants for program assistant log.
 */
public interface AssistantLogID extends LogTypeID
{
	// assistant log ID
    /** log type index 2 << 48. */
    final public static long ASSISTANT =	0x0002000000000000L;
}
