package com.zalrelia.session.jdbc;

import com.zalrelia.gateway.jdbc.CmppGateway;

/**
 * The CMPP gateway's session that loads the submit rows for the center.
 */
public class SubmitSession extends JdbcSession
{
    public SubmitSession(int id, int mode, CmppGateway gateway)
    {
        super(id, mode, gateway);
    }

    protected boolean process()
    {
        return getJdbcGateway().loadMessages(getDatabase());
    }
}
