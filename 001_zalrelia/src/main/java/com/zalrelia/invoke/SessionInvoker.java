/*
 * Specialises the service invoker for a Session by naming it after the session kind and adding a
 * view of its connection. handleRequest and dispatch ask the connection view first and only then
 * fall back to the service handling, so a request the connection view claims never reaches the
 * session's own methods. The connection view is cached and rebuilt whenever the session's
 * connection object changes.
 */
package com.zalrelia.invoke;

import com.zalrelia.HexFormat;
import com.zalrelia.session.Session;
import com.zalrelia.session.packet.AsynchronizeSession;
import com.zalrelia.session.packet.PacketSession;
import com.zalrelia.session.stream.StreamSession;

/**
 * Wraps a Session and exposes its connection through a ConnectionInfo sub-invoker.
 */
public class SessionInvoker extends ServiceInvoker implements SessionControl
{
    // my variables
    private ConnectionInfo connectionInfo;

    public SessionInvoker(Session session)
    {
        super(session);
    }

    public void finalize()
    {
        super.finalize();

        connectionInfo = null;
    }

    public Session getSession()
    {
        return (Session) getService();
    }

    /**
     * ServiceInvoker.dispatch compares request target names against this string. The type checks
     * run in order and the first match wins, so a session matching several types gets the first
     * label; with no target, the invoker describes itself instead.
     */
    public String describe()
    {
        Object obj = getTarget();
        if (obj != null)
        {
            if (obj instanceof AsynchronizeSession)
            {
                return obj.getClass().getName() + "/AsynchronizeSession@" + HexFormat.format(obj.hashCode());
            }
            else if (obj instanceof PacketSession)
            {
                return obj.getClass().getName() + "/PacketSession@" + HexFormat.format(obj.hashCode());
            }
            else if (obj instanceof StreamSession)
            {
                return obj.getClass().getName() + "/StreamSession@" + HexFormat.format(obj.hashCode());
            }
            return obj.getClass().getName() + "@" + HexFormat.format(obj.hashCode());
        }
        else
        {
            return getClass().getName() + "@" + HexFormat.format(hashCode());
        }
    }

    public ConnectionView getConnectionView() throws InvocationException
    {
        Session session = getSession();
        if (session != null)
        {
            // The cached view is reused only while it wraps the very same connection object
            // (compared by identity, not equals); a different connection gets a new
            // ConnectionInfo.
            if (connectionInfo == null || connectionInfo.getTarget() != session.getConnection())
            {
                connectionInfo = new ConnectionInfo(session.getConnection());
            }
            return connectionInfo;
        }
        else
        {
            return null;
        }
    }

    public boolean handleRequest(Endpoint e) throws InvocationException
    {
        ConnectionView connInfo = getConnectionView();
        if (connInfo != null && connInfo.handles(e))
        {
            return true;
        }
        return super.handleRequest(e);
    }

    public boolean dispatch(Invocation request) throws InvocationException
    {
        ConnectionView connInfo = getConnectionView();
        if (connInfo != null && connInfo.dispatch(request))
        {
            return true;
        }
        if (request.getTargetName().equals(describe()))
        {
            String methodName = request.getMethodName();
            if (methodName.equals("getConnection"))
            {
                if (connInfo != null)
                {
                    // The result is the connection view's own describe() name, which a client can
                    // use as the target name of later requests.
                    request.setResult((Object) connInfo.describe());
                }
                // Returns true even when there is no connection, leaving the result unset.
                return true;
            }
        }
        return super.dispatch(request);
    }
}
