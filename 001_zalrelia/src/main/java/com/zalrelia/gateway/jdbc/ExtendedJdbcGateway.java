package com.zalrelia.gateway.jdbc;

import com.zalrelia.HexFormat;
import com.zalrelia.Log;
import com.zalrelia.collection.cache.MessageQueue;
import com.zalrelia.message.Message2;
import com.zalrelia.session.Session;
import com.zalrelia.session.SessionRegistry;

import java.util.Enumeration;

/**
 * JDBC gateway whose sessions do the work, each on a connection of its own: the submit session
 * loads the rows, the deliver session saves the center's messages (statement deliver) and the
 * report session its reports (statement report). The ignore element tells whether the gateway
 * named by a row is dropped (attribute source) and whether the saved rows leave out the gateway
 * of their message (attribute target).
 */
public abstract class ExtendedJdbcGateway extends JdbcGateway
{
    private static final int[] SESSIONS = {
        SessionRegistry.JDBC_SUBMIT, SessionRegistry.JDBC_DELIVER, SessionRegistry.JDBC_REPORT};

    private MessageQueue reportQueue = new MessageQueue();

    protected ExtendedJdbcGateway(int type, String name)
    {
        super(type, name);
    }

    public boolean ignoreSourceGateway()
    {
        return getConfig().getBoolean("\\ignore.source", false);
    }

    public boolean ignoreTargetGateway()
    {
        return getConfig().getBoolean("\\ignore.target", false);
    }

    /**
     * The reports of the center, which the report session saves.
     */
    public MessageQueue getReportQueue()
    {
        return reportQueue;
    }

    /**
     * A report goes to the report queue, any other message to the input queue.
     */
    public void sendMessage(Message2 message)
    {
        if (message.isReport())
            reportQueue.write(message);
        else
            super.sendMessage(message);
    }

    protected boolean prologue()
    {
        if (!super.prologue())
            return false;
        for (int i = 0; i < SESSIONS.length; i++)
        {
            if (!openSession(SESSIONS[i]))
            {
                Log.write("ExtendedJdbcGateway(" + getName() + ").prologue : fail to open session(" +
                        HexFormat.format(SESSIONS[i]) + ") !", -9223372019674906624L);
                return false;
            }
        }
        return true;
    }

    /**
     * A session that stopped stops the gateway.
     */
    protected boolean process()
    {
        Enumeration e = getSessions();
        while (e.hasMoreElements())
        {
            Session session = (Session) e.nextElement();
            if (!session.isRunning())
            {
                Log.write("ExtendedJdbcGateway(" + getName() + ").process : session(" +
                        session.getName() + ") stopped !", -9223372019674906624L);
                return false;
            }
        }
        return true;
    }

    public void destroy()
    {
        super.destroy();
        reportQueue.clear();
    }
}
