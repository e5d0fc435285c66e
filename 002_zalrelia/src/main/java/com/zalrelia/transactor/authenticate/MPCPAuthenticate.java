/*
 * Produces a 16-byte MD5 digest over the stored account, nine zero bytes, the stored password and
 * a caller-supplied int timestamp added through addInteger. Settings come from the TagNode config
 * via EnterpriseAuthenticate.
 */
package com.zalrelia.transactor.authenticate;

import com.zalrelia.packet.SimpleBuffer;
import com.zalrelia.tag.TagNode;

import java.security.MessageDigest;

/**
 * MPCP协议身份验证类
 */
public class MPCPAuthenticate extends EnterpriseAuthenticate {
    public MPCPAuthenticate(TagNode config) {
        super(config);
    }

    /**
     * A null account or password is skipped rather than padded. Any exception is printed and null
     * is returned, so callers must check the result.
     */
    public byte[] getAuthenticate(int timestamp) {
        try {
            SimpleBuffer buffer_verify = new SimpleBuffer();
            if (getAccount() != null) {
                buffer_verify.addString(getAccount());
            }
            for (int i = 0; i < 9; i++) {
                buffer_verify.addByte(0);
            }
            if (getPassword() != null) {
                buffer_verify.addString(getPassword());
            }
            buffer_verify.addInteger(timestamp);
            // Copies only the getSize() bytes written before hashing.
            byte[] buffer = new byte[buffer_verify.getSize()];
            System.arraycopy(buffer_verify.getBuffer(), 0, buffer, 0, buffer_verify.getSize());
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(buffer);
            return md5.digest();
        } catch (Exception exception) {
            System.out.println("MPCPAuthenticate.getAuthenticate : " + exception.getMessage());
        }
        System.out.println("MPCPAuthenticate.getAuthenticate : fail to get authenticate !");
        return null;
    }
}
