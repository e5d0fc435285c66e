package com.zalrelia;

/**
 * Zero-padded hex text: 8 digits for an int, 16 for a long.
 */
public class HexFormat
{
    public static String format(int value)
    {
        return Hex.toString(value);
    }

    public static String format(long value)
    {
        return Hex.toString(value);
    }
}
