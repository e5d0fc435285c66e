package com.zalrelia.log;

/**
 * A common interface which defines constants for buffer log.
 */
public interface BufferLogID extends LogTypeID
{
	// buffer log ID
	final public static long BUFFER =	0x0004000000000000L;
}
