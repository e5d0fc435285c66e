package com.zalrelia.session.packet;

import com.zalrelia.HexFormat;
import com.zalrelia.Log;
import com.zalrelia.SimpleTag;
import com.zalrelia.adapter.stream.SocketAdapter;
import com.zalrelia.adapter.stream.StreamAdapter;
import com.zalrelia.connection.StreamConnection;
import com.zalrelia.gateway.packet.PacketGateway;
import com.zalrelia.packet.Packet2;
import com.zalrelia.packet.PacketAddress;
import com.zalrelia.session.SessionRegistry;
import com.zalrelia.session.stream.StreamSession;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.Socket;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A session of a packet gateway over a stream connection; the protocol subclass reads and writes
 * its packets. A packet whose command has the top bit set is a response. The requests the gateway
 * writes stay open in the window, by sequence, until the response of that sequence comes back
 * carrying their index, or until the session config's timeout (seconds, 60 by default); a session
 * is available while its window has room. Each pass reads one packet and hands it to the gateway's
 * receiver, then writes what is queued. With the heartbeat of the session config (seconds, 30 by
 * default, 0 for none) an idle session sends the protocol's heartbeat, and a session that hears
 * nothing for three heartbeats closes.
 */
public abstract class PacketSession extends StreamSession
{
    private Vector queue = new Vector();
    private Hashtable window = new Hashtable();
    private DataOutputStream output;
    private boolean beating;
    private int heartbeatSequence;
    private long lastSent;
    private long lastReceived;

    public PacketSession(int id, int mode, PacketGateway gateway, StreamConnection connection)
    {
        super(id, mode, gateway, connection);
    }

    protected abstract Packet2 readPacket(DataInputStream in) throws Exception;

    protected abstract void writePacket(DataOutputStream out, Packet2 packet) throws Exception;

    /**
     * The protocol's heartbeat request; null for none.
     */
    protected Packet2 createHeartbeat()
    {
        return null;
    }

    /**
     * Requests open at once: one, each waits for its response.
     */
    protected int getWindow()
    {
        return 1;
    }

    /**
     * The session carries requests of this kind.
     */
    public boolean accepts(Packet2 req)
    {
        return true;
    }

    public boolean isAvailable()
    {
        expire();
        return isReady() && window.size() < getWindow();
    }

    public int getQueueLength()
    {
        return queue.size();
    }

    public int getLoad()
    {
        return window.size() + queue.size();
    }

    public static boolean isResponse(Packet2 packet)
    {
        return (packet.command & 0x80000000) != 0;
    }

    /**
     * Queues a packet to be written; a request opens in the window.
     */
    public boolean write(Packet2 packet)
    {
        if (!isReady())
            return false;
        if (!isResponse(packet))
            window.put(new Integer(packet.getSequenceId()), new long[] {packet.getAddress().getId(),
                    System.currentTimeMillis() + seconds("\\.timeout", 60)});
        queue.addElement(packet);
        return true;
    }

    /**
     * Writes the queued packets.
     */
    public synchronized void flush()
    {
        try
        {
            if (output == null)
                output = new DataOutputStream(((StreamAdapter) getConnection().getAdapter()).getOutputStream());
            while (!queue.isEmpty())
            {
                Packet2 packet = (Packet2) queue.remove(0);
                writePacket(output, packet);
                lastSent = System.currentTimeMillis();
                Log.write("PacketSession(" + getName() + ").flush : packet(0x" + HexFormat.format(packet.command) +
                        ", " + packet.getSequenceId() + ") sent !", 562949953421312L);
            }
        }
        catch (Exception e)
        {
            if (isRunning())
                Log.write("PacketSession(" + getName() + ").flush : " + e.getMessage(), -9223372028264841216L);
            ((StreamConnection) getConnection()).setFailed(true);
        }
    }

