package com.zalrelia.session.jdbc;

import com.zalrelia.gateway.jdbc.CmppGateway;

/**
 * The CMPP gateway's session that saves the center's messages, other than reports, through the
 * deliver statement.
 */
public class DeliverSession extends JdbcSession
{
    public DeliverSession(int id, int mode, CmppGateway gateway)
    {
        super(id, mode, gateway);
    }

    protected boolean process()
    {
        return getJdbcGateway().saveMessages(getDatabase(), "deliver", getGateway().getInputQueue());
    }
}
