package com.zalrelia.security;

import com.zalrelia.tag.TagNode;
import com.zalrelia.transactor.authenticate.SimpleAuthenticate;

/**
 * Account of a telnet gateway: the welcome text, whether terminals must log in, and the prefix.
 */
public class TelnetCredentials extends SimpleAuthenticate implements Credentials
{
    public TelnetCredentials()
    {
        super(new TagNode("authenticate"));
    }

    public boolean isNeedAuth()
    {
        return getBoolean("\\.need", true);
    }

    public void setNeedAuth(boolean needAuth)
    {
        setBoolean("\\.need", needAuth);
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
