package com.zalrelia.gateway.console;

import com.zalrelia.gateway.stream.StreamGateway;

/**
 * Gateway of console sessions: clients that speak a text protocol on the connections it accepts.
 */
public class ConsoleGateway extends StreamGateway
{
    protected ConsoleGateway(int type, String name)
    {
        super(type, name);
    }
}
