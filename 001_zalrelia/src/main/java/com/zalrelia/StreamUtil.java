package com.zalrelia;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reading helpers for streams.
 */
public class StreamUtil
{
    /**
     * Reads up to the next place where the pattern comes and returns the bytes before it; the
     * pattern itself stays unread. The stream must support mark and reset.
     */
    public static byte[] readUntil(InputStream is, byte[] pattern) throws IOException
    {
        ByteArrayOutputStream before = new ByteArrayOutputStream();
        for (;;)
        {
            is.mark(pattern.length);
            int i = 0;
            while (i < pattern.length && is.read() == (pattern[i] & 0xFF))
                i++;
            is.reset();
            if (i == pattern.length)
                return before.toByteArray();
            int b = is.read();
            if (b < 0)
                throw new EOFException("end of stream before \"" + new String(pattern) + "\"");
            before.write(b);
        }
    }
}
