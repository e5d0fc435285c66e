/*
 * Produces a 16-byte MD5 digest of the stored account, nine filler bytes from addString("", 9),
 * the stored password and an int timestamp added by addInteger.
 */
package com.zalrelia.transactor.authenticate;

import com.zalrelia.packet.SimpleBuffer;
import com.zalrelia.tag.TagNode;

import java.security.MessageDigest;

/**
 * SMIAS协议身份验证类
 */
public class SMIASAuthenticate extends EnterpriseAuthenticate{    
    public SMIASAuthenticate(TagNode config) {
        super(config);
    }

    /**
     * A null account or password is skipped. Any exception is printed and yields null rather than
     * propagating.
     */
    public byte [] getAuthenticate(int timestamp) {
        try {
            SimpleBuffer buffer_verify = new SimpleBuffer();
            if (getAccount() != null) {
                buffer_verify.addString(getAccount());
            }
            buffer_verify.addString("", 9);
            if (getPassword() != null) {
                buffer_verify.addString(getPassword());
            }
            buffer_verify.addInteger(timestamp);
            // Trims the hashed input to the getSize() bytes written.
            byte [] buffer = new byte[buffer_verify.getSize()];
            System.arraycopy(buffer_verify.getBuffer(), 0, buffer, 0, buffer_verify.getSize());
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(buffer);
            return md5.digest();
        } catch (Exception exception) {
            System.out.println("SMIASAuthenticate.getAuthenticate : " + exception.getMessage());
        }
        System.out.println("SMIASAuthenticate.getAuthenticate : fail to get authenticate !");
        return null;
    }
}
