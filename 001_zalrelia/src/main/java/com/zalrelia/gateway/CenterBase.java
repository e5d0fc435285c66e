package com.zalrelia.gateway;

import com.zalrelia.Log;
import com.zalrelia.NamedObject;
import com.zalrelia.SimpleTag;
import com.zalrelia.Timer;
import com.zalrelia.connection.jdbc.DatabaseConfig;
import com.zalrelia.connection.jdbc.DatabaseType;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;

/**
 * Base of the centers. The program drives a started center by calling runOnce until it stops
 * running: each pass refreshes the center time, checks (checkGateway) and works (process), and a
 * pass where either returns false stops the center.
 */
public class CenterBase
    extends NamedObject {
    /**
     * Class of each gateway type code; a class not in the build loads no gateway.
     */
    private static final int[] TYPES = {
        0x07010000, 0x07010100, 0x07010101, 0x0B010000, 0x0C010100, 0x0C010301, 0x0E020000,
        0x0E030000, 0x10010000, 0x10010100, 0x12010000};
    private static final String[] CLASSES = {
        "com.zalrelia.gateway.smtp.SmtpGateway",
        "com.zalrelia.gateway.smtp.Mm7SmtpGateway",
        "com.zalrelia.gateway.smtp.ReadableMm7SmtpGateway",
        "com.zalrelia.gateway.telnet.TelnetGateway",
        "com.zalrelia.gateway.jdbc.CmppGateway",
        "com.zalrelia.gateway.jdbc.ProvisionGateway",
        "com.zalrelia.gateway.im.MsnGateway",
        "com.zalrelia.gateway.im.JabberGateway",
        "com.zalrelia.gateway.xmpp.XmppGateway",
        "com.zalrelia.gateway.xmpp.JabberGateway",
        "com.zalrelia.gateway.idmp.IdmpGateway"};

    private static volatile boolean terminated;

    private SimpleTag config;
    private File homeDirectory;
    private int limit = -1;
    private Timer timer;
    private long time;

    public void finalize() {
        super.finalize();
        config = null;
        homeDirectory = null;
        timer = null;
    }

    /**
     * Stops every center at its next pass.
     */
    public static void terminate() {
        terminated = true;
    }

    public SimpleTag getConfig() {
        return config;
    }

    public void setConfig(SimpleTag config) {
        this.config = config;
    }

    public File getHomeDirectory() {
        return homeDirectory;
    }

    public void setHomeDirectory(File homeDirectory) {
        this.homeDirectory = homeDirectory;
    }

    /**
     * Run time in milliseconds from startup, after which the center stops; -1 has no limit.
     */
    public void setLimit(int limit) {
        this.limit = limit;
    }

    /**
     * The center time in milliseconds, taken at startup and at each pass.
     */
    public long getTime() {
        return time;
    }

    /**
     * Makes the gateway of a type code, or null when its class is not in the build.
     */
    protected Gateway createGateway(int type, String name) {
        for (int i = 0; i < TYPES.length; i++) {
            if (TYPES[i] == type) {
                try {
                    Class gatewayClass = Class.forName(CLASSES[i]);
                    return (Gateway) gatewayClass.getConstructor(new Class[] {
                        String.class}).newInstance(new Object[] {name});
                }
                catch (ClassNotFoundException | LinkageError ex) {
                    Log.write("CenterBase(" + getName() + ").createGateway : " +
                             "class " + CLASSES[i] + " could not be loaded (" + ex + ") !",
                             -9223372002495037440L);
                    return null;
                }
                catch (Exception ex) {
                    Log.write("CenterBase(" + getName() + ").createGateway : " + ex,
                             -9223372002495037440L);
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Loads the driver of a database and opens a connection to it to see it answers.
     */
    protected boolean loadDatabase(SimpleTag dbConfig) {
        DatabaseConfig database = new DatabaseConfig();
        database.load(dbConfig);

        if (database.getType() != DatabaseType.STANDARD) {
            Log.write("CenterBase(" + getName() + ").loadDatabase : " +
                     "invalid database type !",
                     -9223372002495037440L);
            return false;
        }

        try {
            Class.forName(database.getDriver());
            Connection connection = DriverManager.getConnection(database.getUrl(),
                database.getAccount(), database.getPassword());
            connection.close();
            return true;
        }
        catch (Exception ex) {
            Log.write("CenterBase(" + getName() + ").loadDatabase : database(" +
                     database.getName() + ") " + ex,
                     -9223372002495037440L);
            return false;
        }
    }

    /**
     * Base check: false once terminate was called or the limit ran out.
     */
    protected boolean checkGateway() {
        if (terminated) {
            Log.write("CenterBase(" + getName() + ").checkGateway : " +
                     "terminated !", 1152921538966585344L);
            return false;
        }
        if (timer != null && timer.isExpired()) {
            Log.write("CenterBase(" + getName() + ").checkGateway : " +
                     "limit reached !", 1152921538966585344L);
            return false;
        }
        return true;
    }

    protected boolean process() {
        return true;
    }

    public boolean startup() {
        time = System.currentTimeMillis();
        timer = new Timer(limit);
        return super.startup();
    }

    /**
     * One pass of the center.
     */
    public void runOnce() {
        time = System.currentTimeMillis();
        if (!checkGateway() || !process()) {
            setStatus(0);
        }
    }
}
