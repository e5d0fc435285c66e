/*
 * Pairs an event text with the timestamp of its SimpleTime base and serializes both.
 */
package com.zalrelia;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * A line of text stamped with the time it was made.
 */
public class SimpleEvent extends SimpleTime
{
	private String event;

	public SimpleEvent()
	{
	}

	public SimpleEvent(String event)
	{
		this.event = event;
	}

	public String getEvent()
	{
		return event;
	}

	public void setEvent(String event)
	{
		this.event = event;
	}

	public void writeExternal(ObjectOutput out) throws IOException
	{
		super.writeExternal(out);
		// A flag precedes the text so that null survives; readExternal reads the base fields, the
		// flag and the text in this same order.
		out.writeBoolean(event != null);
		if (event != null)
		{
			out.writeUTF(event);
		}
	}

	public void readExternal(ObjectInput in) throws IOException
	{
		super.readExternal(in);
		event = in.readBoolean() ? in.readUTF() : null;
	}
}
