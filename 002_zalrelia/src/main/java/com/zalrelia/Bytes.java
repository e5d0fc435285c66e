/*
 * Turns primitives into big-endian byte arrays as wide as the type, all through one shared
 * long-based loop.
 */
package com.zalrelia;

/**
 * Big-endian (network order) bytes of the primitive types, as wide as the type.
 */
public class Bytes
{
	public static byte[] getNetworkBytes(byte value)
	{
		return new byte[] {value};
	}

	public static byte[] getNetworkBytes(short value)
	{
		return getNetworkBytes(value, 2);
	}

	public static byte[] getNetworkBytes(int value)
	{
		return getNetworkBytes(value, 4);
	}

	public static byte[] getNetworkBytes(long value)
	{
		return getNetworkBytes(value, 8);
	}

	private static byte[] getNetworkBytes(long value, int length)
	{
		byte[] bytes = new byte[length];
		// Fills from the last byte back, taking the low eight bits each pass: int 0x01020304 gives
		// 01 02 03 04.
		for (int index = length - 1; index >= 0; index--)
		{
			bytes[index] = (byte)value;
			value >>= 8;
		}
		return bytes;
	}
}
