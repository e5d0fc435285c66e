package com.zalrelia.collection.hash;

import com.zalrelia.collection.CacheKey;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * A file of slots, each holding the data of one key. A slot is a header of four integers (the
 * sizes of its key and data areas and the lengths used in them; a key length of 0 marks a free
 * slot), then the serialized key and the data area. open reads every header and key into an
 * index in memory. remove frees a slot; allocate reuses a free slot that the key and the size fit
 * in, else it appends one. The data of the slots last written or read, up to the cache size, are
 * kept in memory too.
 */
public class HashTree
{
    private static final int HEADER = 16;

    private File file;
    private RandomAccessFile access;

    private Map index = new HashMap();
    private LinkedList free = new LinkedList();

    private int cacheSize;
    private Map cache = new LinkedHashMap(16, 0.75f, true)
    {
        protected boolean removeEldestEntry(Map.Entry eldest)
        {
            return size() > cacheSize;
        }
    };

    public HashTree(File file)
    {
        this.file = file;
    }

    public File getFile()
    {
        return file;
    }

    public void setCacheSize(int cacheSize)
    {
        this.cacheSize = cacheSize;
    }

    /**
     * Creates the file when it is missing.
     */
    public synchronized void open() throws IOException
    {
        close();
        access = new RandomAccessFile(file, "rw");
        for (long position = 0; position + HEADER <= access.length(); )
        {
            access.seek(position);
            HashFile slot = new HashFile(this, position, access.readInt(), access.readInt());
            int keyLength = access.readInt();
            if (keyLength > 0)
            {
                byte[] key = new byte[keyLength];
                access.seek(position + HEADER);
                access.readFully(key);
                index.put(toKey(key), slot);
            }
            else
                free.add(slot);
            position += HEADER + slot.getKeyArea() + slot.getDataArea();
        }
    }

    public synchronized void close() throws IOException
    {
        if (access != null)
            access.close();
        access = null;
        index.clear();
        free.clear();
        cache.clear();
    }

    /**
     * A slot of at least size bytes for the key; a slot the key already had is freed first.
     */
    public synchronized HashFile allocate(CacheKey key, int size) throws IOException
    {
        remove(key);
        byte[] bytes = toBytes(key);
        HashFile slot = null;
        for (Iterator i = free.iterator(); slot == null && i.hasNext(); )
        {
            HashFile candidate = (HashFile) i.next();
            if (candidate.getKeyArea() >= bytes.length && candidate.getDataArea() >= size)
            {
                slot = candidate;
                i.remove();
            }
        }
        if (slot == null)
        {
            slot = new HashFile(this, access.length(), bytes.length, size);
            access.setLength(slot.getPosition() + HEADER + bytes.length + size);
        }
        access.seek(slot.getPosition());
        access.writeInt(slot.getKeyArea());
        access.writeInt(slot.getDataArea());
        access.writeInt(bytes.length);
        access.writeInt(0);
        access.write(bytes);
        index.put(key, slot);
        return slot;
    }

    /**
     * The key's slot, or null.
     */
    public synchronized HashFile get(CacheKey key)
    {
        return (HashFile) index.get(key);
    }

    public synchronized void remove(CacheKey key) throws IOException
    {
        HashFile slot = (HashFile) index.remove(key);
        if (slot == null)
            return;
        cache.remove(slot);
        access.seek(slot.getPosition() + 8);
        access.writeInt(0);
        free.add(slot);
    }

    synchronized void writeData(HashFile slot, byte[] bytes) throws IOException
    {
        access.seek(slot.getPosition() + 12);
        access.writeInt(bytes.length);
        access.seek(slot.getPosition() + HEADER + slot.getKeyArea());
        access.write(bytes);
        cache.put(slot, bytes);
    }

    synchronized byte[] readData(HashFile slot) throws IOException
    {
        byte[] bytes = (byte[]) cache.get(slot);
        if (bytes != null)
            return bytes;
        access.seek(slot.getPosition() + 12);
        bytes = new byte[access.readInt()];
        access.seek(slot.getPosition() + HEADER + slot.getKeyArea());
        access.readFully(bytes);
        cache.put(slot, bytes);
        return bytes;
    }

    private static byte[] toBytes(CacheKey key) throws IOException
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream output = new ObjectOutputStream(bytes);
        output.writeObject(key);
        output.close();
        return bytes.toByteArray();
    }

    private static CacheKey toKey(byte[] bytes) throws IOException
    {
        ObjectInputStream input = new ObjectInputStream(new ByteArrayInputStream(bytes));
        try
        {
            return (CacheKey) input.readObject();
        }
        catch (ClassNotFoundException e)
        {
            throw new IOException("HashTree.open : " + e.getMessage());
        }
        finally
        {
            input.close();
        }
    }
}
