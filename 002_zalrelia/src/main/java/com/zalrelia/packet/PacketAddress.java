package com.zalrelia.packet;

import com.zalrelia.Hex;
import com.zalrelia.SimpleTime;
import com.zalrelia.StreamReader;
import com.zalrelia.StreamWriter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

/**
 * The definition of remote addressing for network based packets.
 */
public class PacketAddress extends RemoteAddress {

    /**
     * Flags indicating the contents of this packet.
     */
    private int flags;

    /**
     * Represents the trace id for the implementing packet.
     */
    private long traceID;

    /**
     * Represents the packet timestamp.
     */
    private long timestamp;

    /**
     * Represents the packet source address and name.
     */
    private String source;

    /**
     * Represents the packet destination address and name.
     */
    private String destination;

    /**
     * Represents the packet sequence number.
     */
    private int sequence;

    /**
     * Represents the session identification.
     */
    private int sessionID = -1;

    /**
     * Represents type of session this packet is send through.
     */
    private String sessionType;

    /**
     * Represents the session user.
     */
    private String sessionUser;

    /**
     * Gateway fields the 001 packet gateways set: the gateway name, its encoded host, its type
     * code, a routing tag (a session name) and the id of the request in the transmitted cache.
     * They are not part of the external form.
     */
    private String gateway;
    private int remoteHost;
    private int type;
    private String tag;
    private int id;

    /**
     * Constructor.
     */
    public PacketAddress() {
        // The lifetime checked by isExpired counts from construction; readExternal and
        // setTimestamp overwrite this starting point.
        timestamp = SimpleTime.currentTimeMillis();
    }

    /**
     * Called by the garbage collector on an object when
     * garbage collection determines that there are no more references to the object.
     * A subclass overrides the finalize method to dispose of system resources
     * or to perform other cleanup.
     */
    @Override
    public void finalize() {
        // The superclass clears host and protocol first; this level then drops its own string
        // references.
        super.finalize();
        source = null;
        destination = null;
        sessionType = null;
        sessionUser = null;
    }

    /**
     * Reset function.
     */
    @Override
    public void reset() {
        // Base fields are cleared first. The timestamp restarts so a reused packet's lifetime
        // counts from the reset, not from construction.
        super.reset();
        traceID = 0L;
        timestamp = SimpleTime.currentTimeMillis();
        sequence = 0;
        // This matches the field's initial value of -1, so a reset packet looks the same as a new
        // one.
        sessionID = -1;
    }

    /**
     * <b>getTraceID</b> retrieves the implementing trace id.
     *
     * @return the trace id of this packet
     */
    public long getTraceID() {
        return traceID;
    }

    /**
     * <b>setTraceID</b> assigns a new trace id to the implementing packet.
     *
     * @param id the new trace id of this packet
     */
    public void setTraceID(long id) {
        traceID = id;
    }

    /**
     * <b>getTimestamp</b> retrieves the current timestamp of this packet.
     *
     * @return the time this packet was registered
     */
    public long getTimestamp() {
        return timestamp;
    }

    /**
     * <b>isExpired</b> checks whether this acception reached it's life boundaries or not.
     *
     * @param millis the maximum lifetime in milliseconds, negative for no limit
     * @return true if this acception has reached it's maximum safe execution time
     */
    public boolean isExpired(long millis) {
        // A negative limit means no limit, so the packet never expires. A zero limit expires as
        // soon as the clock moves past the timestamp.
        if (millis >= 0X00L) {
            // The comparison is strict: with timestamp 1000 and millis 500, the packet is still
            // valid at 1500 and expired from 1501.
            if (SimpleTime.currentTimeMillis() > timestamp + millis) {
                return true;
            }
        }
        return false;
    }

    /**
     * <b>setTimestamp</b> associates a new timestamp with the implementing packet.
     *
     * @param millis the milliseconds of current time
     */
    public void setTimestamp(long millis) {
        timestamp = millis;
    }

