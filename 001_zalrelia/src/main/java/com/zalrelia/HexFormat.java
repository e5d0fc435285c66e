package com.zalrelia;

/**
 * Zero-padded hex text of an int: 8 digits (of a long: 16).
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
