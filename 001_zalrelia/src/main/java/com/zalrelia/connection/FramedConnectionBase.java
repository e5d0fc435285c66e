package com.zalrelia.connection;

import com.zalrelia.connection.stream.DataConnection;
import com.zalrelia.packet.BufferException;
import com.zalrelia.packet.SimplePacket;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Base of the 001 codecs of the SM protocols whose frames are a 4-byte total and then the header
 * and body (SMGP, SMIAS), on 002's PacketConnection: opened on a socket adapter, each frame read
 * goes through decode and each packet written through encode. A packet for which isDeliverable
 * is true ends that direction, as 002's isTerminate does.
 */
public abstract class FramedConnectionBase extends PacketConnection
{
    public abstract SimplePacket encode(SimplePacket p) throws ConnectionException;

    public abstract SimplePacket decode(SimplePacket p) throws ConnectionException;

    protected boolean isDeliverable(SimplePacket p)
    {
        return false;
    }

    public SimplePacket readPacket() throws IOException, BufferException, ConnectionException
    {
        SimplePacket packet = new SimplePacket();
        packet.read((DataInputStream) getDataConnection().getInputStream());
        packet = decode(packet);
        if (!postprocess(packet))
            throw new ConnectionException("fail to postprocess packet");
        if (isDeliverable(packet))
            terminateInput();
        return packet;
    }

    public void writePacket(SimplePacket packet) throws IOException, BufferException, ConnectionException
    {
        if (!preprocess(packet))
            throw new ConnectionException("fail to preprocess packet");
        SimplePacket wrapped = encode(packet);
        wrapped.write((DataOutputStream) getDataConnection().getOutputStream());
        if (isDeliverable(wrapped))
            terminateOutput();
    }

    private DataConnection getDataConnection() throws ConnectionException
    {
        if (!(getConnection() instanceof DataConnection))
            throw new ConnectionException("connection is not opened on a stream");
        return (DataConnection) getConnection();
    }
}
