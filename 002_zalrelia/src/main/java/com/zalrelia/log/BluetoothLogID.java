package com.zalrelia.log;

/**
 * A common interface which defines constants for bluetooth log.
 */
public interface BluetoothLogID extends LogTypeID
{
	// bluetooth log ID
    /** log type index 3 << 48. */
    final public static long BLUETOOTH =	0x0003000000000000L;
}
