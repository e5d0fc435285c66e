package com.zalrelia.security;

import com.zalrelia.tag.TagNode;
import com.zalrelia.transactor.authenticate.SimpleAuthenticate;

/**
 * Account of the Jabber (XMPP) bot: the server host, which is also the host part of the users'
 * addresses, the prefix, and the account and password.
 */
public class JabberCredentials extends SimpleAuthenticate implements Credentials
{
    public JabberCredentials()
    {
        super(new TagNode("authenticate"));
    }

    public String getHost()
    {
        return getString("\\host", null);
    }

    public void setHost(String host)
    {
        setString("\\host", host);
    }

    public void setPrefix(String prefix)
    {
        setString("\\prefix", prefix);
    }
}
