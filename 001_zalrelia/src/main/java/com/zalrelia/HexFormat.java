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

    /**
     * The value of a hex text, with or without "0x".
     */
    public static long parse(String text)
    {
        return Hex.parseLong(text);
    }
}
