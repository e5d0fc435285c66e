package com.zalrelia.security;

/**
 * Account of an SMTP gateway: the host (host[:port], port 25 by default) its mail goes to, the
 * welcome text of its greeting, and the prefix. Clients log in with the account and password,
 * and so does the gateway at the host when the host offers AUTH.
 */
public class SmtpCredentials extends ConsoleCredentials
{
    public String getHost()
    {
        return getString("\\host", null);
    }

    public void setHost(String host)
    {
        setString("\\host", host);
    }
}
