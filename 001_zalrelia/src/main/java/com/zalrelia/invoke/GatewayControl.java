package com.zalrelia.invoke;

/**
 * Management calls on a gateway.
 */
public interface GatewayControl extends ServiceControl
{
}
