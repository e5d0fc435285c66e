package com.zalrelia.invoke;

import java.util.Properties;

/**
 * Management calls on a session's connection.
 */
public interface ConnectionView extends Endpoint
{
    Properties getProperties() throws InvocationException;
}
