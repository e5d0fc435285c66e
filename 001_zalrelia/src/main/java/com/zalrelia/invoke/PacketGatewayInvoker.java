package com.zalrelia.invoke;

import com.zalrelia.gateway.packet.PacketGateway;

/**
 * Endpoint of a packet gateway: the calls of a stream gateway on it.
 */
public class PacketGatewayInvoker extends StreamGatewayInvoker
{
    public PacketGatewayInvoker(PacketGateway gateway)
    {
        super(gateway);
    }
}
