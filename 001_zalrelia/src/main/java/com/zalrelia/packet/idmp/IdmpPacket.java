package com.zalrelia.packet.idmp;

import com.zalrelia.HexFormat;
import com.zalrelia.packet.BufferException;
import com.zalrelia.packet.Packet2;
import com.zalrelia.packet.SimplePacket;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Packet of IDMP, the project's own protocol between two IDMP nodes. On the wire, big-endian:
 * length (4 bytes, counting itself), command (4), version (4), sequence (4), packet id (8),
 * timestamp (8, milliseconds), then the result byte of a result packet (0 success, -1 failure).
 * Requests: 1 service confirm, 2 heartbeat, 3 status query, 4 user service, 5 service request,
 * 7 report, 8 user cancel, 9 cancel request. A response has its request's command with the top
 * bit set, and its sequence, packet id and timestamp.
 */
public class IdmpPacket extends Packet2
{
    public static final int HEARTBEAT = 2;

    private static long lastPacketId = System.currentTimeMillis() * 1000L;

    public int version;
    public long packetId;
    public long timestamp;

    public IdmpPacket(int command, int version)
    {
        super(command);
        this.version = version;
        packetId = nextPacketId();
    }

    private static synchronized long nextPacketId()
    {
        return ++lastPacketId;
    }

    public void pack() throws BufferException
    {
        addInteger(command);
        addInteger(version);
        addInteger(sequence);
        addLong(packetId);
        addLong(timestamp);
    }

    public void unpack() throws BufferException
    {
        command = getInteger();
        version = getInteger();
        sequence = getInteger();
        packetId = getLong();
        timestamp = getLong();
    }

    public void dump(PrintWriter pw)
    {
        pw.println(getClass().getName() + ".dump : show parameters !");
        pw.println("\tcommand = 0x" + HexFormat.format(command) + ", version = " + version + ", sequence = " +
                sequence + ", packetId = " + packetId + ", timestamp = " + timestamp);
        SimplePacket.dump(pw, this);
    }

    /**
     * The packet of a command, empty; a request without a class of its own is a plain IdmpPacket.
     */
    public static IdmpPacket create(int command) throws BufferException
    {
        switch (command)
        {
        case 0x00000001: return new IdmpServiceConfirm(0);
        case 0x00000002: case 0x00000003: case 0x00000007: return new IdmpPacket(command, 0);
        case 0x00000004: return new IdmpUserService(0);
        case 0x00000005: return new IdmpServiceRequest(0);
        case 0x00000008: return new IdmpUserCancel(0);
        case 0x00000009: return new IdmpCancelRequest(0);
        case 0x80000001: return new IdmpAck(0);
        case 0x80000002: return new IdmpHeartbeat(0);
        case 0x80000003: return new IdmpStatusQuery(0);
        case 0x80000004: return new IdmpDeliver(0);
        case 0x80000005: return new IdmpSubmit(0);
        case 0x80000007: return new IdmpReport(0);
        case 0x80000008: return new IdmpUserQuery(0);
        case 0x80000009: return new IdmpCancel(0);
        default: throw new BufferException("invalid command(0x" + HexFormat.format(command) + ") in IDMP");
        }
    }

    /**
     * Reads one packet as the class of its command.
     */
    public static IdmpPacket readPacket(DataInputStream in) throws IOException, BufferException
    {
        SimplePacket frame = new SimplePacket();
        frame.read(in);
        IdmpPacket packet = create(frame.getInteger(0));
        packet.setBuffer(frame.getBuffer());
        packet.setSize(frame.getSize());
        packet.unpack();
        return packet;
    }

    public static void writePacket(DataOutputStream out, IdmpPacket packet) throws IOException, BufferException
    {
        packet.setSize(0);
        packet.setOffset(true, 0);
        packet.pack();
        SimplePacket.writePacket(out, packet);
    }
}
