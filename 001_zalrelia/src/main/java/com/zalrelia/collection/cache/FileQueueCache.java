/*
 * Extends the in-memory message queue with disk overflow. Objects taken from the urge and input
 * queues are gzip-serialized into hash tree records keyed by sequence number, then loaded back
 * into the output queue in sequence order when it has room. Normal sequences run from 1 to 1024^3
 * - 2 and urge sequences from 1024^3 - 1 up, so the value alone tells the lane. In each lane,
 * equal write and read counters mean nothing waits on disk. A storage file keeps the counters and
 * per-record timestamps, so startup can resume what shutdown flushed.
 */
package com.zalrelia.collection.cache;

import com.zalrelia.Log;
import com.zalrelia.NamedObject;
import com.zalrelia.collection.CacheElement;
import com.zalrelia.collection.CacheIndex;
import com.zalrelia.collection.hash.HashFile;
import com.zalrelia.collection.hash.HashTree;
import com.zalrelia.collection.storage.SimpleStorage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.Properties;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class FileQueueCache extends MessageQueue
{
    /**
     * Number of objects held on disk, not counting the in-memory queues. processQueues adds one
     * per save and subtracts one per load.
     */
    private int size;
    /**
     * Bound on size checked by isFull, where -1 means no bound. Its value is read back from
     * storage on restart.
     */
    private int capacity;

    /**
     * When true, startup deletes any earlier hash tree and storage files, and shutdown deletes
     * them after closing.
     */
    private boolean removable;
    /**
     * When true, every object goes through disk even when the output queue could take it directly.
     */
    private boolean persistent;

    /**
     * Record size passed to hashTree.allocate. Startup refuses a storage file saved with a
     * different value.
     */
    private int objectSize;

    /**
     * Next normal sequence to write. outputSequence is the next to read. Both stay in 1 to 1024^3
     * - 2 and wrap back to 1.
     */
    private int inputSequence;
    private int outputSequence;

    /**
     * Urge counterparts of the two counters above, kept in 1024^3 - 1 to Integer.MAX_VALUE - 1 and
     * wrapping back to 1024^3 - 1.
     */
    private int uinputSequence;
    private int uoutputSequence;

    /**
     * Holds one record per stored object, keyed by a CacheIndex built from its sequence.
     */
    private HashTree hashTree;
    /**
     * Keeps the counters and per-record timestamps as named properties.
     */
    private SimpleStorage storage;

    public FileQueueCache(File file, int objectSize)
    {
        super();

        // setup
        setName(file.getName());

        // size
        this.objectSize = objectSize;

        // empty and unbounded
        size  = 0;
        capacity = -1;

        // sequence
        inputSequence = 1;
        outputSequence = 1;

        // urge sequence
        uinputSequence = 1024*1024*1024 - 1;
        // Starting urge sequences at 1024^3 - 1 keeps them above every normal sequence, which
        // never exceeds 1024^3 - 2.
        uoutputSequence = 1024*1024*1024 - 1;

        // hash tree and storage
        this.hashTree = new HashTree(file);
        // The storage file is the hash tree path with "s" appended, so /data/queue becomes
        // /data/queues.
        this.storage = new SimpleStorage(new File(file.getAbsolutePath() + "s"));
    }

    /**
     * Lets the parent clean up first, then drops the hash tree and storage references.
     */
    public void finalize()
    {
        super.finalize();

        this.hashTree = null;
        this.storage = null;
    }

    /**
     * Read by startup and shutdown, so set it before startup.
     */
    public void setRemovable(boolean removable)
    {
        this.removable = removable;
    }

    public void setPersistent(boolean persistent)
    {
        this.persistent = persistent;
    }

    public int getSize()
    {
        // Disk objects plus whatever the parent counts in memory.
        return size + super.getSize();
    }

    public int getCapacity()
    {
        return this.capacity;
    }

    public boolean isFull()
    {
        // Counts only disk objects. With capacity -1 the queue is never full, and with capacity 0
        // it is full at once.
        if ( capacity >= 0 && size >= capacity )
        {
            return true;
        }

        return false;
    }

    /**
     * Gives one value to the parent queue as its capacity and to both the hash tree and the
     * storage as their cache size. isFull reads the separate capacity field.
     */
    public void setCapacity(int capacity)
    {
        // queue
        super.setCapacity(capacity);

        // hash tree
        hashTree.setCacheSize(capacity);

        // storage
        storage.setCacheSize(capacity);
    }

    public boolean startup()
    {
        // remove old files
        File file = hashTree.getFile();
        // Old files are deleted only when removable. A failed delete makes startup fail before
        // anything is opened.
        if ( removable && file.exists() )
        {
            if ( !file.delete() )
            {
                Log.write("FileQueueCache(" + getName() + ").startup : " + "fail to remove hashtree file !",-9187343239835811840L);

                return false;
            }
        }

        // storage file
        File storageFile = storage.getFile();
        if ( removable && storageFile.exists() )
        {
            if ( !storageFile.delete() )
            {
                Log.write("FileQueueCache(" + getName() + ").startup : " + "fail to remove storage file !",-9187343239835811840L);

                return false;
            }
        }

        try
        {
            // Taken before storage.open, so it tells whether the storage file existed before this
            // startup.
            boolean restart = storageFile.exists();

            // open storage
            storage.open();

            // init cache & properties
            if ( restart )
            {
                // size and capacity
                size = storage.getIntegerProperty("size",0);
                // On restart the counters resume where the last shutdown left them. The
                // constructor values serve as defaults for any missing property.
                capacity = storage.getIntegerProperty("capacity",-1);

                // check object size
                int objectSize = storage.getIntegerProperty("objectSize",this.objectSize);
                // Records already on disk were allocated with the stored size, so a different
                // objectSize makes startup fail.
                if ( objectSize != this.objectSize )
                {
                    Log.write("FileQueueCache(" + getName() + ").startup : " + "object size has been changed !",-9187343239835811840L);

                    return false;
                }

                // sequences
                inputSequence = storage.getIntegerProperty("inputSequence",1);
                outputSequence = storage.getIntegerProperty("outputSequence",1);

                uinputSequence = storage.getIntegerProperty("uinputSequence",1024*1024*1024 - 1);
                uoutputSequence = storage.getIntegerProperty("uoutputSequence",1024*1024*1024 - 1);
            }
            else
            {
                // size
                storage.setIntegerProperty("size",size);
                // On a fresh file, every counter, size included, is written with its constructor
                // value so that later restarts find it.
                storage.setIntegerProperty("capacity",capacity);
                storage.setIntegerProperty("objectSize",objectSize);

                // sequences
                storage.setIntegerProperty("inputSequence", inputSequence);
                storage.setIntegerProperty("outputSequence", outputSequence);

                storage.setIntegerProperty("uinputSequence", uinputSequence);
                storage.setIntegerProperty("uoutputSequence", uoutputSequence);
            }

            // open and get hash tree ready
            hashTree.open();

            // startup
            return super.startup();
        }
        catch (Exception exception)
        {
            Log.write("FileQueueCache(" + getName() + ").startup : " + exception.getMessage(),-9187343239835811840L);
            Log.write("FileQueueCache(" + getName() + ").startup : " + "unexpected exit !",-9187343239835811840L);
        }

        // Reached only through the catch. The early returns above also report failure.
        return false;
    }

    public void shutdown()
    {
        // The in-memory queue shuts down first. clear() then moves every object still in memory
        // to disk. The counters are written afterwards, so size includes those objects. Files are
        // deleted only after close, and only when removable.
        super.shutdown();

        // clear objects
        clear();

        try
        {
            // storage to disk
            storage.setIntegerProperty("size",size);
            storage.setIntegerProperty("capacity",capacity);
            storage.setIntegerProperty("objectSize",objectSize);

            // sequences
            storage.setIntegerProperty("inputSequence", inputSequence);
            storage.setIntegerProperty("outputSequence", outputSequence);

            storage.setIntegerProperty("uinputSequence", uinputSequence);
            storage.setIntegerProperty("uoutputSequence", uoutputSequence);

            storage.close();

            if ( removable )
            {
                File storageFile = storage.getFile();
                if ( storageFile != null && storageFile.exists() )
                {
                    storageFile.delete();
                }
            }

            // hash tree to disk
            hashTree.close();

            if ( removable )
            {
                File file = hashTree.getFile();
                if ( file != null && file.exists() )
                {
                    file.delete();
                }
            }
        }
        catch (Exception exception)
        {
            // An exception at any step skips the steps after it, such as closing the hash tree.
            Log.write("FileQueueCache(" + getName() + ").shutdown : " + exception.getMessage(),-9187343239835811840L);
            Log.write("FileQueueCache(" + getName() + ").shutdown : " + "unexpected exit !",-9187343239835811840L);
        }
    }

    /**
     * Returns the current value and advances it. When the advanced value reaches 1024^3 - 1, the
     * start of the urge range, it wraps to 1. The largest normal sequence handed out is therefore
     * 1024^3 - 2.
     */
    private int nextInputSequence() throws IOException
    {
        int sequence = inputSequence;
        inputSequence ++;
        if ( inputSequence >= 1024*1024*1024 - 1 )
        {
            inputSequence = 1;
        }

        // success
        return sequence;
    }

    /**
     * Same pattern for urge sequences. After 2147483646 is handed out, the counter would reach
     * Integer.MAX_VALUE and is reset to 1024^3 - 1, so the int never overflows.
     */
    private int nextUinputSequence() throws IOException
    {
        int sequence = uinputSequence;
        uinputSequence ++;
        if ( uinputSequence >= Integer.MAX_VALUE )
        {
            uinputSequence = 1024*1024*1024 - 1;
        }

        // success
        return sequence;
    }

    /**
     * Read-side counterpart of nextInputSequence with the same range and wrap point, so the two
     * counters wrap in step.
     */
    private int nextOutputSequence() throws IOException
    {
        int sequence = outputSequence;
        outputSequence ++;
        if ( outputSequence >= 1024*1024*1024 - 1 )
        {
            outputSequence = 1;
        }

        // success
        return sequence;
    }

    /**
     * Read-side counterpart of nextUinputSequence, wrapping at the same point.
     */
    private int nextUoutputSequence() throws IOException
    {
        int sequence = uoutputSequence;
        uoutputSequence ++;
        if ( uoutputSequence >= Integer.MAX_VALUE )
        {
            uoutputSequence = 1024*1024*1024 - 1;
        }

        // success
        return sequence;
    }

    /**
     * Closing the ObjectOutputStream also closes the stream passed in, so a caller's gzip stream
     * is finished here. An override must stay readable by readObject.
     */
    protected void writeObject(Object object,OutputStream outputStream) throws IOException
    {
        ObjectOutputStream objectOutputStream = new ObjectOutputStream(outputStream);
        objectOutputStream.writeObject(object);
        objectOutputStream.close();
    }

    /**
     * Reads exactly one object and closes the given stream along with it.
     */
    protected Object readObject(InputStream inputStream) throws IOException, ClassNotFoundException
    {
        ObjectInputStream objectInputStream = new ObjectInputStream(inputStream);
        Object object = null;
        object = objectInputStream.readObject();
        objectInputStream.close();

        return object;
    }

    private byte[] compress(Object object) throws IOException
    {
        // serialize the object through a gzip stream into memory
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // The gzip trailer is written only when this stream finishes, so it must be closed before
        // the bytes are taken.
        DeflaterOutputStream gzipOutputStream = new GZIPOutputStream(byteArrayOutputStream);

        writeObject(object,gzipOutputStream);

        gzipOutputStream.close();
        byteArrayOutputStream.close();

        // ByteArrayOutputStream.close has no effect, so the buffer is still readable after the
        // streams are closed.
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * Reverses compress by gunzipping the bytes and deserializing one object.
     * ClassNotFoundException is thrown when the object's class cannot be loaded.
     */
    private Object decompress(byte bytes[]) throws IOException,ClassNotFoundException
    {
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bytes);
        GZIPInputStream gzipInputStream = new GZIPInputStream(byteArrayInputStream);

        Object object = readObject(gzipInputStream);

        gzipInputStream.close();
        byteArrayInputStream.close();

        return object;
    }

    /**
     * Writes one object as a compressed record under its sequence. The lane's write-counter
     * property, chosen by the sequence range, is set to this sequence. A timestamp property named
     * key(<index>) is added, and pollObject clears it later. Returns false when compression,
     * storage or the write throws.
     */
    private boolean saveObject(int sequence,Object object)
    {
        try
        {
            // zip properties
            byte bytes[] = compress(object);
            if ( bytes == null )
            {
                Log.write("FileQueueCache(" + getName() + ").saveObject : " + "fail to zip object !",-9187343239835811840L);

                return false;
            }

            // storage sequence properties
            if ( sequence < 1024*1024*1024 - 1 )
            {
                storage.setIntegerProperty("inputSequence",sequence);
            }
            else
            {
                storage.setIntegerProperty("uinputSequence",sequence);
            }

            // property index
            CacheIndex cacheIndex = new CacheIndex(sequence);

            // alloccate a file object first
            HashFile fileObject = hashTree.allocate(cacheIndex,objectSize);
            if ( fileObject == null )
            {
                Log.write("FileQueueCache(" + getName() + ").saveObject : " + "fail to allocate file object from file !",-9187343239835811840L);

                return true;
            }

            // write compress buffer to file
            fileObject.write(bytes);

            // storage time properties
            storage.setLongProperty("key(" + cacheIndex.toString() + ")",System.currentTimeMillis());

            // success
            return true;
        }
        catch (Exception exception)
        {
            Log.trace(exception,-9187343239835811840L);
            Log.write("FileQueueCache(" + getName() + ").saveObject : " + exception.getMessage(),-9187343239835811840L);
            Log.write("FileQueueCache(" + getName() + ").saveObject : " + "unexpected exit !",-9187343239835811840L);
        }

        // save error
        return false;
    }

    /**
     * Reads a record back without deleting it. The object is wrapped with its index in a
     * CacheElement, so pollObject and clear can tell it came from disk and which record holds it.
     * Returns null, after logging, when the record is missing, empty or cannot be decoded.
     */
    private Object loadObject(int sequence)
    {
        try
        {
            // property index
            CacheIndex cacheIndex = new CacheIndex(sequence);

            HashFile fileObject = hashTree.get(cacheIndex);
            if ( fileObject == null )
            {
                Log.write("FileQueueCache(" + getName() + ").loadObject : " + "fail to get file object !",-9187343239835811840L);

                return null;
            }

            // get buffer
            byte bytes[] = (byte[]) fileObject.read();
            if ( bytes == null || bytes.length <= 0 )
            {
                Log.write("FileQueueCache(" + getName() + ").loadObject : " + "fail to get bytes !",-9187343239835811840L);

                return null;
            }

            // zip properties
            Object object = decompress(bytes);
            if ( object == null )
            {
                Log.write("FileQueueCache(" + getName() + ").loadObject : " + "fail to unzip object !",-9187343239835811840L);

                return null;
            }

            // cache element
            return new CacheElement(cacheIndex,object);
        }
        catch (Exception exception)
        {
            Log.trace(exception,-9187343239835811840L);
            Log.write("FileQueueCache(" + getName() + ").loadObject : " + exception.getMessage(),-9187343239835811840L);
            Log.write("FileQueueCache(" + getName() + ").loadObject : " + "unexpected exit !",-9187343239835811840L);
        }

        return null;
    }

    /**
     * Moves every object still in memory to disk. CacheElements are not saved again because their
     * data is still stored there: the output sequences go back to the first of them, so they are
     * loaded again. Urge objects get urge sequences. Output-queue objects are saved before
     * input-queue ones, so they get lower sequences and are read back first.
     */
    public void clear()
    {
        // The flags let only the first CacheElement met in each lane set its read counter. The
        // output queue holds loaded elements in load order, so that is the earliest one. Example:
        // elements 5 and 6 with outputSequence 7 rewind it to 5, and both are read again.
        boolean rewound = false;
        boolean urewound = false;

        try
        {
            // urge queue
            Object object = urgeQueue.poll();
            while ( object != null )
            {
                if ( object instanceof CacheElement )
                {
                    // loaded from disk, still stored there
                }
                else
                {
                    // save object into disk
                    if ( saveObject(nextUinputSequence(),object) )
                    {
                        // Objects left in the urge queue get new urge sequences after those
                        // already on disk.
                        size ++;
                    }
                    else
                    {
                        Log.write("FileQueueCache(" + getName() + ").clear : " + "fail to save object !",-9187343239835811840L);
                    }
                }

                // load next object
                object = urgeQueue.poll();
            }

            // output queue
            object = outputQueue.poll();
            while ( object != null )
            {
                if ( object instanceof CacheElement )
                {
                    // loaded from disk, still stored there: load it again
                    int sequence = ((Integer) ((CacheElement) object).getIndex().getValue()).intValue();
                    // The sequence range tells which lane's read counter to rewind.
                    if ( sequence < 1024*1024*1024 - 1 )
                    {
                        outputSequence = rewound ? outputSequence : sequence;
                        rewound = true;
                    }
                    else
                    {
                        uoutputSequence = urewound ? uoutputSequence : sequence;
                        urewound = true;
                    }

                    // processQueues subtracted one from size when this record was loaded, so
                    // putting it back counts it again.
                    size ++;
                }
                else
                {
                    // save object into disk
                    if ( saveObject(nextInputSequence(),object) )
                    {
                        // Plain objects in the output queue take the next normal sequences, behind
                        // everything already on disk in that lane.
                        size ++;
                    }
                    else
                    {
                        Log.write("FileQueueCache(" + getName() + ").clear : " + "fail to save object !",-9187343239835811840L);
                    }
                }

                // load next object
                object = outputQueue.poll();
            }

            // input queue
            object = inputQueue.poll();
            while ( object != null )
            {
                if ( object instanceof CacheElement )
                {
                    // loaded from disk, still stored there
                }
                else
                {
                    // save object into hashtree & file
                    if ( saveObject(nextInputSequence(),object) )
                    {
                        size ++;
                    }
                    else
                    {
                        Log.write("FileQueueCache(" + getName() + ").clear : " + "fail to save object !",-9187343239835811840L);
                    }
                }

                // load next object
                object = inputQueue.poll();
            }
        }
        catch (Exception exception)
        {
            // An exception stops the draining, and objects still in the queues are not saved.
            Log.trace(exception,-9187343239835811840L);
            Log.write("FileQueueCache(" + getName() + ").clear : " + exception.getMessage(),-9187343239835811840L);
            Log.write("FileQueueCache(" + getName() + ").clear : " + "unexpected exit !",-9187343239835811840L);
        }
    }

    /**
     * Runs one transfer step with at most one object per direction: an urge save, an input save,
     * an urge load, then a normal load. Urge loads come first, so urge objects reach the output
     * queue ahead of normal ones. Returns false only when a non-empty queue polled null, or on an
     * exception. Failed saves and loads return true.
     */
    protected synchronized boolean processQueues()
    {
        // isFull checks only the disk count, so while it holds, both saves are skipped and objects
        // stay in memory until loads lower size.
        try
        {
            // get object from urge queue and save it to disk
            if ( !isFull() && !urgeQueue.isEmpty() )
            {
                // take object
                Object object = urgeQueue.poll();
                // A polled object bypasses disk only when the urge lane on disk is empty, so it
                // never overtakes an urge object already saved. Example: with both urge counters
                // at 1024^3 - 1 and room in the output queue, the object goes straight to output
                // and size stays unchanged.
                if ( object == null )
                {
                    Log.write("FileQueueCache(" + getName() + ").process : " + "fail to get object from urge queue !",-9187343239835811840L);

                    return false;
                }

                // process
                if ( !persistent && uoutputSequence == uinputSequence && !outputQueue.isFull() )
                {
                    // nothing waits on disk, just drop the object into output queue
                    outputQueue.add(object);
                }
                else
                {
                    // save object
                    if ( !saveObject(nextUinputSequence(),object) )
                    {
                        Log.write("FileQueueCache(" + getName() + ").process : " + "fail to save urge object !",-9187343239835811840L);

                        // try next time
                        return true;
                    }

                    size ++;
                }
            }

            // get object from input queue and save it to disk
            if ( !isFull() && !inputQueue.isEmpty() )
            {
                // take object
                Object object = inputQueue.poll();
                // Same rule for the normal lane. With inputSequence equal to outputSequence
                // nothing waits on disk, so going straight to output keeps the order.
                if ( object == null )
                {
                    Log.write("FileQueueCache(" + getName() + ").process : " + "fail to get object from input queue !",-9187343239835811840L);

                    return false;
                }

                // process
                if ( !persistent && outputSequence == inputSequence && !outputQueue.isFull() )
                {
                    // nothing waits on disk, just drop the object into output queue
                    outputQueue.add(object);
                }
                else
                {
                    // save object
                    if ( !saveObject(nextInputSequence(),object) )
                    {
                        Log.write("FileQueueCache(" + getName() + ").process : " + "fail to save input object !",-9187343239835811840L);

                        // try next time
                        return true;
                    }

                    size ++;
                }
            }

            // load object from urge output sequence and move it into output queue
            if ( !outputQueue.isFull() && uoutputSequence != uinputSequence )
            {
                // load object
                Object object = loadObject(nextUoutputSequence());
                // A lane has work when its read counter differs from its write counter. The read
                // counter is advanced before the load is attempted.
                if ( object == null )
                {
                    Log.write("FileQueueCache(" + getName() + ").process : " + "fail to load urge object !",-9187343239835811840L);

                    return true;
                }

                // post object
                outputQueue.add(object);

                // The record stays on disk until pollObject removes it, but it no longer counts
                // toward size.
                size --;
            }

            // load object from output sequence and move it into output queue
            if ( !outputQueue.isFull() && outputSequence != inputSequence )
            {
                // load object
                Object object = loadObject(nextOutputSequence());
                // Runs after the urge load in the same step, so one call can move two objects into
                // the output queue.
                if ( object == null )
                {
                    Log.write("FileQueueCache(" + getName() + ").process : " + "fail to load output object !",-9187343239835811840L);

                    return true;
                }

                // post object
                outputQueue.add(object);

                size --;
            }
        }
        catch (Exception exception)
        {
            Log.trace(exception,-9187343239835811840L);
            Log.write("FileQueueCache(" + getName() + ").process : " + exception.getMessage(),-9187343239835811840L);
            Log.write("FileQueueCache(" + getName() + ").process : " + "unexpected exit !",-9187343239835811840L);

            return false;
        }

        // done
        return true;
    }

    /**
     * Takes the head of the output queue. A CacheElement is unwrapped to its stored object, its
     * record and timestamp property are deleted, and its sequence is written to storage as that
     * lane's read counter. Plain objects are returned as they are. Output stats are increased on
     * every call that does not throw.
     */
    public synchronized Object pollObject()
    {
        try
        {
            // return object and delete node from hash tree
            Object object = outputQueue.poll();

            // object loaded from disk
            if ( object instanceof CacheElement )
            {
                CacheElement cacheElement = (CacheElement) object;
                CacheIndex cacheIndex = (CacheIndex)cacheElement.getIndex();

                // unwrap the stored object
                object = cacheElement.getObject();

                // delete sequence and storage property
                hashTree.remove(cacheIndex);

                storage.clearProperty("key(" + cacheIndex.toString() + ")");

                // sequence
                int sequence = (Integer) cacheIndex.getValue();
                // The range picks which stored read counter to update. It records the sequence
                // just consumed.
                if ( sequence < 1024*1024*1024 - 1 )
                {
                    storage.setIntegerProperty("outputSequence", sequence);
                }
                else
                {
                    storage.setIntegerProperty("uoutputSequence",sequence);
                }
            }

            // stats
            outputStats.increase();

            // success
            return object;
        }
        catch (Exception exception)
        {
            Log.trace(exception,-9187343239835811840L);
            Log.write("FileQueueCache(" + getName() + ").process : " + exception.getMessage(),-9187343239835811840L);
            Log.write("FileQueueCache(" + getName() + ").process : " + "unexpected exit !",-9187343239835811840L);
        }

        // empty
        return null;
    }

    /**
     * Builds one queue element with size and flags as attributes. It holds a file child when the
     * hash tree has a file, then input and output children with their in-memory counts and stats,
     * then the named tuples.
     */
    public String toXmlString()
    {
        String string = "";

        // head
        string = string + "<queue type=\"file\" size=\"" + getSize() + "\" capacity=\"" + getCapacity() + "\" " + "removable=\"" + (removable ? "true" : "false") + "\" persistent=\"" + (persistent ? "true" : "false") + "\">";

        // hashtree file
        File file = hashTree.getFile();
        if ( file != null )
        {
            // File.length returns 0 for a file that does not exist.
            string = string + "<file name=\"" + file.getName() + "\" length=\"" + file.length() + "\"/>";
        }

        // input part
        string = string + "<input used=\"" + inputQueue.getUsed() + "\" cache=\"" + inputQueue.getCacheSize() + "\">" + inputStats.toXml() + "</input>";

        // output part
        string = string + "<output used=\"" + outputQueue.getUsed() + "\" cache=\"" + outputQueue.getCacheSize() + "\">" + outputStats.toXml() + "</output>";

        // tuples
        string = string + NamedObject.tuplesToXml(this);

        // end
        return string + "</queue>";
    }

    /**
     * Adds this class's settings on top of the parent's entries. The object size is written with a
     * "bytes" suffix and no space, such as 4096bytes.
     */
    public void putProperties(Properties properties)
    {
        super.putProperties(properties);

        // type
        properties.put("removable",removable ? "true" : "false");
        properties.put("persistent",persistent ? "true" : "false");

        // size
        properties.put("object size",Integer.toString(objectSize) + "bytes");

        // file
        File file = hashTree.getFile();
        if ( file != null )
        {
            properties.put("file",file.getAbsolutePath());
        }
    }
}
