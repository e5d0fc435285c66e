package com.zalrelia;

import java.io.UnsupportedEncodingException;

/**
 * Conversions of byte contents: text to bytes and back in the platform's charset, and UCS-2 to GBK.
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

    /**
     * The GBK bytes of a UCS-2 (UTF-16BE) content.
     */
    public static byte[] ucs2ToGbk(byte[] ucs2) throws UnsupportedEncodingException
    {
        return new String(ucs2, "UTF-16BE").getBytes("GBK");
    }
}
