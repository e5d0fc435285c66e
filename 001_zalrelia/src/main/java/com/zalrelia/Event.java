package com.zalrelia;

/**
 * Something a service tells its listeners: a type and a message, stamped with its time.
 */
public class Event extends SimpleEvent
{
    private String type;

    public Event(String type, String message)
    {
        super(message);
        this.type = type;
    }

    public String getType()
    {
        return type;
    }

    public String getMessage()
    {
        return getEvent();
    }
}
