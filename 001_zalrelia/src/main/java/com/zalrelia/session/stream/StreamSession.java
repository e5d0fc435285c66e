package com.zalrelia.session.stream;

import com.zalrelia.connection.StreamConnection;
import com.zalrelia.gateway.stream.StreamGateway;
import com.zalrelia.session.Session;
import com.zalrelia.session.SessionRegistry;

/**
 * A session over a stream connection. A session on a connection the gateway accepted runs the
 * server handshake, accept(), as it starts.
 */
public class StreamSession extends Session
{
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
        if (SessionRegistry.isSecure(getMode()) && !accept())
            return false;
        return super.startup();
    }

    /**
     * A pass ends the session once its peer has gone.
     */
    protected boolean process()
    {
        try
        {
            if (((StreamConnection) getConnection()).available() < 0)
                shutdown();
        }
        catch (Exception e)
        {
            shutdown();
        }
        return true;
    }
}
