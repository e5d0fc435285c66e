/*
 * Exposes a NamedObject service through the invoker framework. The target held by BaseInvoker is
 * cast to NamedObject, and each query or command is forwarded to it, with a neutral answer (null,
 * false or 0) when there is no target. dispatch turns a named Invocation into one of these calls
 * when the request's target name equals describe(); it boxes the result into the request and hands
 * any other request to BaseInvoker. Events are pulled, not pushed: addListener attaches one
 * EventSubscription to the service, getEvent takes the next event from it, and removeListener
 * detaches it, so a caller must add the listener before polling.
 */
package com.zalrelia.invoke;

import com.zalrelia.Event;
import com.zalrelia.NamedObject;

import java.util.Properties;

public class ServiceInvoker extends BaseInvoker implements ServiceControl
{
    // my variables
    private EventSubscription eventSession;

    public ServiceInvoker(NamedObject obj)
    {
        super(obj);
    }

    public void finalize()
    {
        super.finalize();

        eventSession = null;
    }

    public NamedObject getService()
    {
        // This is the BaseInvoker target cast to NamedObject; it can be null, which is why each
        // method below checks it before use.
        return (NamedObject) getTarget();
    }

    public String getName() throws InvocationException
    {
        NamedObject obj = getService();
        if (obj != null)
        {
            return obj.getName();
        }
        else
        {
            return null;
        }
    }

    public boolean isRunning() throws InvocationException
    {
        NamedObject obj = getService();
        if (obj != null)
        {
            return obj.isRunning();
        }
        else
        {
            // A missing service counts as not running, and isStopped also answers false then, so
            // both queries can be false at the same time.
            return false;
        }
    }

    public boolean isStopped() throws InvocationException
    {
        NamedObject obj = getService();
        if (obj != null)
        {
            return obj.isStopped();
        }
        else
        {
            return false;
        }
    }

    public void shutdown() throws InvocationException
    {
        NamedObject obj = getService();
        if (obj != null)
        {
            obj.shutdown();
        }
    }

    public Properties getInformation() throws InvocationException
    {
        NamedObject obj = getService();
        if (obj != null)
        {
            // A new Properties object is built on each call and filled by the static helper; with
            // no service the answer is null rather than an empty set.
            Properties p = new Properties();
            NamedObject.collectInformation(obj, p);
            return p;
        }
        else
        {
            return null;
        }
    }

    public Properties getProperties() throws InvocationException
    {
        NamedObject obj = getService();
        if (obj != null)
        {
            Properties p = new Properties();
            obj.putProperties(p);
            return p;
        }
        else
        {
            return null;
        }
    }

    public int getMaximumFlux() throws InvocationException
    {
        NamedObject obj = getService();
        if (obj != null)
        {
            return obj.getMaximumFlux();
        }
        else
        {
            // 0 stands for no service here, and the peak and current flux queries return the same
            // value in that case.
            return 0;
        }
    }

    public int getPeakFlux() throws InvocationException
    {
        NamedObject obj = getService();
        if (obj != null)
        {
            return obj.getPeakFlux();
        }
        else
        {
            return 0;
        }
    }

    public int getCurrentFlux() throws InvocationException
    {
        NamedObject obj = getService();
        if (obj != null)
        {
            return obj.getCurrentFlux();
        }
        else
        {
            return 0;
        }
    }

    public void setMaximumFlux(int length) throws InvocationException
    {
        NamedObject obj = getService();
        if (obj != null)
        {
            obj.setMaximumFlux(length);
        }
    }

    public void addListener() throws InvocationException
    {
        NamedObject obj = getService();
        // Subscribing twice does nothing: the second call finds eventSession already set and
        // registers no new listener.
        if (obj != null && eventSession == null)
        {
            // eventSession is non-null only between addListener and removeListener, and it also
            // serves as the flag that prevents a duplicate subscription.
            eventSession = new EventSubscription();
            obj.addListener(eventSession);
        }
    }

    public void removeListener() throws InvocationException
    {
        NamedObject obj = getService();
        if (obj != null && eventSession != null)
        {
            obj.removeListener(eventSession);
            // The field is cleared after detaching, so getEvent answers null afterwards and a
            // later addListener can subscribe again.
            eventSession = null;
        }
    }

    public Event getEvent() throws InvocationException
    {
        if (eventSession != null)
        {
            // Returns whatever the subscription hands out next; when no subscription exists the
            // answer is null.
            return eventSession.nextEvent();
        }
        else
        {
            return null;
        }
    }

    public boolean dispatch(Invocation request) throws InvocationException
    {
        // Requests are matched by comparing their target name with describe(), so a subclass that
        // overrides describe() changes which names reach this block.
        if (request.getTargetName().equals(describe()))
        {
            String methodName = request.getMethodName();
            if (methodName.equals("getName"))
            {
                request.setResult((Object) getName());
                return true;
            }
            else if (methodName.equals("isRunning"))
            {
                // Booleans and ints are boxed here because setResult takes an Object.
                request.setResult(isRunning() ? Boolean.TRUE : Boolean.FALSE);
                return true;
            }
            else if (methodName.equals("isStopped"))
            {
                request.setResult(isStopped() ? Boolean.TRUE : Boolean.FALSE);
                return true;
            }
            else if (methodName.equals("shutdown"))
            {
                // shutdown sets no result on the request; only its effect on the service matters.
                shutdown();
                return true;
            }
            else if (methodName.equals("getInformation"))
            {
                request.setResult((Object) getInformation());
                return true;
            }
            else if (methodName.equals("getProperties"))
            {
                request.setResult((Object) getProperties());
                return true;
            }
            else if (methodName.equals("getMaximumFlux"))
            {
                request.setResult(new Integer(getMaximumFlux()));
                return true;
            }
            else if (methodName.equals("getPeakFlux"))
            {
                request.setResult(new Integer(getPeakFlux()));
                return true;
            }
            else if (methodName.equals("getCurrentFlux"))
            {
                request.setResult(new Integer(getCurrentFlux()));
                return true;
            }
            else if (methodName.equals("setMaximumFlux"))
            {
                // A request without a "flux" value passes -1 to the service as the new maximum.
                setMaximumFlux(request.getInt("flux", -1));
                return true;
            }
            else if (methodName.equals("addListener"))
            {
                addListener();
                return true;
            }
            else if (methodName.equals("removeListener"))
            {
                removeListener();
                return true;
            }
            else if (methodName.equals("getEvent"))
            {
                Event event = getEvent();
                if (event != null)
                {
                    // An event is reported as result TRUE plus the "type" and "event" properties;
                    // FALSE means nothing was fetched, which also happens when no listener is
                    // attached.
                    request.setResult(Boolean.TRUE);
                    request.setProperty("type", event.getType());
                    request.setProperty("event", event.getMessage());
                }
                else
                {
                    request.setResult(Boolean.FALSE);
                }
                return true;
            }
        }
        // Unknown method names and requests for other targets fall through to BaseInvoker, which
        // is why every branch above returns true to stop that fallback.
        return super.dispatch(request);
    }
}
