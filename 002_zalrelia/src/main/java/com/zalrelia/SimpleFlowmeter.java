/*
 * Counts events within a timed window inherited from SimpleExpiration, keeping both a running
 * total and a per-window accumulator. increase and decrease change both counters together. reset
 * rolls the accumulator into the current and peak figures once the inherited expiry check passes,
 * then clears it. Every method is synchronized on the instance, so the counters stay consistent
 * across threads.
 */
package com.zalrelia;

import java.io.PrintWriter;

public class SimpleFlowmeter extends SimpleExpiration
{
	private long		count;
	private int			maximumFlux;
	private int			peakFlux;
	private int			currentFlux;
	private int			accumulate;
	
	public SimpleFlowmeter()
	{
		super(1000);
		// A maximum of -1 turns the limit off: isFull tests maximumFlux >= 0 first, so it never
		// reports full.
		maximumFlux = -1;
	}
	
	public SimpleFlowmeter(int flux)
	{
		super(1000);
		maximumFlux = flux;
	}
	
	public synchronized long getCount()
	{
		return count;
	}
	
	public synchronized void setCount(long count)
	{
		this.count = count;
	}
	
	public synchronized int getMaximum()
	{
		return maximumFlux;
	}
	
	public synchronized void setMaximum(int flux)
	{
		maximumFlux = flux;
	}
	
	public synchronized int getPeak()
	{
		return peakFlux;
	}
	
	public synchronized int getCurrent()
	{
		return currentFlux;
	}
	
	public synchronized int getAccumulate()
	{
		return accumulate;
	}
	
	public synchronized void increase()
	{
		accumulate++;
		count++;
	}
	
	public synchronized void decrease()
	{
		accumulate--;
		count--;
	}
	
	public synchronized void increase(int total)
	{
		accumulate += total;
		count += total;
	}
	
	public synchronized boolean isFull()
	{
		// With a maximum of 5, an accumulate of 5 gives true; with a maximum of -1, the result is
		// false whatever the count.
		return (maximumFlux >= 0 && accumulate >= maximumFlux) ? (true) : (false);
	}
	
	public synchronized void reset()
	{
		// The window rolls over only when the inherited expiry check passes, so calls in between
		// leave accumulate growing. currentFlux keeps the last finished window's total and
		// peakFlux keeps the highest such total. accumulate is cleared before super.reset restarts
		// the window.
		if (isExpired())
		{
			currentFlux = accumulate;
			if (currentFlux > peakFlux)
			{
				peakFlux = currentFlux;
			}
			accumulate = 0;
			super.reset();
		}
	}
	
	public synchronized void reset(long milliseconds)
	{
		// Same roll-over as reset(), but expiry is judged against, and the window restarted from,
		// the time the caller passes in.
		if (checkExpired(milliseconds))
		{
			currentFlux = accumulate;
			if (currentFlux > peakFlux)
			{
				peakFlux = currentFlux;
			}
			accumulate = 0;
			super.reset(milliseconds);
		}
	}
	
	public synchronized void dump(String name, PrintWriter pw)
	{
		// Each field is padded with spaces to at least 10 characters and never cut. For example,
		// name "x" with maximum -1 prints "Mx-1" followed by six spaces.
		String max = "M" + name + maximumFlux;
		while (max.length() < 10)
		{
			max = max + " ";
		}
		pw.print(max);
		String peak = "P" + name + peakFlux;
		while (peak.length() < 10)
		{
			peak = peak + " ";
		}
		pw.print(peak);
		String current = "C" + name + currentFlux;
		while (current.length() < 10)
		{
			current = current + " ";
		}
		pw.print(current);
	}
}
