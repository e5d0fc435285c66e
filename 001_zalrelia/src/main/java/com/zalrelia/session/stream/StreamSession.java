package com.zalrelia.session.stream;

import com.zalrelia.connection.StreamConnection;
import com.zalrelia.gateway.stream.StreamGateway;
import com.zalrelia.session.Session;
import com.zalrelia.session.SessionRegistry;

/**
 * A session over a stream connection. A session on a connection the gateway accepted runs the
 * server handshake, accept(), as it starts, and is registered once its peer logged in; another
 * session logs in to its peer, login(). A registered user is logged out as the session shuts down.
 */
public class StreamSession extends Session
{
    private boolean registered;

    public StreamSession(int id, int mode, StreamGateway gateway, StreamConnection connection)
    {
        super(id, mode, gateway, connection);
    }

    /**
     * Server handshake; false closes the session.
     */
    public boolean accept()
    {
        return true;
    }

    public boolean startup()
    {
        if (SessionRegistry.isSecure(getMode()) ? !accept() : !login())
            return false;
        return super.startup();
    }

    public boolean isRegistered()
    {
        return registered;
    }

    public void setRegistered(boolean registered)
    {
        this.registered = registered;
    }

    public void shutdown()
    {
        if (registered)
        {
            registered = false;
            logout();
        }
        super.shutdown();
    }

    /**
     * A pass stops the session once its peer has gone; its gateway then shuts it down.
     */
    protected boolean process()
    {
        try
        {
            if (((StreamConnection) getConnection()).available() < 0)
                setStatus(0);
        }
        catch (Exception e)
        {
            setStatus(0);
        }
        return true;
    }
}
