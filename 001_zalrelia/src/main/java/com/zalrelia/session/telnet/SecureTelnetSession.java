package com.zalrelia.session.telnet;

import com.zalrelia.gateway.telnet.TelnetGateway;
import com.zalrelia.security.TelnetCredentials;

/**
 * A terminal the gateway accepted: it logs in when the credentials need it.
 */
public class SecureTelnetSession extends TelnetSession
{
    public SecureTelnetSession(int id, int mode, TelnetGateway gateway)
    {
        super(id, mode, gateway);
    }

    protected boolean needsLogin()
    {
        TelnetCredentials credentials = getCredentials();
        return credentials == null || credentials.isNeedAuth();
    }
}
