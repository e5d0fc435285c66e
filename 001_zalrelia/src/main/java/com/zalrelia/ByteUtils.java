package com.zalrelia;

/**
 * Text to bytes and back, in the platform's charset.
 */
public class ByteUtils
{
    public static byte[] stringToBytes(String text)
    {
        return text.getBytes();
    }

    public static String bytesToString(byte[] bytes, int offset, int length)
    {
        return new String(bytes, offset, length);
    }
}
