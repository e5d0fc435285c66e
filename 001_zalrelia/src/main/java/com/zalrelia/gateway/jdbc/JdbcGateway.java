package com.zalrelia.gateway.jdbc;

import com.zalrelia.Log;
import com.zalrelia.SimpleTag;
import com.zalrelia.collection.cache.MessageQueue;
import com.zalrelia.connection.jdbc.DatabaseConfig;
import com.zalrelia.gateway.Gateway;
import com.zalrelia.message.Message2;
import com.zalrelia.session.Session;
import com.zalrelia.session.SessionRegistry;
import com.zalrelia.session.jdbc.JdbcServiceSession;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

/**
 * Gateway between the center and the tables of a database, the one of the config's database
 * element. The statements are the children of the config's session element: each poll interval
 * (attribute interval, ms, 1000 by default) the rows that load selects go to the center through
 * loadMessage, each marked by mark, given the row's first column, so that it is loaded once; the
 * messages of the center go into the database through saveMessage and save. With a service
 * statement the gateway opens the service session, whose id is its type.
 */
public abstract class JdbcGateway extends Gateway
{
    private DatabaseConfig database;
    private Connection connection;
    private long loaded;
    private long lastTime;

    protected JdbcGateway(int type, String name)
    {
        super(type, name);
    }

    public Session createSession(int id, int mode)
    {
        if (mode == SessionRegistry.JDBC_SERVICE)
            return new JdbcServiceSession(id, mode, this);
        return super.createSession(id, mode);
    }

    /**
     * A new connection to the gateway's database.
     */
    public Connection openConnection() throws Exception
    {
        return DriverManager.getConnection(database.getUrl(), database.getAccount(),
                database.getPassword());
    }

    /**
     * The statements and settings of the sessions, the config's session element.
     */
    protected SimpleTag getSessionConfig()
    {
        SimpleTag session = getConfig() != null ? getConfig().getChild("session") : null;
        return session != null ? session : new SimpleTag("session");
    }

    /**
     * Opens the session of a type, with the type as its id.
     */
    protected boolean openSession(int type)
    {
        Session session = createSession(type, type);
        return session != null && openSession(session);
    }

    protected boolean prologue()
    {
        SimpleTag config = getConfig() != null ? getConfig().getChild("database") : null;
        if (config == null)
        {
            Log.write("JdbcGateway(" + getName() + ").prologue : no database !",
                    -9223372019674906624L);
            return false;
        }
        database = new DatabaseConfig();
        database.load(config);
        try
        {
            Class.forName(database.getDriver());
        }
        catch (Exception e)
        {
            Log.write("JdbcGateway(" + getName() + ").prologue : driver(" + database.getDriver() +
                    ") " + e, -9223372019674906624L);
            return false;
        }
        if (getSessionConfig().getChild("service") != null &&
                !openSession(SessionRegistry.JDBC_SERVICE))
        {
            Log.write("JdbcGateway(" + getName() + ").prologue : fail to open service session !",
                    -9223372019674906624L);
            return false;
        }
        return super.prologue();
    }

    protected void epilogue()
    {
        super.epilogue();
        try
        {
            if (connection != null)
                connection.close();
        }
        catch (Exception e)
        {
            Log.write("JdbcGateway(" + getName() + ").epilogue : " + e.getMessage(),
                    -9223372019674906624L);
        }
        connection = null;
    }

    /**
     * Loads the new rows and saves the next message of the center, on the gateway's own
     * connection.
     */
    protected boolean process()
    {
        try
        {
            if (connection == null)
                connection = openConnection();
        }
        catch (Exception e)
        {
            Log.write("JdbcGateway(" + getName() + ").process : " + e.getMessage(),
                    -9223372019674906624L);
            return false;
        }
        return loadMessages(connection) && saveMessages(connection, "save", getInputQueue());
    }

    /**
     * Once a poll interval: hands each row that the load statement selects to the center and
     * marks it. A row that loadMessage refuses is marked too. False on a database error.
     */
    public boolean loadMessages(Connection connection)
    {
        SimpleTag config = getSessionConfig();
        long now = System.currentTimeMillis();
        if (now - loaded < config.getInteger("\\.interval", 1000))
            return true;
        loaded = now;

        PreparedStatement load = null;
        PreparedStatement mark = null;
        try
        {
            load = connection.prepareStatement(config.getString("\\load"));
            mark = connection.prepareStatement(config.getString("\\mark"));
            ResultSet rs = load.executeQuery();
            while (rs.next())
            {
                // each row gets its own time, which may stand for its message id
                lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
                Message2 message = loadMessage(rs, lastTime);
                mark.setObject(1, rs.getObject(1));
                mark.executeUpdate();
                if (message != null)
                    deliver(message);
                else
                    Log.write("JdbcGateway(" + getName() + ").loadMessages : row(" +
                            rs.getObject(1) + ") refused !", 2305843026393563136L);
            }
            return true;
        }
        catch (Exception e)
        {
            Log.write("JdbcGateway(" + getName() + ").loadMessages : " + e.getMessage(),
                    -9223372019674906624L);
            return false;
        }
        finally
        {
            close(load);
            close(mark);
        }
    }

    /**
     * Saves the next message of a queue through the statement of that name. A message that
     * saveMessage refuses is dropped. False on a database error.
     */
    public boolean saveMessages(Connection connection, String statement, MessageQueue queue)
    {
        if (!queue.isReadable())
            return true;
        PreparedStatement ps = null;
        try
        {
            ps = connection.prepareStatement(getSessionConfig().getString("\\" + statement));
            Message2 message = (Message2) queue.read();
            if (!saveMessage(message, ps))
                Log.write("JdbcGateway(" + getName() + ").saveMessages : message(" +
                        message.getId() + ") refused !", 2305843026393563136L);
            return true;
        }
        catch (Exception e)
        {
            Log.write("JdbcGateway(" + getName() + ").saveMessages : " + e.getMessage(),
                    -9223372019674906624L);
            return false;
        }
        finally
        {
            close(ps);
        }
    }

    private void close(PreparedStatement ps)
    {
        try
        {
            if (ps != null)
                ps.close();
        }
        catch (Exception e)
        {
            Log.write("JdbcGateway(" + getName() + ").close : " + e.getMessage(),
                    -9223372019674906624L);
        }
    }

    /**
     * The message of a row, or null to refuse the row.
     */
    protected abstract Message2 loadMessage(ResultSet rs, long time);

    /**
     * Binds a message to the parameters of the statement and runs it; false refuses the message.
     */
    protected abstract boolean saveMessage(Message2 message, PreparedStatement ps);
}
