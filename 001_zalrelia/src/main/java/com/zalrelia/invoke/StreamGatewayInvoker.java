/*
 * Routes management calls down to the sessions of a stream gateway. Each call first rebuilds the
 * list of session invokers from the gateway's current sessions, then offers the request or
 * endpoint to each in turn. The first invoker that accepts ends the search; only after all decline
 * does it try getSessions and then the service calls of its base.
 */
package com.zalrelia.invoke;

import com.zalrelia.gateway.stream.StreamGateway;
import com.zalrelia.session.Session;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Endpoint of a gateway with sessions: each request is offered to an invoker of each of its
 * sessions first; method getSessions answers their names.
 */
public class StreamGatewayInvoker extends GatewayInvoker
{
    /**
     * Replaced on every lookup, so it holds only the sessions enumerated by the most recent call.
     */
    private Hashtable sessionCache = new Hashtable(); // Session => SessionInvoker

    public StreamGatewayInvoker(StreamGateway gateway)
    {
        super(gateway);
    }

    /**
     * The invokers of the gateway's sessions now; those of sessions gone are dropped.
     */
    private Vector sessionInvokers()
    {
        Vector invokers = new Vector();
        // Filling a fresh table and swapping it in drops the invokers of sessions no longer
        // enumerated while reusing those that remain, so a live session keeps the same invoker
        // across calls.
        Hashtable cache = new Hashtable();
        Enumeration e = ((StreamGateway) getTarget()).getSessions();
        while (e.hasMoreElements())
        {
            Session session = (Session) e.nextElement();
            SessionInvoker invoker = (SessionInvoker) sessionCache.get(session);
            if (invoker == null)
                invoker = new SessionInvoker(session);
            cache.put(session, invoker);
            invokers.addElement(invoker);
        }
        sessionCache = cache;
        return invokers;
    }

    public boolean handleRequest(Endpoint e) throws InvocationException
    {
        Vector invokers = sessionInvokers();
        for (int i = 0; i < invokers.size(); i++)
        {
            if (((SessionInvoker) invokers.elementAt(i)).handles(e))
                return true;
        }
        return super.handleRequest(e);
    }

    public boolean dispatch(Invocation request) throws InvocationException
    {
        Vector invokers = sessionInvokers();
        for (int i = 0; i < invokers.size(); i++)
        {
            if (((SessionInvoker) invokers.elementAt(i)).dispatch(request))
                return true;
        }
        if (request.getTargetName().equals(describe()) && request.getMethodName().equals("getSessions"))
        {
            // Names come from each invoker's describe, in the gateway's enumeration order; with no
            // sessions the result is an empty array.
            String[] names = new String[invokers.size()];
            for (int i = 0; i < names.length; i++)
                names[i] = ((SessionInvoker) invokers.elementAt(i)).describe();
            request.setResult(names);
            return true;
        }
        return super.dispatch(request);
    }
}
