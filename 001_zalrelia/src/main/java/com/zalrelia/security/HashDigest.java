package com.zalrelia.security;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The MD5 digest (16 bytes), on the JDK's MessageDigest.
 */
public class HashDigest extends Digest
{
    private MessageDigest md5;

    public HashDigest()
    {
        try
        {
            md5 = MessageDigest.getInstance("MD5");
        }
        catch (NoSuchAlgorithmException e)
        {
            // every Java platform has MD5
            throw new IllegalStateException(e.getMessage());
        }
    }

    public void update(byte[] bytes)
    {
        md5.update(bytes);
    }

    public byte[] digest()
    {
        return md5.digest();
    }
}
