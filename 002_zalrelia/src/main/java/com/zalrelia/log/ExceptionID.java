package com.zalrelia.log;

/**
 * A common interface which defines constants for log.
 */
public interface ExceptionID
{
	/** Exceptions constants shift. */
	final public static int EXCEPTION_SHIFT =			60;
	/** Exceptions class field. */
    final public static long EXCEPTION_MASK =			0xF000000000000000L;
    /** exception level, bit 63. */
    final public static long EXCEPTION =				0x8000000000000000L;
    /** alert level, bit 62. */
    final public static long ALERT =					0x4000000000000000L;
    /** warning level, bit 61. */
    final public static long WARNING =					0x2000000000000000L;
    /** information level, bit 60. */
    final public static long INFORMATION =				0x1000000000000000L;
}
