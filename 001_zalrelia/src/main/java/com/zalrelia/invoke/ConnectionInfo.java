/*
 * Answers one management call for a connection, getProperties, when the invocation's target name
 * matches the name BaseInvoker derives from the connection object. Any other call falls through to
 * the base, which declines it, so a caller sees false rather than an error.
 */
package com.zalrelia.invoke;

import com.zalrelia.Propertisable;
import com.zalrelia.connection.Connection;

import java.util.Properties;

/**
 * Endpoint of a connection: its state and what its adapter reports.
 */
public class ConnectionInfo extends BaseInvoker implements ConnectionView
{
    public ConnectionInfo(Connection connection)
    {
        super(connection);
    }

    public Properties getProperties() throws InvocationException
    {
        // The target is null once finalize has cleared it; then the result is null rather than an
        // empty set.
        Connection connection = (Connection) getTarget();
        if (connection == null)
            return null;
        Properties p = new Properties();
        p.put("opened", connection.isOpened() ? "true" : "false");
        if (connection instanceof Propertisable)
            ((Propertisable) connection).getProperties(p);
        return p;
    }

    public boolean dispatch(Invocation request) throws InvocationException
    {
        if (request.getTargetName().equals(describe()) && request.getMethodName().equals("getProperties"))
        {
            request.setResult(getProperties());
            return true;
        }
        return super.dispatch(request);
    }
}
