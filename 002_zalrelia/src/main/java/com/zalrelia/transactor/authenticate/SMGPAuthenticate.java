/*
 * Produces a 16-byte MD5 digest of the stored account, seven zero bytes, the stored password and
 * an IntegerTimestamp's compactFormat() text. Settings are read through EnterpriseAuthenticate
 * from the TagNode config.
 */
package com.zalrelia.transactor.authenticate;

import com.zalrelia.IntegerTimestamp;
import com.zalrelia.packet.SimpleBuffer;
import com.zalrelia.tag.TagNode;

import java.security.MessageDigest;

/**
 * SMGP协议身份验证类
 */
public class SMGPAuthenticate extends EnterpriseAuthenticate {
    public SMGPAuthenticate(TagNode config) {
        super(config);
    }

    /**
     * A missing account or password is omitted, which shifts the later bytes. Any exception, a
     * null timestamp included, is printed and null is returned.
     */
    public byte[] getAuthenticate(IntegerTimestamp timestamp) {
        try {
            SimpleBuffer buffer_verify = new SimpleBuffer();
            if (getAccount() != null) {
                buffer_verify.addString(getAccount());
            }
            for (int i = 0; i < 7; i++) {
                buffer_verify.addByte((byte) 0);
            }
            if (getPassword() != null) {
                buffer_verify.addString(getPassword());
            }
            buffer_verify.addString(timestamp.compactFormat());
            // Copies only the getSize() bytes written, so nothing past them is hashed.
            byte[] buffer = new byte[buffer_verify.getSize()];
            System.arraycopy(buffer_verify.getBuffer(), 0, buffer, 0, buffer_verify.getSize());
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(buffer);
            return md5.digest();
        } catch (Exception exception) {
            System.out.println("SMGPAuthenticate.getAuthenticate : " + exception.getMessage());
        }
        System.out.println("SMGPAuthenticate.getAuthenticate : unexpected exit !");
        return null;
    }
}
