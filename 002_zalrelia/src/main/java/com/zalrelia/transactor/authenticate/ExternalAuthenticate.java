/*
 * Adds a system type string and a one-byte version to SimpleAuthenticate, both kept in the TagNode
 * config, and includes them in the properties listing.
 */
package com.zalrelia.transactor.authenticate;

import com.zalrelia.Hex;
import com.zalrelia.tag.TagNode;

import java.util.Properties;

/**
 * 外部程序接口身份验证类
 */
public class ExternalAuthenticate extends SimpleAuthenticate {
    public ExternalAuthenticate(TagNode config) {
        super(config);
    }


    public String getType() {
        return getString("\\system_type", null);
    }

    public void setType(String type) {
        setString("\\system_type", type);
    }

    /**
     * Falls back to 0x33 when no version is stored.
     */
    public byte getVersion() {
        return getByte("\\version", (byte) 0x33);
    }

    public void setVersion(byte version) {
        setByte("\\version", version);
    }

    public void getProperties(Properties properties) {
        super.getProperties(properties);
        String type = getType();
        if (type != null && type.length() > 0) {
            properties.put("type", type);
        }
        // Always written, as Hex.toString of the byte, so the default appears even when nothing is
        // configured.
        properties.put("version", Hex.toString(getVersion()));
    }
}
