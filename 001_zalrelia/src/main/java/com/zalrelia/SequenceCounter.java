package com.zalrelia;

/**
 * Thread-safe counter: next() gives 1, 2, 3... and wraps past 0xFFFFFFFF.
 */
public class SequenceCounter extends SimpleSequence
{
    public int next()
    {
        return nextInteger();
    }
}
