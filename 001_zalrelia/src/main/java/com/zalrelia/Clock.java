package com.zalrelia;

/**
 * The time of the clock, as the time text of the messages.
 */
public class Clock
{
    public String now()
    {
        return TimeFormat.format(System.currentTimeMillis());
    }

    /**
     * The time of the clock in milliseconds, as the packets carry it.
     */
    public long currentTime()
    {
        return System.currentTimeMillis();
    }
}
