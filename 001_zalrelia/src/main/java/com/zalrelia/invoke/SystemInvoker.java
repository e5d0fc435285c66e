/*
 * Acts as the root invoker for a SingleCenter host, owning sub-invokers for logging, system
 * information and each gateway, and routing requests to them. handleRequest and dispatch try the
 * log invoker, then the system-info invoker, then each gateway invoker in index order. Only after
 * that do they try this object's own methods and the ServiceInvoker fallback, so the first
 * sub-invoker that claims a request wins. Sub-invokers are created on first use and then kept;
 * gateway invokers are cached per index. Gateway methods need a MultiCenter host, and for any
 * other host they answer null, false or a count of one.
 */
package com.zalrelia.invoke;

import com.zalrelia.gateway.CenterBase;
import com.zalrelia.gateway.Gateway;
import com.zalrelia.gateway.MultiCenter;
import com.zalrelia.gateway.ReportBuilder;
import com.zalrelia.gateway.SingleCenter;
import com.zalrelia.gateway.packet.PacketGateway;
import com.zalrelia.gateway.stream.StreamGateway;

import java.util.Hashtable;

public class SystemInvoker extends ServiceInvoker implements SystemControl
{
    // my variables
    private LogInvoker logInvoker;
    private SystemInfoInvoker systemInvoker;
    /**
     * Keyed by boxed gateway index; an entry is reused only while its target is the same object
     * the host currently returns for that index.
     */
    private Hashtable gatewayCache = new Hashtable(); // Integer index => GatewayInvoker

    public SystemInvoker(SingleCenter host)
    {
        super(host);
    }

    public void finalize()
    {
        super.finalize();

        // clear own
        logInvoker = null;
        systemInvoker = null;
        gatewayCache.clear();
        gatewayCache = null;
    }

    public SingleCenter getHost()
    {
        return (SingleCenter) getService();
    }

    public LogControl getLog() throws InvocationException
    {
        // The invoker is created lazily and then reused, so every call returns the same
        // LogInvoker.
        if (logInvoker == null)
        {
            logInvoker = new LogInvoker();
        }
        return logInvoker;
    }

    public SystemInfo getSystem() throws InvocationException
    {
        if (systemInvoker == null)
        {
            systemInvoker = new SystemInfoInvoker();
        }
        return systemInvoker;
    }

    public void terminate() throws InvocationException
    {
        // Calls the static CenterBase.terminate, so it acts regardless of which host this invoker
        // wraps.
        CenterBase.terminate();
    }

    public int countGateways() throws InvocationException
    {
        SingleCenter host = getHost();
        if (host != null)
        {
            // A plain SingleCenter counts as one gateway, but gatewayAt returns null for such a
            // host, so loops over countGateways then find no gateway invoker to ask.
            return host instanceof MultiCenter ? ((MultiCenter) host).countGateways() : 1;
        }
        else
        {
            return 0;
        }
    }

    public GatewayControl gatewayAt(int index) throws InvocationException
    {
        SingleCenter host = getHost();
        if (host != null && host instanceof MultiCenter)
        {
            Gateway gw = ((MultiCenter) host).getGateway(index);
            Integer i = new Integer(index);
            GatewayInvoker gi = (GatewayInvoker) gatewayCache.get(i);
            // The invoker is rebuilt when nothing is cached for the index or when the host now
            // holds a different gateway object there.
            if (gi == null || gi.getTarget() != gw)
            {
                // The most specific invoker type is chosen: packet and stream gateways get their
                // own subclasses, and any other gateway gets the generic GatewayInvoker.
                if (gw instanceof PacketGateway)
                {
                    gi = new PacketGatewayInvoker((PacketGateway) gw);
                }
                else if (gw instanceof StreamGateway)
                {
                    gi = new StreamGatewayInvoker((StreamGateway) gw);
                }
                else
                {
                    gi = new GatewayInvoker(gw);
                }
                gatewayCache.put(i, gi);
            }
            return gi;
        }
        else
        {
            return null;
        }
    }

