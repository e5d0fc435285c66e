package com.zalrelia.invoke;

/**
 * Management calls on a center: its log, the system, its gateways and its report.
 */
public interface SystemControl extends ServiceControl
{
    LogControl getLog() throws InvocationException;

    SystemInfo getSystem() throws InvocationException;

    void terminate() throws InvocationException;

    int countGateways() throws InvocationException;

    GatewayControl gatewayAt(int index) throws InvocationException;

    boolean gatewayExists(String name) throws InvocationException;

    String getHTMLReport() throws InvocationException;

    boolean isReportingStatistic() throws InvocationException;
}
