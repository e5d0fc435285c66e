package com.zalrelia.session.packet;

import com.zalrelia.SimpleTag;
import com.zalrelia.connection.StreamConnection;
import com.zalrelia.gateway.packet.PacketGateway;

/**
 * A packet session that keeps several requests open at once: the window attribute of the session
 * config, 16 by default.
 */
public abstract class AsynchronizeSession extends PacketSession
{
    public AsynchronizeSession(int id, int mode, PacketGateway gateway, StreamConnection connection)
    {
        super(id, mode, gateway, connection);
    }

    protected int getWindow()
    {
        SimpleTag config = getConfig();
        return config != null ? config.getInteger("\\.window", 16) : 16;
    }
}