    public boolean gatewayExists(String name) throws InvocationException
    {
        SingleCenter host = getHost();
        if (host != null && host instanceof MultiCenter)
        {
            return ((MultiCenter) host).findGateway(name) != null;
        }
        else
        {
            return false;
        }
    }

    public boolean handleRequest(Endpoint e) throws InvocationException
    {
        LogControl log = getLog();
        if (log != null && log.handles(e))
        {
            return true;
        }
        SystemInfo sys = getSystem();
        if (sys != null && sys.handles(e))
        {
            return true;
        }
        // countGateways is evaluated again on each pass, and gatewayAt builds or reuses the cached
        // invoker for each index.
        for (int i = 0; i < countGateways(); i++)
        {
            GatewayControl gc = gatewayAt(i);
            if (gc != null && gc.handles(e))
            {
                return true;
            }
        }
        return super.handleRequest(e);
    }

    public String getHTMLReport() throws InvocationException
    {
        SingleCenter host = getHost();
        if (host != null && host instanceof MultiCenter)
        {
            return ReportBuilder.buildHtml((MultiCenter) host);
        }
        else
        {
            return null;
        }
    }

    public boolean isReportingStatistic() throws InvocationException
    {
        SingleCenter host = getHost();
        if (host != null && host instanceof MultiCenter)
        {
            return ((MultiCenter) host).isReportingStatistic();
        }
        else
        {
            return false;
        }
    }

    public boolean dispatch(Invocation request) throws InvocationException
    {
        LogControl log = getLog();
        if (log != null && log.dispatch(request))
        {
            return true;
        }
        SystemInfo sys = getSystem();
        if (sys != null && sys.dispatch(request))
        {
            return true;
        }
        for (int i = 0; i < countGateways(); i++)
        {
            GatewayControl gc = gatewayAt(i);
            if (gc != null && gc.dispatch(request))
            {
                return true;
            }
        }
        // This object's own methods are checked only after every sub-invoker has declined the
        // request.
        if (request.getTargetName().equals(describe()))
        {
            String methodName = request.getMethodName();
            if (methodName.equals("getLog"))
            {
                if (log != null)
                {
                    request.setResult((Object) log.describe());
                }
                return true;
            }
            else if (methodName.equals("getSystem"))
            {
                if (sys != null)
                {
                    request.setResult((Object) sys.describe());
                }
                return true;
            }
            else if (methodName.equals("terminate"))
            {
                terminate();
                return true;
            }
            else if (methodName.equals("countGateways"))
            {
                request.setResult(new Integer(countGateways()));
                return true;
            }
            else if (methodName.equals("getGateway"))
            {
                // A missing "index" reads as -1 and fails the range check, so an out-of-range
                // index returns true with no result set.
                int index = request.getInt("index", -1);
                if (index >= 0 && index < countGateways())
                {
                    Endpoint ep = gatewayAt(index);
                    if (ep != null)
                    {
                        // The result is the gateway invoker's name, which later requests use as
                        // their target name.
                        request.setResult((Object) ep.describe());
                    }
                }
                return true;
            }
            else if (methodName.equals("gatewayExists"))
            {
                String name = request.getString("name", (String) null);
                // A missing or empty name gets no result at all, rather than FALSE.
                if (name != null && name.length() > 0)
                {
                    request.setResult(gatewayExists(name) ? Boolean.TRUE : Boolean.FALSE);
                }
                return true;
            }
            else if (methodName.equals("getHTMLReport"))
            {
                request.setResult((Object) getHTMLReport());
                return true;
            }
            else if (methodName.equals("reportStatistic"))
            {
                // The request name reportStatistic maps to the isReportingStatistic query,
                // answered as a boxed Boolean.
                request.setResult(isReportingStatistic() ? Boolean.TRUE : Boolean.FALSE);
                return true;
            }
        }
        return super.dispatch(request);
    }
}