    /**
     * <b>getSource</b> retreives the packet source address and name.
     *
     * @return the source address and name of this packet
     */
    public String getSource() {
        return source;
    }

    /**
     * <b>setSource</b> assigns the source address and name of the packet.
     *
     * @param source the new source address and name of this packet
     */
    public void setSource(String source) {
        this.source = source;
    }

    /**
     * <b>getDestination</b> retreives the packet destination address and name.
     *
     * @return the destination address and name of this packet
     */
    public String getDestination() {
        return destination;
    }

    /**
     * <b>setDestination</b> assigns the destination address and name of the packet.
     *
     * @param destination the new destination address and name of this packet
     */
    public void setDestination(String destination) {
        this.destination = destination;
    }

    /**
     * <b>getSessionType</b> retrieves the packet session name.
     *
     * @return the session name associated with this packet
     */
    public String getSessionType() {
        return sessionType;
    }

    /**
     * <b>setSessionType</b> assigns a session name to the packet.
     *
     * @param name the new session name associated with this packet
     */
    public void setSessionType(String name) {
        sessionType = name;
    }

    /**
     * <b>getSessionID</b> retrieves the packet session identification.
     *
     * @return the session identification associated with this packet
     */
    public int getSessionID() {
        return sessionID;
    }

    /**
     * <b>setSessionID</b> assigns a session identification to the packet.
     *
     * @param id the new session identification associated with this packet
     */
    public void setSessionID(int id) {
        sessionID = id;
    }

    /**
     * <b>getSessionUser</b> retrieves the packet session user.
     *
     * @return the session user associated with this packet
     */
    public String getSessionUser() {
        return sessionUser;
    }

    /**
     * <b>setSessionUser</b> assigns a session user to the packet.
     *
     * @param user the new session user associated with this packet
     */
    public void setSessionUser(String user) {
        sessionUser = user;
    }

    /**
     * <b>getSequence</b> retrieves the packet sequence number.
     *
     * @return the sequence number of this packet
     */
    public int getSequence() {
        return sequence;
    }

    /**
     * <b>setSequence</b> assigns a sequence number to this packet.
     *
     * @param number the sequence number to assign
     */
    public void setSequence(int number) {
        sequence = number;
    }

    public void setGateway(String gateway) {
        this.gateway = gateway;
    }

