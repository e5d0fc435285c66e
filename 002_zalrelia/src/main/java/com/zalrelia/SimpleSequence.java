package com.zalrelia;

/**
 * A thread-safe counter that goes up by one per call. It is a SimpleTime, so subclasses that build
 * message ids take their timestamp from reset() and getMilliseconds().
 */
public class SimpleSequence extends SimpleTime
{
	private long counter;

	public SimpleSequence()
	{
	}

	public synchronized long nextLong()
	{
		return ++counter;
	}

	/**
	 * The low 32 bits of the next value; it wraps after 0xFFFFFFFF.
	 */
	public int nextInteger()
	{
		return (int)nextLong();
	}
}
