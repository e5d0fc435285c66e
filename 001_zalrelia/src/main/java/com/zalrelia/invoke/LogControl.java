package com.zalrelia.invoke;

/**
 * Management calls on the log.
 */
public interface LogControl extends Endpoint
{
    /**
     * Stops writing the events of the mask's bits.
     */
    void disable(long mask) throws InvocationException;
}
