package com.zalrelia;

import com.zalrelia.tag.TagNode;

import java.util.Enumeration;
import java.util.Properties;

/**
 * Named service with a status: 0 stopped, 1 running, 2 broken. A worker thread locks it while it
 * runs one pass of it (execute), so no two workers run the same object at once.
 */
public class NamedObject
{
    private String name;

    private volatile int status;
    private volatile boolean locked;
    private int maximumFlux = -1;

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

    /**
     * The most objects a second it should pass; -1 sets no limit.
     */
    public void setMaximumFlux(int maximumFlux)
    {
        this.maximumFlux = maximumFlux;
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
        return true;
    }

    public void shutdown()
    {
        status = 0;
    }

    /**
     * One pass; false means broken.
     */
    public boolean execute()
    {
        return process();
    }

    protected boolean process()
    {
        return true;
    }
}
