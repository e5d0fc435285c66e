/*
 * Exposes Log.disable as the management method disable. Since it wraps no target, its name comes
 * from this invoker's own class and hash.
 */
package com.zalrelia.invoke;

import com.zalrelia.Log;

/**
 * Endpoint of the log: method disable, argument mask (a number, 0x for hex).
 */
public class LogInvoker extends BaseInvoker implements LogControl
{
    public LogInvoker()
    {
        super(null);
    }

    public void disable(long mask) throws InvocationException
    {
        Log.disable(mask);
    }

    public boolean dispatch(Invocation request) throws InvocationException
    {
        if (request.getTargetName().equals(describe()) && request.getMethodName().equals("disable"))
        {
            try
            {
                // Long.decode reads decimal, 0x or # hex and a leading 0 as octal, so "0x1F" gives
                // 31; a missing mask is read as 0.
                disable(Long.decode(request.getString("mask", "0")).longValue());
            }
            catch (NumberFormatException e)
            {
                throw new InvocationException("invalid mask : " + e.getMessage());
            }
            return true;
        }
        return super.dispatch(request);
    }
}
