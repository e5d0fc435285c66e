package com.zalrelia.session.idmp;

import com.zalrelia.connection.StreamConnection;
import com.zalrelia.gateway.idmp.IdmpGateway;
import com.zalrelia.packet.Packet2;
import com.zalrelia.packet.idmp.IdmpPacket;
import com.zalrelia.session.packet.AsynchronizeSession;

import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * IDMP session the gateway accepted from the peer node: IDMP packets on the connection, heartbeats
 * of command 2. IdmpSessionOne, the session that connects out, speaks the same.
 */
public class IdmpSessionTwo extends AsynchronizeSession
{
    public IdmpSessionTwo(int id, int mode, IdmpGateway gateway)
    {
        super(id, mode, gateway, new StreamConnection());
    }

    public boolean accepts(Packet2 req)
    {
        return req instanceof IdmpPacket;
    }

    protected Packet2 readPacket(DataInputStream in) throws Exception
    {
        return IdmpPacket.readPacket(in);
    }

    protected void writePacket(DataOutputStream out, Packet2 packet) throws Exception
    {
        IdmpPacket.writePacket(out, (IdmpPacket) packet);
    }

    protected Packet2 createHeartbeat()
    {
        return new IdmpPacket(IdmpPacket.HEARTBEAT, 0);
    }
}
