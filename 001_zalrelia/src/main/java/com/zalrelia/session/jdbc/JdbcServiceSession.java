package com.zalrelia.session.jdbc;

import com.zalrelia.Log;
import com.zalrelia.gateway.jdbc.JdbcGateway;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

/**
 * The services of a JDBC gateway: the service statement selects the service_code and feature_str
 * of the service id it is given.
 */
public class JdbcServiceSession extends JdbcSession
{
    private PreparedStatement service;

    public JdbcServiceSession(int id, int mode, JdbcGateway gateway)
    {
        super(id, mode, gateway);
    }

    public boolean startup()
    {
        if (!super.startup())
            return false;
        try
        {
            service = getDatabase().prepareStatement(getConfig().getString("\\service"));
            return true;
        }
        catch (Exception e)
        {
            Log.write("JdbcServiceSession(" + getName() + ").startup : " + e.getMessage(),
                    -9223372028264841216L);
            return false;
        }
    }

    /**
     * The service of an id, null when the id is unknown or the lookup fails.
     */
    public synchronized ServiceInfo getService(String spServiceId)
    {
        try
        {
            service.setString(1, spServiceId);
            ResultSet rs = service.executeQuery();
            return rs.next() ? new ServiceInfo(rs.getString("service_code"),
                    rs.getString("feature_str")) : null;
        }
        catch (Exception e)
        {
            Log.write("JdbcServiceSession(" + getName() + ").getService : " + e.getMessage(),
                    -9223372028264841216L);
            return null;
        }
    }
}
