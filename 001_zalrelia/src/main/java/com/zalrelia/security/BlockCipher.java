package com.zalrelia.security;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Triple DES (DESede, ECB, no padding) on the JDK's Cipher: a 24-byte key, data in whole blocks of
 * 8 bytes.
 */
public class BlockCipher
{
    private SecretKeySpec key;

    public void setKey(byte[] key)
    {
        this.key = new SecretKeySpec(key, "DESede");
    }

    public byte[] encrypt(byte[] data)
    {
        return run(Cipher.ENCRYPT_MODE, data);
    }

    public byte[] decrypt(byte[] data)
    {
        return run(Cipher.DECRYPT_MODE, data);
    }

    /**
     * A key of another length, or data not in whole blocks, throws IllegalArgumentException.
     */
    private byte[] run(int mode, byte[] data)
    {
        try
        {
            Cipher cipher = Cipher.getInstance("DESede/ECB/NoPadding");
            cipher.init(mode, key);
            return cipher.doFinal(data);
        }
        catch (GeneralSecurityException e)
        {
            throw new IllegalArgumentException("BlockCipher : " + e.getMessage());
        }
    }
}
