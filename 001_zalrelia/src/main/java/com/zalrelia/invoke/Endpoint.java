package com.zalrelia.invoke;

/**
 * Something a management call can reach: it has a name, the target name of the invocations it
 * answers, and dispatches them.
 */
public interface Endpoint
{
    String describe();

    /**
     * This endpoint, or one it holds, is the endpoint given.
     */
    boolean handles(Endpoint endpoint) throws InvocationException;

    /**
     * Answers the invocation if it is for this endpoint or one it holds; false when not handled.
     */
    boolean dispatch(Invocation request) throws InvocationException;
}
