/*
 * Builds 16-byte MD5 authenticator digests from the stored account and password, which
 * EnterpriseAuthenticate reads from the TagNode config. Each getAuthenticate overload fills a
 * fresh SimpleBuffer in the same order: account, a fixed run of filler bytes, a password, then an
 * optional timestamp. It then copies out exactly getSize() bytes and hashes them. The overloads
 * differ only in the filler value, the filler length and how the timestamp is encoded. Any
 * exception is printed to standard output and becomes a null return, so callers must check for
 * null.
 */
package com.zalrelia.transactor.authenticate;

import com.zalrelia.SimpleTime;
import com.zalrelia.packet.SimpleBuffer;
import com.zalrelia.tag.TagNode;

import java.security.MessageDigest;

/**
 * 中国移动短信网关协议身份验证类
 */
public class CMPPAuthenticate extends EnterpriseAuthenticate {
    public CMPPAuthenticate(TagNode config) {
        super(config);
    }

    /**
     * Hashes the account, nine copies of level, the password and the timestamp's compactFormat()
     * text. A null account or password is skipped rather than padded, so the later fields shift
     * left.
     */
    public byte [] getAuthenticate(byte level, SimpleTime timestamp) {
        try {
            SimpleBuffer buffer_verify = new SimpleBuffer();
            if (getAccount() != null) {
                buffer_verify.addString(getAccount());
            }
            for (int i = 0; i < 9; i++) {
                buffer_verify.addByte(level);
            }
            if (getPassword() != null) {
                buffer_verify.addString(getPassword());
            }
            buffer_verify.addString(timestamp.compactFormat());
            // Trims the input to the getSize() bytes actually written, so nothing past them is
            // hashed; the other overloads repeat this step.
            byte [] buffer = new byte[buffer_verify.getSize()];
            System.arraycopy(buffer_verify.getBuffer(), 0, buffer, 0, buffer_verify.getSize());
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(buffer);
            // digest() returns the 16-byte MD5 value. A new MessageDigest is made on each call, so
            // separate calls share no digest state.
            return md5.digest();
        } catch (Exception exception) {
            System.out.println("CMPPAuthenticate.getAuthenticate : " + exception.getMessage());
        }
        System.out.println("CMPPAuthenticate.getAuthenticate : unexpected exit !");
        return null;
    }

    /**
     * Takes no caller input. The nine filler bytes come from addString("", 9), and the literal
     * "0000000000" stands where the timestamp text goes. The result therefore depends only on the
     * stored account and password.
     */
    public byte [] getAuthenticate() {
        try {
            SimpleBuffer buffer_verify = new SimpleBuffer();
            if (getAccount() != null) {
                buffer_verify.addString(getAccount());
            }
            buffer_verify.addString("", 9);
            if (getPassword() != null) {
                buffer_verify.addString(getPassword());
            }
            buffer_verify.addString("0000000000");
            byte [] buffer = new byte[buffer_verify.getSize()];
            System.arraycopy(buffer_verify.getBuffer(), 0, buffer, 0, buffer_verify.getSize());
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(buffer);
            return md5.digest();
        } catch (Exception exception) {
            System.out.println("CMPPAuthenticate.getAuthenticate : " + exception.getMessage());
        }
        System.out.println("CMPPAuthenticate.getAuthenticate : unexpected exit !");
        return null;
    }

    /**
     * Same layout as the level overload, but every filler byte is zero. With a 6-character
     * account, a 6-character password (single-byte characters) and a 10-character timestamp text,
     * 6 + 9 + 6 + 10 = 31 bytes are hashed.
     */
    public byte [] getAuthenticate(SimpleTime timestamp) {
        try {
            SimpleBuffer buffer_verify = new SimpleBuffer();
            if (getAccount() != null) {
                buffer_verify.addString(getAccount());
            }
            for (int i = 0; i < 9; i++) {
                buffer_verify.addByte((byte)0);
            }
            if (getPassword() != null) {
                buffer_verify.addString(getPassword());
            }
            buffer_verify.addString(timestamp.compactFormat());
            byte [] buffer = new byte[buffer_verify.getSize()];
            System.arraycopy(buffer_verify.getBuffer(), 0, buffer, 0, buffer_verify.getSize());
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(buffer);
            return md5.digest();
        } catch (Exception exception) {
            System.out.println("CMPPAuthenticate.getAuthenticate : " + exception.getMessage());
        }
        System.out.println("CMPPAuthenticate.getAuthenticate : unexpected exit !");
        return null;
    }

    /**
     * Nine zero bytes, then the timestamp is appended by addInteger as a binary integer rather
     * than as text.
     */
    public byte [] getAuthenticate(int timestamp) {
        try {
            SimpleBuffer buffer_verify = new SimpleBuffer();
            if (getAccount() != null) {
                buffer_verify.addString(getAccount());
            }
            for (int i = 0; i < 9; i++) {
                buffer_verify.addByte((byte)0);
            }
            if (getPassword() != null) {
                buffer_verify.addString(getPassword());
            }
            buffer_verify.addInteger(timestamp);
            byte [] buffer = new byte[buffer_verify.getSize()];
            System.arraycopy(buffer_verify.getBuffer(), 0, buffer, 0, buffer_verify.getSize());
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(buffer);
            return md5.digest();
        } catch (Exception exception) {
            System.out.println("CMPPAuthenticate.getAuthenticate : " + exception.getMessage());
        }
        System.out.println("CMPPAuthenticate.getAuthenticate : unexpected exit !");
        return null;
    }

    /**
     * Uses the password argument, not the stored one, and appends no timestamp: account, 42 zero
     * bytes, then the password. A null argument leaves only the account and the zeros.
     */
    public byte [] getAuthenticate(String password) {
        try {
            SimpleBuffer buffer_verify = new SimpleBuffer();
            if (getAccount() != null) {
                buffer_verify.addString(getAccount());
            }
            for (int i = 0; i < 42; i++) {
                buffer_verify.addByte((byte)0);
            }
            if (password != null) {
                buffer_verify.addString(password);
            }
            byte [] buffer = new byte[buffer_verify.getSize()];
            System.arraycopy(buffer_verify.getBuffer(), 0, buffer, 0, buffer_verify.getSize());
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(buffer);
            return md5.digest();
        } catch (Exception exception) {
            System.out.println("CMPPAuthenticate.getAuthenticate : " + exception.getMessage());
        }
        System.out.println("CMPPAuthenticate.getAuthenticate : unexpected exit !");
        return null;
    }
}
