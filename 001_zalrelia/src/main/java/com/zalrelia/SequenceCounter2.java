package com.zalrelia;

/**
 * Thread-safe counter of the packet gateways: the next int of 002's SimpleSequence, wrapping
 * after 0xFFFFFFFF.
 */
public class SequenceCounter2 extends SimpleSequence
{
    public int next()
    {
        return nextInteger();
    }
}
