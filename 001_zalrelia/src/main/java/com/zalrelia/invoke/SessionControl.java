package com.zalrelia.invoke;

/**
 * Management calls on a session: those of a service and its connection.
 */
public interface SessionControl extends ServiceControl
{
    ConnectionView getConnectionView() throws InvocationException;
}
