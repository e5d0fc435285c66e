package com.zalrelia.invoke;

import com.zalrelia.Event;

import java.util.Vector;

/**
 * The events a service posted to a listener, read in order.
 */
public class EventSubscription
{
    private Vector events = new Vector();

    public synchronized void post(Event event)
    {
        events.addElement(event);
    }

    /**
     * The oldest event not read yet, or null.
     */
    public synchronized Event nextEvent()
    {
        if (events.isEmpty())
            return null;
        Event event = (Event) events.elementAt(0);
        events.removeElementAt(0);
        return event;
    }
}
