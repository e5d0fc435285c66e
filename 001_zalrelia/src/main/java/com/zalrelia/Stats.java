/*
 * Keeps the count, total, shortest and longest of the spans between successive update calls; start
 * must be called first, since it sets the time the first span is measured from.
 */
package com.zalrelia;

/**
 * Timing of a worker: the time from one update to the next is one consumed span.
 */
public class Stats
{
    private long startTime;
    private long lastTime;

    private long count;
    private long timeConsumed;
    private long minConsumed;
    private long maxConsumed;

    public void start()
    {
        startTime = System.currentTimeMillis();
        lastTime = startTime;

        count = 0;
        timeConsumed = 0;
        minConsumed = 0;
        maxConsumed = 0;
    }

    public void update()
    {
        long now = System.currentTimeMillis();
        // A span runs from the previous update, or from start for the first one.
        long consumed = now - lastTime;
        lastTime = now;

        // The first span always sets the minimum, which would otherwise stay 0; spans of 5 then 3
        // ms give 5, then 3.
        if ( count == 0 || consumed < minConsumed )
        {
            minConsumed = consumed;
        }

        if ( consumed > maxConsumed )
        {
            maxConsumed = consumed;
        }

        timeConsumed += consumed;
        count ++;
    }

    public long getStartTime()
    {
        return startTime;
    }

    public long getCount()
    {
        return count;
    }

    public long getTimeConsumed()
    {
        return timeConsumed;
    }

    public long getMinConsumed()
    {
        return minConsumed;
    }

    public long getMaxConsumed()
    {
        return maxConsumed;
    }
}
