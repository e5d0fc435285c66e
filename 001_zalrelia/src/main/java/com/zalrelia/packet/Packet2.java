package com.zalrelia.packet;

/**
 * Packet of the 001 connections and gateways, on 002's SimplePacket: build and parse its bytes,
 * the length of its bytes, a deadline for its answer, and a context its sender keeps with it.
 */
public class Packet2 extends SimplePacket
{
    private long timeout;
    private Object context;

    public Packet2()
    {
    }

    public Packet2(int command)
    {
        super(command);
    }

    public void build() throws BufferException
    {
        pack();
    }

    public void parse() throws BufferException
    {
        unpack();
    }

    public byte[] getBytes()
    {
        return getBuffer();
    }

    /**
     * The bytes become the whole packet: its length is theirs.
     */
    public void setBytes(byte[] bytes)
    {
        setBuffer(bytes);
    }

    public int getLength()
    {
        return getSize();
    }

    public int getSequenceId()
    {
        return sequence;
    }

    public void setSequenceId(int sequenceId)
    {
        sequence = sequenceId;
    }

    /**
     * The time in milliseconds by which an answer is due; 0 for none.
     */
    public void setTimeout(long timeout)
    {
        this.timeout = timeout;
    }

    public boolean isTimeout()
    {
        return timeout > 0 && System.currentTimeMillis() >= timeout;
    }

    public Object getContext()
    {
        return context;
    }

    public void setContext(Object context)
    {
        this.context = context;
    }
}
