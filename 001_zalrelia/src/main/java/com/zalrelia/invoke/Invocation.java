/*
 * Carries one management call from caller to endpoint. The caller fills in the target name, method
 * and arguments. An endpoint's dispatch matches both names, reads arguments through getString or
 * getInt, and stores its answer with setResult for the caller to read back.
 */
package com.zalrelia.invoke;

import java.util.Properties;

/**
 * A management call: the target endpoint's name, the method, its arguments as named text
 * properties, and the result the endpoint sets.
 */
public class Invocation
{
    private String targetName;
    private String methodName;
    private Properties properties = new Properties();
    private Object result;

    public Invocation(String targetName, String methodName)
    {
        this.targetName = targetName;
        this.methodName = methodName;
    }

    public String getTargetName()
    {
        return targetName;
    }

    public String getMethodName()
    {
        return methodName;
    }

    public Object getResult()
    {
        return result;
    }

    public void setResult(Object result)
    {
        this.result = result;
    }

    public String getString(String name, String defaultValue)
    {
        return properties.getProperty(name, defaultValue);
    }

    /**
     * Whitespace around the number is trimmed, and a missing or unparsable value gives the
     * default: " 12 " yields 12, "abc" yields defaultValue.
     */
    public int getInt(String name, int defaultValue)
    {
        String value = properties.getProperty(name);
        try
        {
            return value != null ? Integer.parseInt(value.trim()) : defaultValue;
        }
        catch (NumberFormatException e)
        {
            return defaultValue;
        }
    }

    public void setProperty(String name, String value)
    {
        properties.setProperty(name, value);
    }
}