    public boolean startup()
    {
        SimpleTag config = getConfig();
        SessionRegistry.register(getId(), config != null && config.getBoolean("\\.priority", false));
        lastReceived = System.currentTimeMillis();
        return super.startup();
    }

    public void shutdown()
    {
        // a session its peer closed has stopped, but its link is still open
        if (isRunning() || isOpen())
            Log.write("PacketSession(" + getName() + ").shutdown : closed !", 1152921513196781568L);
        SessionRegistry.unregister(getId());
        super.shutdown();
    }

    protected boolean process()
    {
        super.process();
        if (!isRunning())
            return true;
        try
        {
            StreamConnection connection = (StreamConnection) getConnection();
            if (connection.available() > 0)
            {
                receive(readPacket(new DataInputStream(connection.getInputStream())));
                lastReceived = System.currentTimeMillis();
            }
            beat();
            flush();
        }
        catch (Exception e)
        {
            // a pass may still run while the session shuts down
            if (isRunning())
            {
                Log.write("PacketSession(" + getName() + ").process : " + e.getMessage(), -9223372028264841216L);
                shutdown();
            }
        }
        return true;
    }

    /**
     * Addresses a packet read with this session and the peer, and the response with the index of
     * its request, and hands it to the gateway.
     */
    private void receive(Packet2 packet)
    {
        Socket socket = ((SocketAdapter) getConnection().getAdapter()).getSocket();
        PacketAddress address = new PacketAddress();
        address.setSessionID(getId());
        address.setHost(socket.getInetAddress().getHostAddress());
        address.setPort(socket.getPort());
        packet.setAddress(address);
        Log.write("PacketSession(" + getName() + ").receive : packet(0x" + HexFormat.format(packet.command) +
                ", " + packet.getSequenceId() + ") received !", 562949953421312L);
        if (isResponse(packet))
        {
            long[] request = (long[]) window.remove(new Integer(packet.getSequenceId()));
            if (request == null)
            {
                if (beating && packet.getSequenceId() == heartbeatSequence)
                    return;
                Log.write("PacketSession(" + getName() + ").receive : response(" + packet.getSequenceId() +
                        ") to no request !", 2305843017803628544L);
                return;
            }
            address.setId((int) request[0]);
        }
        if (!((PacketGateway) getGateway()).getReceiver().receive(packet, isResponse(packet)))
            Log.write("PacketSession(" + getName() + ").receive : fail to handle packet(0x" +
                    HexFormat.format(packet.command) + ") !", -9223372028264841216L);
    }

    /**
     * Drops the requests whose response is overdue.
     */
    private void expire()
    {
        long now = System.currentTimeMillis();
        Object[] sequences = window.keySet().toArray();
        for (int i = 0; i < sequences.length; i++)
        {
            long[] request = (long[]) window.get(sequences[i]);
            if (request != null && request[1] <= now)
            {
                window.remove(sequences[i]);
                Log.write("PacketSession(" + getName() + ").expire : request(" + sequences[i] +
                        ") got no response !", 2305843017803628544L);
            }
        }
    }

    private void beat()
    {
        long interval = seconds("\\.heartbeat", 30);
        long now = System.currentTimeMillis();
        if (interval <= 0)
            return;
        if (beating && now - lastReceived > 3 * interval)
        {
            Log.write("PacketSession(" + getName() + ").beat : link lost !", 2305843017803628544L);
            shutdown();
            return;
        }
        if (now - lastSent < interval)
            return;
        Packet2 heartbeat = createHeartbeat();
        if (heartbeat == null)
            return;
        ((PacketGateway) getGateway()).preparePacket(heartbeat);
        heartbeatSequence = heartbeat.getSequenceId();
        beating = true;
        lastSent = now;
        queue.addElement(heartbeat);
    }

    /**
     * A duration of the session config in milliseconds.
     */
    private long seconds(String path, long value)
    {
        SimpleTag config = getConfig();
        return (config != null ? config.getLong(path, value) : value) * 1000L;
    }
}
