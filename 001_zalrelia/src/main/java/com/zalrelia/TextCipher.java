/*
 * Encrypts and decrypts a string with a block cipher whose key comes from the other argument.
 * Going by the code, targetText supplies the key and keyText is the data. Both methods hash
 * targetText with HashDigest and append eight zero bytes to form the cipher key. encrypt zero-pads
 * the data bytes to a multiple of eight and returns the ciphertext as Base64. decrypt decodes the
 * Base64, decrypts, and strips the trailing zero bytes.
 */
package com.zalrelia;

public class TextCipher
{
    public static String encrypt(String targetText, String keyText)
    {
        byte[] readBuffer;
        byte[] outputBuffer;
        byte[] inputBuffer;

        com.zalrelia.security.Digest digest = new com.zalrelia.security.HashDigest();

        readBuffer = targetText.getBytes();

        digest.update(readBuffer);

        outputBuffer = digest.digest();

        // the digest of targetText, followed by 8 zero bytes, is the cipher key
        inputBuffer = new byte[outputBuffer.length + 8];

        System.arraycopy(outputBuffer, 0, inputBuffer, 0, outputBuffer.length);

        outputBuffer = ByteUtils.stringToBytes(keyText);

        // the data from keyText is zero-padded to a multiple of 8 bytes
        byte[] key = new byte[outputBuffer.length + ((8 - outputBuffer.length) & 7)];
       
        System.arraycopy(outputBuffer, 0, key, 0, outputBuffer.length);

        com.zalrelia.security.BlockCipher des = new com.zalrelia.security.BlockCipher();

        des.setKey(inputBuffer);
        outputBuffer = des.encrypt(key);
        
        return com.zalrelia.coder.Base64Coder.encode(outputBuffer);
    }


    public static String decrypt(String targetText, String keyText)
    {
        byte[] readBuffer;
        byte[] outputBuffer;
        byte[] inputBuffer;
        int writeCount;

        com.zalrelia.security.Digest digest = new com.zalrelia.security.HashDigest();

        readBuffer = targetText.getBytes();

        digest.update(readBuffer);
 
        outputBuffer = digest.digest();

        inputBuffer = new byte[outputBuffer.length + 8];

        System.arraycopy(outputBuffer, 0, inputBuffer, 0, outputBuffer.length);

        com.zalrelia.security.BlockCipher des = new com.zalrelia.security.BlockCipher();

        des.setKey(inputBuffer);
        outputBuffer = des.decrypt(com.zalrelia.coder.Base64Coder.decode(keyText));

        // drop the trailing zero padding
        writeCount = 0;
        // Counts zero bytes back from the end up to the first non-zero byte, so a 16-byte result
        // ending in 3 zeros yields 13 bytes.
        for (int i = outputBuffer.length; i > 0; --i)
        {
            if (outputBuffer[i - 1] != 0)
                break;

            ++writeCount;
        }

        return ByteUtils.bytesToString(outputBuffer, 0, outputBuffer.length - writeCount);
    }
}
