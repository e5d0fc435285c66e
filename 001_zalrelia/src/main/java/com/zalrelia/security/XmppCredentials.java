package com.zalrelia.security;

import com.zalrelia.tag.TagNode;
import com.zalrelia.transactor.authenticate.SimpleAuthenticate;

/**
 * Account of an XMPP gateway: the host (the domain its client sessions log in to), and what the
 * CMPP submits of its users carry: the prefix of the source address, the service id and the fee.
 */
public class XmppCredentials extends SimpleAuthenticate implements Credentials, Authentication
{
    public XmppCredentials()
    {
        super(new TagNode("authenticate"));
    }

    public String getPrefix()
    {
        return getString("\\prefix", null);
    }

    public void setPrefix(String prefix)
    {
        setString("\\prefix", prefix);
    }

    public String getDomain()
    {
        return getString("\\host", null);
    }

    public void setHost(String host)
    {
        setString("\\host", host);
    }

    public String getServiceId()
    {
        return getString("\\service_id", null);
    }

    public void setServiceId(String serviceId)
    {
        setString("\\service_id", serviceId);
    }

    public String getFeeType()
    {
        return getString("\\fee_type", null);
    }

    public void setFeeType(String feeType)
    {
        setString("\\fee_type", feeType);
    }

    public String getFeeCode()
    {
        return getString("\\fee_code", null);
    }

    public void setFeeCode(String feeCode)
    {
        setString("\\fee_code", feeCode);
    }
}
