package com.zalrelia.security;

/**
 * A message digest: update with the bytes, then digest.
 */
public abstract class Digest
{
    public abstract void update(byte[] bytes);

    public abstract byte[] digest();

    /**
     * A digest can be made of a stream id and a password only when both are set.
     */
    public static boolean check(String streamId, String password)
    {
        return streamId != null && streamId.length() > 0 && password != null;
    }
}
