/*
 * Adds an endpoint URL, a type and a Basic-authorization value to SimpleAuthenticate's
 * TagNode-backed settings.
 */
package com.zalrelia.transactor.authenticate;

import com.zalrelia.coder.Base64Coder;
import com.zalrelia.tag.TagNode;

import java.util.Properties;

/**
 * WEB接口身份验证类
 */
public class WebAuthenticate extends SimpleAuthenticate {
    public WebAuthenticate(TagNode config) {
        super(config);
    }

    public String getType() {
        return getString("\\.type", null);
    }

    public void setType(String name) {
        setString("\\.type", name);
    }

    public String getURL() {
        return getString("\\url", null);
    }

    public void setURL(String url) {
        setString("\\url", url);
    }

    /**
     * Joins account and password with a colon, leaving out either one when it is null or empty. It
     * then Base64-encodes the string's bytes in the platform default charset. Account "ab" and
     * password "cd" give "ab:cd"; with neither set, only ":" is encoded.
     */
    public String getBasicAuthorization() {
        StringBuffer buffer = new StringBuffer();
        String account = getAccount();
        if (account != null && account.length() > 0) {
            buffer.append(account);
        }
        buffer.append(':');
        String password = getPassword();
        if (password != null && password.length() > 0) {
            buffer.append(password);
        }
        String value = buffer.toString();
        return Base64Coder.encode(value.getBytes());
    }

    /**
     * Lists type and URL after the base fields, skipping empty ones.
     */
    public void getProperties(Properties properties) {
        super.getProperties(properties);
        String type = getType();
        if (type != null && type.length() > 0) {
            properties.put("type", type);
        }
        String url = getURL();
        if (url != null && url.length() > 0) {
            properties.put("url", url);
        }
    }
}
