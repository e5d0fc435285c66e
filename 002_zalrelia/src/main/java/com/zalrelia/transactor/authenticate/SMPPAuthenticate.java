/*
 * Extends the external-program settings with a prefix, an address and the address's TON and NPI
 * bytes, all kept in the TagNode config. The prefix path matches EnterpriseAuthenticate's, and TON
 * and NPI live at child paths of the address.
 */
package com.zalrelia.transactor.authenticate;

import com.zalrelia.tag.TagNode;

/**
 * SMPP协议身份验证类
 */
public class SMPPAuthenticate  extends ExternalAuthenticate{
    public SMPPAuthenticate (TagNode config) {
        super(config);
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

    public String getAdderss() {
        return getString("\\address", null);
    }

    public void setAddress(String address) {
        setString("\\address", address);
    }

    /**
     * Returns 0x00 when unset; getNPI does the same.
     */
    public byte getTON() {
        return getByte("\\address.ton", (byte)0x00);
    }

    public void setTON(byte ton) {
        setByte("\\address.ton", ton);
    }

    public byte getNPI() {
        return getByte("\\address.npi", (byte)0x00);
    }

    public void setNPI(byte npi) {
        setByte("\\address.npi", npi);
    }

}
