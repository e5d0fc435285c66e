/*
 * Adds enterprise code, service code and prefix settings to SimpleAuthenticate. Each is read and
 * written at a fixed path in the shared TagNode config, with null as the unset default. The digest
 * classes build on it, and getProperties adds these three values to the base listing.
 */
package com.zalrelia.transactor.authenticate;

import com.zalrelia.tag.TagNode;

import java.util.Properties;

/**
 * 企业(服务)接口身份验证类
 */
public class EnterpriseAuthenticate extends SimpleAuthenticate {
    public EnterpriseAuthenticate(TagNode config) {
        super(config);
    }

    public String getEnterpriseCode() {
        return getString("\\enterprise_code", null);
    }

    public void setEnterpriseCode(String enterprise_code) {
        setString("\\enterprise_code", enterprise_code);
    }

    public String getServiceCode() {
        return getString("\\service_code", null);
    }

    public void setServiceCode(String service_code) {
        setString("\\service_code", service_code);
    }

    /**
     * 统计前缀
     */
    public String getPrefix() {
        return getString("\\prefix", null);
    }

    /**
     * 统计前缀
     */
    public void setPrefix(String prefix) {
        setString("\\prefix", prefix);
    }

    /**
     * Runs the base listing first, then adds each value only when it is non-null and non-empty, so
     * an unset setting leaves no key behind.
     */
    public void getProperties(Properties properties) {
        super.getProperties(properties);
        String enterprise_code = getEnterpriseCode();
        if (enterprise_code != null && enterprise_code.length() > 0) {
            properties.put("enterprise code", enterprise_code);
        }
        String service_code = getServiceCode();
        if (service_code != null && service_code.length() > 0) {
            properties.put("service code", service_code);
        }
        String prefix = getPrefix();
        if (prefix != null && prefix.length() > 0) {
            properties.put("prefix", prefix);
        }
    }
}
