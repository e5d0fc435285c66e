/*
 * Sends datagram packets either to the host already set on the packet or, when it has none, to
 * each address registered through addAddress. The inherited send does the socket work, and this
 * class only picks the target and rewrites the packet's address around each call.
 */
package com.zalrelia.connection.datagram;

import java.net.DatagramSocket;
import java.util.Enumeration;
import java.util.Vector;

public class BroadcastDatagramConnection
    extends DatagramConnection {
    /**
     * PacketAddress entries are kept in the order they were added. Duplicates are kept too, so a
     * repeated address receives each broadcast twice.
     */
    private Vector addresses = new Vector();

    public BroadcastDatagramConnection(DatagramSocket socket) {
        // Passes type 1 to the base class, where the public DatagramConnection constructor passes
        // 0.
        super(1, socket);
    }

    public void finalize() {
        super.finalize();
        addresses.removeAllElements();
        addresses = null;
    }

    public void addAddress(String remoteHost, int remotePort) {
        com.zalrelia.packet.PacketAddress address = new com.zalrelia.packet.PacketAddress();
        address.setHost(remoteHost);
        address.setPort(remotePort);
        addresses.addElement(address);
    }

    public void ensureOpen() throws DatagramException {
        super.ensureOpen();

        if (addresses == null) {
            throw new DatagramException("addresses is null");
        }
    }

    public void send(com.zalrelia.packet.Packet2 packet) throws
        DatagramException {
        com.zalrelia.packet.PacketAddress address = packet.getAddress();
        if (address != null) {
            String remoteHost = address.getHost();
            if (remoteHost != null && remoteHost.length() > 0) {
                super.send(packet);
                return;
            }
        }

        // no target host: send to every registered address, then restore the original one
        Enumeration e = addresses.elements();
        // With no registered addresses nothing is sent and no error is raised. If one send throws,
        // the loop stops and the packet keeps the failed target's address, because the restore
        // below is skipped.
        while (e.hasMoreElements()) {
            packet.setAddress((com.zalrelia.packet.PacketAddress) e.nextElement());
            super.send(packet);
        }
        packet.setAddress(address);
    }
}
