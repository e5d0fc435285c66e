package com.zalrelia.gateway;

import com.zalrelia.HexFormat;
import com.zalrelia.Log;
import com.zalrelia.NamedObject;
import com.zalrelia.Power;
import com.zalrelia.SequenceCounter;
import com.zalrelia.SimpleTag;
import com.zalrelia.collection.cache.MessageQueue;
import com.zalrelia.collection.storage.SimpleStorage;
import com.zalrelia.message.Message2;
import com.zalrelia.security.Credentials;
import com.zalrelia.session.Session;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/**
 * Base of the gateways. A gateway runs in the worker threads once started: each pass calls
 * process(). Messages from the center wait in the input queue until the gateway pops them;
 * messages for the center wait in the output queue until the center reads them. The credentials
 * come from the config's authenticate element, and the sessions the gateway opens are kept by id.
 */
public class Gateway
    extends NamedObject {
    private int type;
    private CenterBase center;
    private File directory;
    private SimpleTag config;

    private MessageQueue inputQueue = new MessageQueue();
    private MessageQueue outputQueue = new MessageQueue();

    private SimpleStorage storage;
    private SequenceCounter messageIds = new SequenceCounter();

    private Hashtable attributes = new Hashtable();
    private Hashtable sessions = new Hashtable();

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

    /**
     * Keeps the config and builds the credentials of its authenticate element.
     */
    public void loadConfig(SimpleTag config) {
        this.config = config;
        SimpleTag profile = config.getChild("authenticate");
        if (profile != null) {
            Credentials credentials = createCredentials(profile);
            if (credentials != null) {
                attributes.put("whoami", credentials);
            }
        }
    }

    /**
     * Subclass hook: the credentials of an authenticate element.
     */
    public Credentials createCredentials(SimpleTag profile) {
        return null;
    }

    public Object getAttribute(String key) {
        return attributes.get(key);
    }

    public Credentials getCredentials() {
        return (Credentials) getAttribute("whoami");
    }

    public MessageQueue getInputQueue() {
        return inputQueue;
    }

    public MessageQueue getOutputQueue() {
        return outputQueue;
    }

    /**
     * The gateway's properties, kept in storage.properties of its directory: opened at first use,
     * each change is saved at once.
     */
    public synchronized SimpleStorage getStorage() throws IOException {
        if (storage == null) {
            SimpleStorage opened = new SimpleStorage(new File(directory, "storage.properties"));
            opened.open();
            storage = opened;
        }
        return storage;
    }

    /**
     * Id of the next message the gateway makes: 1, 2, 3...
     */
    public int nextMessageId() {
        return messageIds.next();
    }

    /**
     * Subclass hook: a session of a mode, or null for a mode the gateway does not support.
     */
    public Session createSession(int id, int mode) {
        Log.write("Gateway(" + getName() + ").createSession : " +
                 "unsupported mode " + HexFormat.format(mode) + " !",
                 -9223372019674906624L);
        return null;
    }

    /**
     * Starts a session with the gateway's session config and keeps it; false if it fails to start.
     */
    protected boolean openSession(Session session) {
        session.setConfig(config != null ? config.getChild("session") : null);
        if (!session.startup()) {
            session.shutdown();
            return false;
        }
        sessions.put(new Integer(session.getId()), session);
        return true;
    }

    /**
     * Drops the sessions that stopped, or all of them, shutting each down.
     */
    protected void closeSessions(boolean all) {
        Enumeration e = getSessions();
        while (e.hasMoreElements()) {
            Session session = (Session) e.nextElement();
            if (all || !session.isRunning()) {
                sessions.remove(new Integer(session.getId()));
                session.shutdown();
            }
        }
    }

    /**
     * Type, directory and the queues' figures, after the name and status.
     */
    public void putProperties(Properties properties) {
        super.putProperties(properties);
        properties.put("type", HexFormat.format(type));
        if (directory != null) {
            properties.put("directory", directory.getPath());
        }
        properties.put("sessions", Integer.toString(sessions.size()));
        properties.put("input queue", Integer.toString(inputQueue.getSize()));
        properties.put("output queue", Integer.toString(outputQueue.getSize()));
    }

    public Enumeration getSessions() {
        return new Vector(sessions.values()).elements();
    }

    public Session getSession(int id) {
        return (Session) sessions.get(new Integer(id));
    }

    /**
     * The session of a name, or null.
     */
    public Session getSession(String name) {
        Enumeration e = getSessions();
        while (e.hasMoreElements()) {
            Session session = (Session) e.nextElement();
            if (session.getName().equals(name)) {
                return session;
            }
        }
        return null;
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
        closeSessions(true);
    }

    /**
     * Releases what the gateway holds, after shutdown.
     */
    public void destroy() {
        inputQueue.clear();
        outputQueue.clear();
        attributes.clear();
        center = null;
        config = null;
    }

    /**
     * Subclass hook: the message must not pass; none is forbidden here.
     */
    public boolean isForbidden(Message2 message) {
        return false;
    }

    /**
     * Writes the gateway's properties and sessions.
     */
    public void dump(PrintWriter pw) {
        Properties properties = new Properties();
        putProperties(properties);
        pw.println("Gateway(" + getName() + ") : " + properties);
        pw.println("\tinput = " + inputQueue.getSize() + ", output = " + outputQueue.getSize());
        Enumeration e = getSessions();
        while (e.hasMoreElements()) {
            pw.println("\tsession(" + ((Session) e.nextElement()).getName() + ")");
        }
    }

    /**
     * A message is waiting for the center.
     */
    public boolean isReady() {
        return outputQueue.isReadable();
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
        return (Message2) outputQueue.read();
    }

    /**
     * Queues a message from the center.
     */
    public void sendMessage(Message2 message) {
        inputQueue.write(message);
    }

    /**
     * Hands a message from the network to the center.
     */
    public void deliver(Message2 message) {
        outputQueue.write(message);
    }

    /**
     * The next message from the center, or null.
     */
    public Message2 popMessage() {
        return (Message2) inputQueue.read();
    }
}
