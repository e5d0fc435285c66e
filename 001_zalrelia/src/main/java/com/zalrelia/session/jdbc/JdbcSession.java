package com.zalrelia.session.jdbc;

import com.zalrelia.Log;
import com.zalrelia.gateway.jdbc.JdbcGateway;
import com.zalrelia.session.Session;

import java.sql.Connection;

/**
 * A session of a JDBC gateway, on a database connection of its own, opened as the session starts
 * and closed as it stops. It has no stream connection.
 */
public class JdbcSession extends Session
{
    private Connection database;

    public JdbcSession(int id, int mode, JdbcGateway gateway)
    {
        super(id, mode, gateway, null);
    }

    protected JdbcGateway getJdbcGateway()
    {
        return (JdbcGateway) getGateway();
    }

    protected Connection getDatabase()
    {
        return database;
    }

    public boolean startup()
    {
        try
        {
            database = getJdbcGateway().openConnection();
        }
        catch (Exception e)
        {
            Log.write("JdbcSession(" + getName() + ").startup : " + e.getMessage(),
                    -9223372028264841216L);
            return false;
        }
        return super.startup();
    }

    public void shutdown()
    {
        super.shutdown();
        try
        {
            if (database != null)
                database.close();
        }
        catch (Exception e)
        {
            Log.write("JdbcSession(" + getName() + ").shutdown : " + e.getMessage(),
                    -9223372028264841216L);
        }
    }
}
