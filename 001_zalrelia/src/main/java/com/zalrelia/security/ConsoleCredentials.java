package com.zalrelia.security;

import com.zalrelia.tag.TagNode;
import com.zalrelia.transactor.authenticate.SimpleAuthenticate;

/**
 * Account of a console gateway (telnet, SMTP): besides the account and password, the welcome
 * text its clients get and the prefix.
 */
public class ConsoleCredentials extends SimpleAuthenticate implements Credentials
{
    public ConsoleCredentials()
    {
        super(new TagNode("authenticate"));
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
