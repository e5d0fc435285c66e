/*
 * Layers MM7-named accessors over WebAuthenticate's configuration. Provider ID and service number
 * use the same paths, "\\enterprise_code" and "\\service_code", that EnterpriseAuthenticate uses
 * for its enterprise and service codes. The VAS ID sits at a child path under the service code.
 * One config node therefore answers both classes alike.
 */
package com.zalrelia.transactor.authenticate;

import com.zalrelia.tag.TagNode;

import java.util.Properties;

/**
 * MM7接口身份验证类
 */
public class MM7Authenticate extends WebAuthenticate {
    public MM7Authenticate(TagNode config) {
        super(config);
    }

    public String getVersion() {
        return getString("\\version", null);
    }

    public void setVersion(String version) {
        setString("\\version", version);
    }

    public String getProviderID() {
        return getString("\\enterprise_code", null);
    }

    public void setProviderID(String provider_id) {
        setString("\\enterprise_code", provider_id);
    }

    public String getServerID() {
        return getString("\\server_id", null);
    }

    public void setServerID(String server_id) {
        setString("\\server_id", server_id);
    }

    public String getVASID() {
        return getString("\\service_code.vasid", null);
    }

    public void setVASID(String vasID) {
        setString("\\service_code.vasid", vasID);
    }

    public String getServiceNumber() {
        return getString("\\service_code", null);
    }

    public void setServiceNumber(String service_number) {
        setString("\\service_code", service_number);
    }

    /**
     * Adds VAS ID, provider ID and service number to the web listing, reusing the keys "enterprise
     * code" and "service code". Version and server ID are not listed.
     */
    public void getProperties(Properties properties) {
        super.getProperties(properties);

        String vasID = getVASID();
        if (vasID != null && vasID.length() > 0) {
            properties.put("VAS ID", vasID);
        }
        String providerID = getProviderID();
        if (providerID != null && providerID.length() > 0) {
            properties.put("enterprise code", providerID);
        }
        String serviceNumber = getServiceNumber();
        if (serviceNumber != null && serviceNumber.length() > 0) {
            properties.put("service code", serviceNumber);
        }
    }


}
