/*
 * Declares the management calls a service answers: its name and run state, shutdown, information
 * and properties, the flux counters with a settable maximum, and adding or removing a listener and
 * reading its events.
 */
package com.zalrelia.invoke;

import com.zalrelia.Event;

import java.util.Properties;

/**
 * Management calls on a service.
 */
public interface ServiceControl extends Endpoint
{
    String getName() throws InvocationException;

    boolean isRunning() throws InvocationException;

    boolean isStopped() throws InvocationException;

    void shutdown() throws InvocationException;

    Properties getInformation() throws InvocationException;

    Properties getProperties() throws InvocationException;

    int getMaximumFlux() throws InvocationException;

    int getPeakFlux() throws InvocationException;

    int getCurrentFlux() throws InvocationException;

    void setMaximumFlux(int length) throws InvocationException;

    void addListener() throws InvocationException;

    void removeListener() throws InvocationException;

    Event getEvent() throws InvocationException;
}
