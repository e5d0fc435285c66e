package com.zalrelia;

/**
 * Span in milliseconds that starts when the timer is made; -1 never expires.
 */
public class Timer extends SimpleExpiration
{
    public Timer(long span)
    {
        super(span);
    }
}
