package com.zalrelia.gateway.console;

import com.zalrelia.session.Session;

import java.util.Enumeration;

/**
 * Console gateway whose sessions are terminals: each pass hands the next message from the center
 * to each ready terminal through transmitMessage, with the terminal's connection.
 */
public abstract class TerminalGateway extends ConsoleGateway
{
    protected TerminalGateway(int type, String name)
    {
        super(type, name);
    }

    /**
     * Sends the next message to the connection given: 0 when sent, 1 when there is none, -1 on
     * an error.
     */
    public abstract int transmitMessage(Object param);

    protected boolean process()
    {
        if (!super.process())
            return false;

        Enumeration e = getSessions();
        while (e.hasMoreElements())
        {
            Session session = (Session) e.nextElement();
            if (session.isReady())
                transmitMessage(session.getConnection());
        }
        return true;
    }
}
