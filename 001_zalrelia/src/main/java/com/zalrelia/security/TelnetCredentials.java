package com.zalrelia.security;

/**
 * Account of a telnet gateway: the welcome text, whether terminals must log in, and the prefix.
 */
public class TelnetCredentials extends ConsoleCredentials
{
    public boolean isNeedAuth()
    {
        return getBoolean("\\.need", true);
    }

    public void setNeedAuth(boolean needAuth)
    {
        setBoolean("\\.need", needAuth);
    }
}
