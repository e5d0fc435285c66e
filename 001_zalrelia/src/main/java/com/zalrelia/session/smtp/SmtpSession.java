package com.zalrelia.session.smtp;

import com.zalrelia.HexFormat;
import com.zalrelia.Log;
import com.zalrelia.connection.StreamConnection;
import com.zalrelia.gateway.console.ConsoleGateway;
import com.zalrelia.gateway.smtp.SmtpGateway;
import com.zalrelia.security.SmtpCredentials;
import com.zalrelia.session.stream.StreamSession;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

/**
 * An SMTP session: it reads the lines its peer sends, commands or replies, and handles each. The
 * mails it passes on are files in its directory; the text is sent and read byte for byte
 * (ISO-8859-1), so an 8-bit mail keeps its bytes.
 */
public class SmtpSession extends StreamSession
{
    private ByteArrayOutputStream line = new ByteArrayOutputStream();
    private int fileCount;

    public SmtpSession(int id, int mode, SmtpGateway gateway)
    {
        super(id, mode, gateway, new StreamConnection());
        getStreamConnection().setEncoding("ISO-8859-1");
    }

    protected SmtpCredentials getCredentials()
    {
        return (SmtpCredentials) getGateway().getCredentials();
    }

    protected ConsoleGateway getConsoleGateway()
    {
        return (ConsoleGateway) getGateway();
    }

    protected StreamConnection getStreamConnection()
    {
        return (StreamConnection) getConnection();
    }

    /**
     * A new file in the session's directory.
     */
    protected File createFile()
    {
        getDirectory().mkdirs();
        return new File(getDirectory(), HexFormat.format(++fileCount));
    }

    /**
     * Reads what the peer sent and handles each complete line.
     */
    protected boolean process()
    {
        try
        {
            StreamConnection connection = getStreamConnection();
            InputStream is = connection.getInputStream();
            for (int count = connection.available(); count > 0 && isRunning(); count--)
            {
                int c = is.read();
                if (c != '\n')
                {
                    line.write(c);
                    continue;
                }
                String text = new String(line.toByteArray(), "ISO-8859-1");
                line.reset();
                if (text.endsWith("\r"))
                    text = text.substring(0, text.length() - 1);
                if (!processLine(text))
                    shutdown();
            }
        }
        catch (Exception e)
        {
            if (!isRunning())
                return true;
            Log.write("SmtpSession(" + getName() + ").process : " + e.getMessage(), -9223372028264841216L);
            shutdown();
            return true;
        }
        return super.process();
    }

    /**
     * A line without its CR LF; false ends the session.
     */
    protected boolean processLine(String text) throws Exception
    {
        return true;
    }

    /**
     * Also removes the session's directory once it is empty.
     */
    public void shutdown()
    {
        super.shutdown();
        if (getDirectory() != null)
            getDirectory().delete();
    }
}
