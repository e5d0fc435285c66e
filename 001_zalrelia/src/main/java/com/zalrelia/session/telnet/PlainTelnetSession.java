package com.zalrelia.session.telnet;

import com.zalrelia.gateway.telnet.TelnetGateway;

/**
 * A terminal that does not log in.
 */
public class PlainTelnetSession extends TelnetSession
{
    public PlainTelnetSession(int id, int mode, TelnetGateway gateway)
    {
        super(id, mode, gateway);
    }
}