    public void setRemoteHost(int host) {
        remoteHost = host;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * The name of the session a request must go through; null to let the gateway choose.
     */
    public String getTag() {
        return tag;
    }

    /**
     * The index of the request in its gateway's transmitted cache, which its response carries back.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * The writeExternal method is responsible for writing the state of the object for its
     * particular class so that the corresponding readExternal method can restore it.
     * <b>PacketAddress</b> does not use compression for this obviously small object card !
     *
     * @param os the object output stream to store the state of this object into.
     * @exception IOException is thrown in case of branch parameters mismatch.
     */
    @Override
    public void writeExternal(ObjectOutput os) throws IOException {
        // The superclass fields go first, then this fixed order: flags, traceID, timestamp,
        // source, destination, sessionID, sessionType, sessionUser, sequence. readExternal must
        // follow the same sequence exactly, so any change here must be made there too.
        super.writeExternal(os);
        os.writeInt(flags);
        os.writeLong(traceID);
        os.writeLong(timestamp);
        // Strings go through StreamWriter so that StreamReader can restore them in readExternal;
        // the two helpers must stay paired.
        StreamWriter.writeExternal(os, source);
        StreamWriter.writeExternal(os, destination);
        os.writeInt(sessionID);
        StreamWriter.writeExternal(os, sessionType);
        StreamWriter.writeExternal(os, sessionUser);
        os.writeInt(sequence);
    }

    /**
     * The readExternal method is responsible for reading from the stream and present the
     * object fields in the correct order.
     * <b>PacketAddress</b> does not use compression for this obviously small object card !
     *
     * @param is the object input stream to restore the state of this object from.
     * @exception IOException is thrown in case of branch parameters mismatch.
     */
    @Override
    public void readExternal(ObjectInput is) throws IOException {
        // Reads mirror writeExternal field for field; one field out of order shifts every later
        // value.
        super.readExternal(is);
        // In this class flags is only assigned here, so its value always comes from the stream.
        flags = is.readInt();
        traceID = is.readLong();
        timestamp = is.readLong();
        // The cast relies on the writer having stored a String, or null, at this position.
        source = (String) StreamReader.readExternal(is);
        destination = (String) StreamReader.readExternal(is);
        sessionID = is.readInt();
        sessionType = (String) StreamReader.readExternal(is);
        sessionUser = (String) StreamReader.readExternal(is);
        sequence = is.readInt();
    }

    /**
     * <b>dump</b> will dump the properties of this object in the given output writer.
     *
     * @param printWriter the print writer to dump the properties of this object to.
     */
    public void dump(PrintWriter printWriter) {
        printWriter.println("PacketAddress.dump : show parameters !");
        // The header is printed once here; the static dump adds the RemoteAddress fields and then
        // this class's fields.
        dump(printWriter, PacketAddress.this);
    }

    /**
     * <b>dump</b> will dump the properties of this object on the standard output.
     */
    public void dump() {
        // The output is collected in memory and printed in one piece, so it is not interleaved
        // with other console output line by line.
        try {
            ByteArrayOutputStream bOutputStream = new ByteArrayOutputStream();
            OutputStreamWriter oStreamWriter = new OutputStreamWriter(bOutputStream);
            PrintWriter printWriter = new PrintWriter(oStreamWriter);

            dump(printWriter);
            // The writers must be closed, which flushes them, before the buffer is read; otherwise
            // toString could return partial or empty text.
            printWriter.close();
            oStreamWriter.close();
            bOutputStream.close();
            System.out.println(bOutputStream.toString());
        } catch (Exception je) {
            // Failures are reported on standard output and not rethrown, so callers of dump()
            // never see an exception.
            System.out.println("PacketAddress.dump : " + je.getMessage());
            System.out.println("PacketAddress.dump : unexpected exit !");
        }
    }

    /**
     * <b>dump</b> will dump the properties of the given <b>PacketAddress</b> on the
     * given <b>PrintWriter</b> object.
     *
     * @param printWriter the print writer to dump the properties of this object to.
     * @param bp          the packet address object to dump.
     */
    public static void dump(PrintWriter printWriter, PacketAddress bp) {
        // The base fields are printed first. After that only non-empty fields appear; traceID,
        // timestamp and flags are never printed.
        RemoteAddress.dump(printWriter, bp);
        String source = bp.getSource();
        if (source != null && source.length() > 0) {
            printWriter.println("\tsource = \"" + source + "\"");
        }
        String destination = bp.getDestination();
        if (destination != null && destination.length() > 0) {
            printWriter.println("\tdestination = \"" + destination + "\"");
        }
        String sessionType = bp.getSessionType();
        if (sessionType != null && sessionType.length() > 0) {
            printWriter.println("\tsessionType = \"" + sessionType + "\"");
        }
        int sessionID = bp.getSessionID();
        // The default sessionID is -1, which is not zero, so an unset session id is still printed.
        if (sessionID != 0X00) {
            printWriter.println("\tsessionID = 0x" + Hex.toString(sessionID));
        }
        String sessionUser = bp.getSessionUser();
        if (sessionUser != null && sessionUser.length() > 0) {
            printWriter.println("\tsessionUser = \"" + sessionUser + "\"");
        }
        int sequence = bp.getSequence();
        if (sequence != 0X00) {
            printWriter.println("\tsequence = 0x" + Hex.toString(sequence));
        }
        if (bp.gateway != null) {
            printWriter.println("\tgateway = \"" + bp.gateway + "\" type = 0x" + Hex.toString(bp.type) +
                    " remoteHost = 0x" + Hex.toString(bp.remoteHost) + " id = " + bp.id);
        }
    }

}
