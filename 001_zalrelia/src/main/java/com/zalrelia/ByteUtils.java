package com.zalrelia;

import java.io.UnsupportedEncodingException;

/**
 * Conversions of byte contents.
 */
public class ByteUtils
{
    /**
     * The GBK bytes of a UCS-2 (UTF-16BE) content.
     */
    public static byte[] ucs2ToGbk(byte[] ucs2) throws UnsupportedEncodingException
    {
        return new String(ucs2, "UTF-16BE").getBytes("GBK");
    }
}
