package com.zalrelia.invoke;

/**
 * A management call failed.
 */
public class InvocationException extends Exception
{
    public InvocationException(String message)
    {
        super(message);
    }
}
