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
 * session the subclass makes for the secure stream mode. Sessions that stopped are dropped.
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
     * A new session id, for a session the gateway opens itself.
     */
    protected int nextSessionId()
    {
        return ++sessionId;
    }

    protected boolean prologue()
    {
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
     * Accepts one waiting connection and drops the sessions that stopped.
     */
    protected boolean process()
    {
        closeSessions(false);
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

        Session session = createSession(++sessionId, SessionRegistry.STREAM | SessionRegistry.SECURE);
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
