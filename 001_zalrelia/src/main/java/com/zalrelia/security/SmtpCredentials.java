package com.zalrelia.security;

import com.zalrelia.tag.TagNode;
import com.zalrelia.transactor.authenticate.SimpleAuthenticate;

/**
 * Account of an SMTP gateway: the host (host[:port], port 25 by default) its mail goes to, the
 * welcome text of its greeting, and the prefix. Clients log in with the account and password,
 * and so does the gateway at the host when the host asks for it.
 */
public class SmtpCredentials extends SimpleAuthenticate implements Credentials
{
    public SmtpCredentials()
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

    public String getWelcome()
    {
        return getString("\\welcome", null);
    }

    public void setWelcome(String welcome)
    {
        setString("\\welcome", welcome);
    }

    public void setPrefix(String prefix)
    {
        setString("\\prefix", prefix);
    }
}
