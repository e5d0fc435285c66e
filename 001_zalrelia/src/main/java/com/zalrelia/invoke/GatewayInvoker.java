package com.zalrelia.invoke;

import com.zalrelia.gateway.Gateway;

/**
 * Endpoint of a gateway: the calls of a service on it.
 */
public class GatewayInvoker extends ServiceInvoker implements GatewayControl
{
    public GatewayInvoker(Gateway gateway)
    {
        super(gateway);
    }
}
