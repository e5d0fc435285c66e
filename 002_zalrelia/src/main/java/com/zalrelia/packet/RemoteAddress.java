package com.zalrelia.packet;

import com.zalrelia.Dumpable;
import com.zalrelia.Hex;
import com.zalrelia.StreamReader;
import com.zalrelia.StreamWriter;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.PrintWriter;

/**
 * The definition of a remote addressing.
 */
public class RemoteAddress implements Externalizable, Dumpable {

    /**
     * Represents the unique id for the implementing remote address.
     */
    private long uniqueID;

    /**
     * Represents the implementing address port.
     */
    private int port;

    /**
     * Represents the packet source address host.
     */
    private String host;

    /**
     * Represents the remote address protocol.
     */
    private String protocol;

    /**
     * Called by the garbage collector on an object when
     * garbage collection determines that there are no more references to the object.
     * A subclass overrides the finalize method to dispose of system resources
     * or to perform other cleanup.
     */
    @Override
    public void finalize() {
        // PacketAddress.finalize calls this first and then drops its own fields.
        host = null;
        protocol = null;
    }

    /**
     * Reset function.
     */
    public void reset() {
        // uniqueID survives reset; only port, host and protocol are cleared.
        port = 0X00;
        host = null;
        protocol = null;
    }

    /**
     * <b>getUniqueID</b> retrieves the unique id of this transaction card.
     *
     * @return the unique id for this transaction card
     */
    public long getUniqueID() {
        return uniqueID;
    }

    /**
     * <b>setUniqueID</b> assigns a new unique id to this transaction card.
     *
     * @param value the new unique id for this transaction card
     */
    public void setUniqueID(long value) {
        uniqueID = value;
    }

    /**
     * <b>getHost</b> retreives the packet source address and name.
     *
     * @return the source address and name of this packet
     */
    public String getHost() {
        return host;
    }

    /**
     * <b>setHost</b> assigns the source address and name of the packet.
     *
     * @param host the new source address and name of this packet
     */
    public void setHost(String host) {
        this.host = host;
    }

    /**
     * <b>getPort</b> retreives the implementing address port.
     *
     * @return the implementing address port
     */
    public int getPort() {
        return port;
    }

    /**
     * <b>setPort</b> assigns a port for the implementing address.
     *
     * @param value the new implementing address port
     */
    public void setPort(int value) {
        port = value;
    }

    /**
     * <b>getProtocol</b> retrieves the remote address protocol.
     *
     * @return the remote address protocol
     */
    public String getProtocol() {
        return protocol;
    }

    /**
     * <b>setProtocol</b> assigns a new protocol to the remote address.
     *
     * @param value the new remote address protocol
     */
    public void setProtocol(String value) {
        protocol = value;
    }

    /**
     * The writeExternal method is responsible for writing the state of the object for its
     * particular class so that the corresponding readExternal method can restore it.
     *
     * @param os the object output stream to store the state of this object into.
     * @exception IOException is thrown in case of branch parameters mismatch.
     */
    @Override
    public void writeExternal(ObjectOutput os) throws IOException {
        // Externalizable needs a public no-argument constructor, which this class has only
        // implicitly; adding any other constructor requires declaring one explicitly. The field
        // order here is fixed, and PacketAddress appends its own fields after it, so a change here
        // alters every subclass stream.
        os.writeLong(uniqueID);
        os.writeInt(port);
        StreamWriter.writeExternal(os, host);
        StreamWriter.writeExternal(os, protocol);
    }

    /**
     * The readExternal method is responsible for reading from the stream and present the
     * object fields in the correct order.
     *
     * @param is the object input stream to restore the state of this object from.
     * @exception IOException is thrown in case of branch parameters mismatch.
     */
    @Override
    public void readExternal(ObjectInput is) throws IOException {
        // The order must match writeExternal: uniqueID, port, host, protocol.
        uniqueID = is.readLong();
        port = is.readInt();
        // The cast relies on StreamWriter having written a String, or null, at this position.
        host = (String) StreamReader.readExternal(is);
        protocol = (String) StreamReader.readExternal(is);
    }

    /**
     * <b>dump</b> will dump the properties of this object in the given output writer.
     *
     * @param printWriter the print writer to dump the properties of this object to.
     */
    @Override
    public void dump(PrintWriter printWriter) {
        printWriter.println("RemoteAddress.dump : show parameters !");
        // The static form prints no header, so subclass dumps can reuse it for the base fields.
        dump(printWriter, RemoteAddress.this);
    }

    /**
     * <b>dump</b> will dump the properties of the given <b>RemoteAddress</b> on the
     * given <b>PrintWriter</b> object.
     *
     * @param printWriter   the print writer to dump the properties of this object to.
     * @param remoteAddress the remote address object to dump.
     */
    public static void dump(PrintWriter printWriter, RemoteAddress remoteAddress) {
        long uniqueID = remoteAddress.getUniqueID();
        // A zero id is treated as unset and omitted.
        if (uniqueID != 0X00L) {
            printWriter.println("\tuniqueID = 0x" + Hex.toString(uniqueID));
        }
        String host = remoteAddress.getHost();
        if (host != null && host.length() > 0) {
            printWriter.println("\thost = \"" + host + "\"");
        }
        // Port zero and negative values are omitted.
        if (remoteAddress.getPort() > 0) {
            printWriter.println("\tport = " + remoteAddress.getPort());
        }
        String protocol = remoteAddress.getProtocol();
        if (protocol != null && protocol.length() > 0) {
            printWriter.println("\tprotocol = \"" + protocol + "\"");
        }
    }

}
