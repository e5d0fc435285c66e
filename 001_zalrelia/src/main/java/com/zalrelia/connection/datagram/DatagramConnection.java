/*
 * Wraps a DatagramSocket to move Packet2 objects. receive fills a fresh packet and its sender
 * address from one datagram, and send checks the packet's address and writes its buffer to that
 * host and port. ensureOpen and close both depend on the socket field, which close sets to null,
 * so a closed connection fails ensureOpen. Each constructor hands its type number to
 * DatagramConnectionBase.
 */
package com.zalrelia.connection.datagram;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class DatagramConnection
    extends DatagramConnectionBase {
    private DatagramSocket socket;

    public DatagramConnection(DatagramSocket socket) {
        super(0);
        this.socket = socket;
    }

    protected DatagramConnection(int type, DatagramSocket socket) {
        super(type);
        this.socket = socket;
    }

    public void finalize() {
        socket = null;
    }

    public void ensureOpen() throws DatagramException {
        if (socket == null) {
            throw new DatagramException("socket is null");
        }
    }

    public void close() throws DatagramException {
        if (socket != null) {
            socket.close();
            socket = null;
        }
    }

    public void setTimeout(long timeout) throws DatagramException {
        try {
            if (socket != null) {
                // The long timeout is cast to int milliseconds, and a null socket makes this a
                // no-op. A socket error is rethrown as a DatagramException that keeps only the
                // original message.
                socket.setSoTimeout((int) timeout);
            }
        }
        catch (Exception ex) {
            throw new DatagramException(ex.getMessage());
        }
    }

    /**
     * Every failure returns null instead of throwing, including a receive timeout, a socket error
     * and a socket already cleared by close. Callers must check the result for null.
     */
    public com.zalrelia.packet.Packet2 receive() throws DatagramException {
        com.zalrelia.packet.Packet2 incoming = new com.zalrelia.packet.Packet2();
        byte[] data = incoming.getBuffer();
        com.zalrelia.packet.PacketAddress address = new com.zalrelia.packet.PacketAddress();
        incoming.setAddress(address);

        try {
            // The datagram is read straight into the Packet2 buffer. A longer datagram is cut to
            // the buffer size, and the stored length then counts only the bytes kept.
            DatagramPacket packet = new DatagramPacket(data, data.length);
            socket.receive(packet);
            incoming.setLength(packet.getLength());
            InetAddress inetAddress = packet.getAddress();

            if (inetAddress != null) {
                address.setHost(inetAddress.getHostAddress());
            }

            address.setPort(packet.getPort());

            DatagramStatistics.countReceived(packet.getLength());
            return incoming;
        }
        catch (Exception ex) {
            return null;
        }
    }

    public void send(com.zalrelia.packet.Packet2 packet) throws
        DatagramException {
        com.zalrelia.packet.PacketAddress address = packet.getAddress();
        if (address == null) {
            throw new DatagramException("address is null");
        }

        String remoteHost = address.getHost();
        if (remoteHost == null || remoteHost.length() <= 0) {
            throw new DatagramException("remote host is null");
        }

        int remotePort = address.getPort();
        // Only ports 1 to 65535 pass. Zero and negative values are rejected before any name
        // lookup.
        if (remotePort <= 0 || remotePort > 65535) {
            throw new DatagramException("remote port is invalid");
        }

        try {
            // The host name is resolved again on every send. Lookup failures and socket failures
            // both reach the caller as DatagramException.
            InetAddress inetAddress = InetAddress.getByName(remoteHost);
            DatagramPacket dp = new DatagramPacket(packet.getBuffer(), packet.getLength(),
                inetAddress, remotePort);

            socket.send(dp);
            DatagramConnection.countSent(packet.getLength());
        }
        catch (Exception ex) {
            throw new DatagramException(ex.getMessage());
        }
    }
}
