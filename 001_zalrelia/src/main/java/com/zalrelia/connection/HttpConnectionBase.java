package com.zalrelia.connection;

import com.zalrelia.connection.protocol.http.HTTPConnection;
import com.zalrelia.packet.BufferException;
import com.zalrelia.packet.SimplePacket;
import com.zalrelia.packet.http.HTTPCommandID;
import com.zalrelia.packet.http.HTTPPacket;

/**
 * Base of HttpPacketConnection on 002's HTTPConnection, which reads and writes the HTTP packets
 * over a socket: each packet read goes through decode instead of 002's choice by content type.
 */
public abstract class HttpConnectionBase extends HTTPConnection
{
    public abstract SimplePacket decode(SimplePacket p) throws ConnectionException;

    protected HTTPPacket unwrap(HTTPPacket packet) throws BufferException
    {
        // 002 reads a status line as command RESPONSE (9); the 001 codecs mark a response by bit 31
        if (HTTPCommandID.isResponse(packet.command))
            packet.command = 0x80000000;
        try
        {
            return (HTTPPacket) decode(packet);
        }
        catch (ConnectionException e)
        {
            throw new BufferException(e.getMessage());
        }
    }
}
