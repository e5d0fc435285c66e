package com.zalrelia;

/**
 * Zero-padded hex text of an int: 8 digits.
 */
public class HexFormat
{
    public static String format(int value)
    {
        return Hex.toString(value);
    }
}
