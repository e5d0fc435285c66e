package com.zalrelia.gateway;

import com.zalrelia.Log;
import com.zalrelia.NamedObject;
import com.zalrelia.Power;
import com.zalrelia.SimpleTag;
import com.zalrelia.message.Message2;

import java.io.File;
import java.util.LinkedList;

/**
 * Base of the gateways. A gateway runs in the worker threads once started: each pass calls
 * process(). Messages from the center wait in the input queue until the gateway pops them;
 * messages for the center wait in the output queue until the center reads them.
 */
public class Gateway
    extends NamedObject {
    private int type;
    private CenterBase center;
    private File directory;
    private SimpleTag config;

    private LinkedList inputQueue = new LinkedList();
    private LinkedList outputQueue = new LinkedList();

    protected Gateway(int type, String name) {
        this.type = type;
        setName(name);
    }

    public void setCenter(CenterBase center) {
        this.center = center;
    }

    public File getDirectory() {
        return directory;
    }

    public void setDirectory(File directory) {
        this.directory = directory;
    }

    public SimpleTag getConfig() {
        return config;
    }

    public void loadConfig(SimpleTag config) {
        this.config = config;
    }

    /**
     * Subclass hook run at startup, before the gateway runs.
     */
    protected boolean prologue() {
        return true;
    }

    /**
     * Subclass hook run at shutdown, after the gateway stopped.
     */
    protected void epilogue() {
    }

    public boolean startup() {
        if (directory != null && !directory.isDirectory() && !directory.mkdirs()) {
            Log.write("Gateway(" + getName() + ").startup : " +
                     "fail to create directory !",
                     -9223372019674906624L);
            return false;
        }

        if (!prologue()) {
            Log.write("Gateway(" + getName() + ").startup : " +
                     "fail to do prologue !",
                     -9223372019674906624L);
            return false;
        }

        super.startup();
        Power.register(this);
        return true;
    }

    public void shutdown() {
        Power.unregister(this);
        super.shutdown();
        epilogue();
    }

    /**
     * Releases what the gateway holds, after shutdown.
     */
    public void destroy() {
        synchronized (inputQueue) {
            inputQueue.clear();
        }
        synchronized (outputQueue) {
            outputQueue.clear();
        }
        center = null;
        config = null;
    }

    /**
     * A message is waiting for the center.
     */
    public boolean isReady() {
        synchronized (outputQueue) {
            return !outputQueue.isEmpty();
        }
    }

    /**
     * The gateway takes messages from the center while it runs.
     */
    public boolean canSubmit() {
        return isRunning();
    }

    /**
     * The next message for the center, or null.
     */
    public Message2 readMessage() {
        synchronized (outputQueue) {
            return outputQueue.isEmpty() ? null : (Message2) outputQueue.removeFirst();
        }
    }

    /**
     * Queues a message from the center.
     */
    public void sendMessage(Message2 message) {
        synchronized (inputQueue) {
            inputQueue.addLast(message);
        }
    }

    /**
     * Hands a message from the network to the center.
     */
    public void deliver(Message2 message) {
        synchronized (outputQueue) {
            outputQueue.addLast(message);
        }
    }

    /**
     * The next message from the center, or null.
     */
    public Message2 popMessage() {
        synchronized (inputQueue) {
            return inputQueue.isEmpty() ? null : (Message2) inputQueue.removeFirst();
        }
    }
}
