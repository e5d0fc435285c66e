package com.zalrelia.collection.cache;

import com.zalrelia.NamedObject;
import com.zalrelia.SimpleFlowmeter;
import com.zalrelia.SimpleTag;

import java.io.File;
import java.util.LinkedList;
import java.util.Properties;

/**
 * Queue of messages between two parties. What is written waits in the input queue (urgent objects
 * in the urge queue); processQueues moves objects to the output queue, urgent ones first, and read
 * takes them from there in order. The capacity bounds each of the three in-memory queues; -1 has
 * no bound. FileQueueCache overrides processQueues and pollObject to pass objects through disk.
 */
public class MessageQueue extends NamedObject
{
    protected Queue inputQueue = new Queue();
    protected Queue outputQueue = new Queue();
    protected Queue urgeQueue = new Queue();

    protected Flux inputStats = new Flux();
    protected Flux outputStats = new Flux();

    /**
     * The queue a config describes: attribute capacity, -1 when absent. With type="file" it is a
     * FileQueueCache in the file named after the config element in the directory, with attributes
     * object_size (bytes a stored object may take, 4096 when absent), removable and persistent.
     */
    public static MessageQueue load(SimpleTag config, File directory)
    {
        MessageQueue queue;
        if ("file".equals(config.getString("\\.type")))
        {
            FileQueueCache cache = new FileQueueCache(new File(directory, config.getName()),
                    config.getInteger("\\.object_size", 4096));
            cache.setRemovable(config.getBoolean("\\.removable", false));
            cache.setPersistent(config.getBoolean("\\.persistent", false));
            queue = cache;
        }
        else
            queue = new MessageQueue();
        queue.setName(config.getName());
        queue.setCapacity(config.getInteger("\\.capacity", -1));
        return queue;
    }

    public void setCapacity(int capacity)
    {
        inputQueue.setCacheSize(capacity);
        outputQueue.setCacheSize(capacity);
        urgeQueue.setCacheSize(capacity);
    }

    public int getSize()
    {
        return inputQueue.getUsed() + outputQueue.getUsed() + urgeQueue.getUsed();
    }

    public boolean isFull()
    {
        return inputQueue.isFull();
    }

    public boolean isWritable()
    {
        return !isFull();
    }

    /**
     * False when the input queue is full.
     */
    public boolean write(Object object)
    {
        if (!inputQueue.add(object))
            return false;
        inputStats.increase();
        return true;
    }

    public synchronized boolean isReadable()
    {
        processQueues();
        return !outputQueue.isEmpty();
    }

    /**
     * The next object, or null.
     */
    public synchronized Object read()
    {
        processQueues();
        return pollObject();
    }

    protected synchronized boolean processQueues()
    {
        while (!outputQueue.isFull() && !urgeQueue.isEmpty())
            outputQueue.add(urgeQueue.poll());
        while (!outputQueue.isFull() && !inputQueue.isEmpty())
            outputQueue.add(inputQueue.poll());
        return true;
    }

    public synchronized Object pollObject()
    {
        Object object = outputQueue.poll();
        if (object != null)
            outputStats.increase();
        return object;
    }

    public void clear()
    {
        urgeQueue.clear();
        outputQueue.clear();
        inputQueue.clear();
    }

    public void putProperties(Properties properties)
    {
        super.putProperties(properties);
        properties.put("size", Integer.toString(getSize()));
        properties.put("input", Long.toString(inputStats.getCount()));
        properties.put("output", Long.toString(outputStats.getCount()));
    }

    /**
     * A bounded first-in first-out list.
     */
    protected static class Queue
    {
        private LinkedList list = new LinkedList();
        private int cacheSize = -1;

        public synchronized boolean add(Object object)
        {
            if (isFull())
                return false;
            list.addLast(object);
            return true;
        }

        public synchronized Object poll()
        {
            return list.isEmpty() ? null : list.removeFirst();
        }

        public synchronized boolean isEmpty()
        {
            return list.isEmpty();
        }

        public synchronized boolean isFull()
        {
            return cacheSize >= 0 && list.size() >= cacheSize;
        }

        public synchronized int getUsed()
        {
            return list.size();
        }

        public int getCacheSize()
        {
            return cacheSize;
        }

        public void setCacheSize(int cacheSize)
        {
            this.cacheSize = cacheSize;
        }

        public synchronized void clear()
        {
            list.clear();
        }
    }

    /**
     * Counts the objects that pass, and the flux per second.
     */
    protected static class Flux extends SimpleFlowmeter
    {
        public String toXml()
        {
            return "<stats count=\"" + getCount() + "\" flux=\"" + getCurrent() + "\" peak=\"" +
                    getPeak() + "\"/>";
        }
    }
}
