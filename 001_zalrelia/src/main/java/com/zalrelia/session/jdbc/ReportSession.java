package com.zalrelia.session.jdbc;

import com.zalrelia.gateway.jdbc.CmppGateway;

/**
 * The CMPP gateway's session that saves the center's reports through the report statement.
 */
public class ReportSession extends JdbcSession
{
    public ReportSession(int id, int mode, CmppGateway gateway)
    {
        super(id, mode, gateway);
    }

    protected boolean process()
    {
        return getJdbcGateway().saveMessages(getDatabase(), "report",
                ((CmppGateway) getGateway()).getReportQueue());
    }
}
