package com.zalrelia;

import com.zalrelia.invoke.EventSubscription;
import com.zalrelia.tag.TagNode;

import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

/**
 * Named service with a status: 0 stopped, 1 running, 2 broken. A worker thread locks it while it
 * runs one pass of it (execute), so no two workers run the same object at once. The flux is the
 * passes per second; with a maximum set, a pass over it is skipped. Its listeners get an event at
 * each startup and shutdown.
 */
public class NamedObject
{
    private String name;

    private volatile int status;
    private volatile boolean locked;

    private SimpleFlowmeter flux = new SimpleFlowmeter();
    private Vector listeners = new Vector();

    public void finalize()
    {
        name = null;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setStatus(int status)
    {
        this.status = status;
    }

    public boolean isRunning()
    {
        return status == 1;
    }

    public boolean isStopped()
    {
        return status == 0;
    }

    public int getMaximumFlux()
    {
        return flux.getMaximum();
    }

    /**
     * Passes per second at most; -1 has no limit.
     */
    public void setMaximumFlux(int maximum)
    {
        flux.setMaximum(maximum);
    }

    public int getPeakFlux()
    {
        return flux.getPeak();
    }

    public int getCurrentFlux()
    {
        return flux.getCurrent();
    }

    public void addListener(EventSubscription listener)
    {
        listeners.addElement(listener);
    }

    public void removeListener(EventSubscription listener)
    {
        listeners.removeElement(listener);
    }

    /**
     * Hands an event to each listener.
     */
    protected void raiseEvent(String type, String message)
    {
        for ( int i = 0; i < listeners.size(); i++ )
        {
            ((EventSubscription) listeners.elementAt(i)).post(new Event(type, message));
        }
    }

    /**
     * What every service tells of itself: its class, name, status and flux.
     */
    public static void collectInformation(NamedObject object, Properties properties)
    {
        properties.put("class", object.getClass().getName());
        object.putProperties(properties);
        properties.put("current flux", Integer.toString(object.getCurrentFlux()));
        properties.put("peak flux", Integer.toString(object.getPeakFlux()));
        properties.put("maximum flux", Integer.toString(object.getMaximumFlux()));
    }

    /**
     * Name and status, for reports; subclasses add their own.
     */
    public void putProperties(Properties properties)
    {
        if ( name != null )
        {
            properties.put("name", name);
        }
        properties.put("status", Integer.toString(status));
    }

    /**
     * The object's properties as XML, one tuple element a property.
     */
    public static String tuplesToXml(NamedObject object)
    {
        Properties properties = new Properties();
        object.putProperties(properties);
        StringBuffer xml = new StringBuffer();
        for (Enumeration names = properties.propertyNames(); names.hasMoreElements(); )
        {
            String name = (String) names.nextElement();
            TagNode tuple = new TagNode("tuple");
            tuple.addAttribute("name", name);
            tuple.addAttribute("value", properties.getProperty(name));
            xml.append(tuple.getFullDescription());
        }
        return xml.toString();
    }

    public boolean isLocked()
    {
        return locked;
    }

    public void setLocked(boolean locked)
    {
        this.locked = locked;
    }

    public boolean startup()
    {
        status = 1;
        raiseEvent("status", getName() + " startup");
        return true;
    }

    public void shutdown()
    {
        status = 0;
        raiseEvent("status", getName() + " shutdown");
    }

    /**
     * One pass; false means broken.
     */
    public boolean execute()
    {
        flux.reset();
        if ( flux.isFull() )
        {
            return true;
        }
        flux.increase();
        return process();
    }

    protected boolean process()
    {
        return true;
    }
}
