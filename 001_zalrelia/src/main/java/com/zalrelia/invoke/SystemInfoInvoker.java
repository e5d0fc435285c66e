/*
 * Reports the JVM version, operating system, processor count and the runtime's free, total and
 * maximum memory as text properties when called with method getInformation.
 */
package com.zalrelia.invoke;

import java.util.Properties;

/**
 * Endpoint of the machine and JVM: method getInformation.
 */
public class SystemInfoInvoker extends BaseInvoker implements SystemInfo
{
    public SystemInfoInvoker()
    {
        // With no target, describe uses this invoker's own class and hash, which a caller must
        // send as the target name.
        super(null);
    }

    public Properties getInformation() throws InvocationException
    {
        Runtime runtime = Runtime.getRuntime();
        Properties p = new Properties();
        p.put("java version", System.getProperty("java.version"));
        p.put("os", System.getProperty("os.name") + " " + System.getProperty("os.version"));
        p.put("processors", Integer.toString(runtime.availableProcessors()));
        // Memory figures are byte counts with the unit appended without a space, so 1048576 free
        // bytes reads "1048576bytes".
        p.put("free memory", Long.toString(runtime.freeMemory()) + "bytes");
        p.put("total memory", Long.toString(runtime.totalMemory()) + "bytes");
        p.put("maximum memory", Long.toString(runtime.maxMemory()) + "bytes");
        return p;
    }

    public boolean dispatch(Invocation request) throws InvocationException
    {
        if (request.getTargetName().equals(describe()) && request.getMethodName().equals("getInformation"))
        {
            request.setResult(getInformation());
            return true;
        }
        return super.dispatch(request);
    }
}
