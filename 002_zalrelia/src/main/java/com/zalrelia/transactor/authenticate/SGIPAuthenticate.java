/*
 * Adds an area code, stored at a child path under the enterprise code, to the
 * EnterpriseAuthenticate settings; it is not added to the properties listing.
 */
package com.zalrelia.transactor.authenticate;

import com.zalrelia.tag.TagNode;

/**
 * SGIP协议身份验证类
 */
public class SGIPAuthenticate  extends EnterpriseAuthenticate{
    public SGIPAuthenticate(TagNode config) {
        super(config);
    }

    /**
     * SGIP 保留区域码
     */
    public String getAreaCode() {
        return getString("\\enterprise_code.area", null);
    }

    /**
     * SGIP 保留区域码
     */
    public void setAreaCode(String area_code) {
        setString("\\enterprise_code.area", area_code);
    }


}
