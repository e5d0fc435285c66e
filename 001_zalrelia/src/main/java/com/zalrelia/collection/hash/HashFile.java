package com.zalrelia.collection.hash;

import java.io.IOException;

/**
 * One slot of a HashTree: its data area holds up to the slot size of bytes.
 */
public class HashFile
{
    private HashTree tree;

    /**
     * Where the slot's header starts in the tree file; the key follows it, then the data area.
     */
    private long position;
    private int keyArea;
    private int dataArea;

    HashFile(HashTree tree, long position, int keyArea, int dataArea)
    {
        this.tree = tree;
        this.position = position;
        this.keyArea = keyArea;
        this.dataArea = dataArea;
    }

    long getPosition()
    {
        return position;
    }

    int getKeyArea()
    {
        return keyArea;
    }

    int getDataArea()
    {
        return dataArea;
    }

    /**
     * Bytes longer than the slot are refused with an IOException.
     */
    public void write(byte[] bytes) throws IOException
    {
        if (bytes.length > dataArea)
            throw new IOException("HashFile.write : " + bytes.length + " bytes exceed the slot of " + dataArea + " !");
        tree.writeData(this, bytes);
    }

    /**
     * The bytes last written (a byte[]).
     */
    public Object read() throws IOException
    {
        return tree.readData(this);
    }
}
