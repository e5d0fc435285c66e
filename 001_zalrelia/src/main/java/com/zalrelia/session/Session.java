package com.zalrelia.session;

import com.zalrelia.HexFormat;
import com.zalrelia.Log;
import com.zalrelia.NamedObject;
import com.zalrelia.Power;
import com.zalrelia.SimpleTag;
import com.zalrelia.connection.Connection;
import com.zalrelia.gateway.Gateway;

import java.io.File;

/**
 * A session of a gateway over one connection. Once started it runs in the worker threads, each
 * pass calling process(), until it shuts down; its gateway then drops it. The mode is the session
 * type that SessionRegistry decodes.
 */
public class Session extends NamedObject
{
    private int id;
    private int mode;
    private Gateway gateway;
    private Connection connection;
    private File directory;
    private SimpleTag config;
    private volatile int status;

    public Session(int id, int mode, Gateway gateway, Connection connection)
    {
        this.id = id;
        this.mode = mode;
        this.gateway = gateway;
        this.connection = connection;
        setName(gateway.getName() + "." + HexFormat.format(id));
    }

    public int getId()
    {
        return id;
    }

    public int getMode()
    {
        return mode;
    }

    public Gateway getGateway()
    {
        return gateway;
    }

    public Connection getConnection()
    {
        return connection;
    }

    /**
     * The working directory of the session.
     */
    public void setFile(File directory)
    {
        this.directory = directory;
    }

    public File getDirectory()
    {
        return directory;
    }

    /**
     * The session config, the gateway's session element.
     */
    public SimpleTag getConfig()
    {
        return config;
    }

    public void setConfig(SimpleTag config)
    {
        this.config = config;
    }

    /**
     * The session's status bits, which SessionRegistry decodes: the SECURE bit of its mode and the
     * bits the session set (not the run status of NamedObject).
     */
    public int getStatus()
    {
        return (mode & SessionRegistry.SECURE) | status;
    }

    /**
     * Sets or clears status bits.
     */
    public void setStatus(int bits, boolean on)
    {
        status = on ? status | bits : status & ~bits;
    }

    public boolean isOpen()
    {
        return connection != null && connection.isOpened();
    }

    /**
     * The session can take a message from its gateway now.
     */
    public boolean isReady()
    {
        return isRunning() && isOpen();
    }

    /**
     * The login data of the session's gateway, its credentials.
     */
    public Object getAuthentication()
    {
        return gateway.getCredentials();
    }

    /**
     * Client sessions log in to their peer as they start; the base has nothing to do.
     */
    public boolean login()
    {
        return true;
    }

    /**
     * Ends the login of the session's user; the base has nothing to do.
     */
    public boolean logout()
    {
        return true;
    }

    public boolean startup()
    {
        super.startup();
        Power.register(this);
        return true;
    }

    /**
     * Stops the passes and closes the connection.
     */
    public void shutdown()
    {
        Power.unregister(this);
        super.shutdown();
        try
        {
            if (isOpen())
                connection.close();
        }
        catch (Exception e)
        {
            Log.write("Session(" + getName() + ").shutdown : " + e.getMessage(),
                    -9223372028264841216L);
        }
    }
}
