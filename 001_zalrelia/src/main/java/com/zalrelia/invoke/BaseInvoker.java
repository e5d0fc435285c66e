package com.zalrelia.invoke;

import com.zalrelia.HexFormat;

/**
 * Endpoint over a target object; its name is the target's class and hash. The base answers no
 * method.
 */
public class BaseInvoker implements Endpoint
{
    private Object target;

    public BaseInvoker(Object target)
    {
        this.target = target;
    }

    public void finalize()
    {
        target = null;
    }

    public Object getTarget()
    {
        return target;
    }

    public String describe()
    {
        Object obj = target != null ? target : this;
        return obj.getClass().getName() + "@" + HexFormat.format(obj.hashCode());
    }

    public boolean handles(Endpoint endpoint) throws InvocationException
    {
        return handleRequest(endpoint);
    }

    /**
     * The endpoint given has this endpoint's name.
     */
    public boolean handleRequest(Endpoint endpoint) throws InvocationException
    {
        return endpoint != null && describe().equals(endpoint.describe());
    }

    public boolean dispatch(Invocation request) throws InvocationException
    {
        return false;
    }
}
