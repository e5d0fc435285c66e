package com.zalrelia.invoke;

import java.util.Properties;

/**
 * Management calls on the machine and the JVM the center runs in.
 */
public interface SystemInfo extends Endpoint
{
    Properties getInformation() throws InvocationException;
}
