package com.zalrelia.gateway.stream;

import com.zalrelia.Log;
import com.zalrelia.SimpleTag;
import com.zalrelia.connection.StreamConnection;
import com.zalrelia.gateway.Gateway;
import com.zalrelia.session.Session;
import com.zalrelia.session.SessionRegistry;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;

/**
 * Gateway of sessions over stream connections. With a listen element in its config
 * (host and port attributes) it listens there, and each pass accepts a waiting connection as a
 * session the subclass makes for the secure stream mode. Sessions that stopped are dropped, and
 * each pass the subclass sends on one message of the center (processMessage).
 */
public class StreamGateway extends Gateway
{
    private ServerSocket serverSocket;
    private int sessionId;

    protected StreamGateway(int type, String name)
    {
        super(type, name);
    }

    /**
     * The host the gateway listens on, null without a listen element.
     */
    public String getHost()
    {
        SimpleTag config = getConfig();
        return config != null ? config.getString("\\listen.host") : null;
    }

    /**
     * Subclass hook at startup: takes over the settings of the config; false aborts.
     */
    protected boolean applyConfig()
    {
        return true;
    }

    /**
     * Subclass hook each pass: sends on a message of the center; false means broken.
     */
    protected boolean processMessage()
    {
        return true;
    }

    protected boolean prologue()
    {
        if (!applyConfig())
            return false;
        SimpleTag config = getConfig();
        if (config == null || config.getChild("listen") == null)
            return super.prologue();

        try
        {
            serverSocket = new ServerSocket();
            serverSocket.bind(new InetSocketAddress(InetAddress.getByName(getHost()),
                    config.getInteger("\\listen.port", 0)));
            serverSocket.setSoTimeout(1);
            Log.write("StreamGateway(" + getName() + ").prologue : listening on " +
                    serverSocket.getLocalSocketAddress() + " !", 1152921521786716160L);
        }
        catch (Exception e)
        {
            Log.write("StreamGateway(" + getName() + ").prologue : " + e.getMessage(),
                    -9223372019674906624L);
            return false;
        }
        return super.prologue();
    }

    protected void epilogue()
    {
        super.epilogue();
        try
        {
            if (serverSocket != null)
                serverSocket.close();
        }
        catch (Exception e)
        {
            Log.write("StreamGateway(" + getName() + ").epilogue : " + e.getMessage(),
                    -9223372019674906624L);
        }
    }

    /**
     * Subclass hook: the mode of the sessions accepted from the listen address.
     */
    protected int getAcceptMode()
    {
        return SessionRegistry.STREAM | SessionRegistry.SECURE;
    }

    protected synchronized int nextSessionId()
    {
        return ++sessionId;
    }

    /**
     * Subclass hook run at each pass: false when a part of the gateway stopped, which breaks it.
     */
    protected boolean checkRunning()
    {
        return true;
    }

    /**
     * Accepts one waiting connection and drops the sessions that stopped.
     */
    protected boolean process()
    {
        if (isRunning() && !checkRunning())
            return false;
        closeSessions(false);
        if (!processMessage())
            return false;
        if (serverSocket == null)
            return true;

        Socket socket;
        try
        {
            socket = serverSocket.accept();
        }
        catch (SocketTimeoutException e)
        {
            return true;
        }
        catch (Exception e)
        {
            // the socket closes when the gateway shuts down during a pass
            if (!isRunning())
                return true;
            Log.write("StreamGateway(" + getName() + ").process : " + e.getMessage(),
                    -9223372019674906624L);
            return false;
        }

        Session session = createSession(nextSessionId(), getAcceptMode());
        try
        {
            if (session == null)
                throw new Exception("no session for connection");
            ((StreamConnection) session.getConnection()).open(socket);
            if (!openSession(session))
                throw new Exception("fail to start session(" + session.getName() + ")");
            Log.write("StreamGateway(" + getName() + ").process : session(" + session.getName() +
                    ") accepted from " + socket.getRemoteSocketAddress() + " !", 1152921521786716160L);
        }
        catch (Exception e)
        {
            Log.write("StreamGateway(" + getName() + ").process : " + e.getMessage(),
                    -9223372019674906624L);
            try
            {
                socket.close();
            }
            catch (Exception ignored)
            {
            }
        }
        return true;
    }
}
