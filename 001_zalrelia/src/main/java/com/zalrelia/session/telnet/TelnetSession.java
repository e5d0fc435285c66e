/*
 * Drives a telnet terminal over its own stream connection. accept() sends the welcome text from
 * the gateway's credentials, if there is one, and then either prompts for an account or goes
 * straight to READY. Each process() pass moves the bytes available on the connection into a line
 * buffer and hands every finished line to processLine. processLine first steps through ACCOUNT and
 * PASSWORD; once READY, it wraps each non-empty line as a timestamped message for the gateway to
 * deliver. accept, processLine and isReady share the state field, so the session counts as ready
 * only after a successful login or when no login is needed.
 */
package com.zalrelia.session.telnet;

import com.zalrelia.Log;
import com.zalrelia.TimeFormat;
import com.zalrelia.connection.StreamConnection;
import com.zalrelia.gateway.telnet.TelnetGateway;
import com.zalrelia.message.Message2;
import com.zalrelia.security.TelnetCredentials;
import com.zalrelia.session.stream.StreamSession;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * A telnet terminal. It gets the welcome text, logs in with the gateway's account where the
 * session asks for it, then each line it types goes to the center as a message, and the gateway
 * pushes the center's messages to it.
 */
public class TelnetSession extends StreamSession
{
    /**
     * These are the values of state. The field starts at 0, which is none of them, until accept()
     * sets it, so isReady() is false before the handshake.
     */
    private static final int ACCOUNT = 1;
    private static final int PASSWORD = 2;
    private static final int READY = 3;

    /**
     * This is read only by accept's log line.
     */
    private String path;
    private int state;
    /**
     * Holds the line typed at the ACCOUNT step until the next line arrives and is checked with
     * verify.
     */
    private String account;
    /**
     * Lives across process() passes, so a line that arrives over several passes is joined before
     * it is handled.
     */
    private ByteArrayOutputStream line = new ByteArrayOutputStream();

    public TelnetSession(int id, int mode, TelnetGateway gateway)
    {
        // Each session owns a new connection object.
        super(id, mode, gateway, new StreamConnection());
    }

    /**
     * The session's files: the gateway directory and the session's hex id.
     */
    public void setPath(String path)
    {
        this.path = path;
    }

    protected TelnetCredentials getCredentials()
    {
        // Casts the gateway's credentials to TelnetCredentials. The result may be null, and every
        // caller here checks for that.
        return (TelnetCredentials) getGateway().getCredentials();
    }

    /**
     * The terminal must log in before it talks to the center.
     */
    protected boolean needsLogin()
    {
        // The default skips login, so accept() goes straight to READY. SecureTelnetSession
        // overrides this to ask for a login when credentials are missing or need it.
        return false;
    }

    protected StreamConnection getStreamConnection()
    {
        return (StreamConnection) getConnection();
    }

    public boolean accept()
    {
        try
        {
            TelnetCredentials credentials = getCredentials();
            if (credentials != null && credentials.getWelcome() != null)
                getStreamConnection().send(credentials.getWelcome());
            // Example: when login is needed, the terminal gets "login: ", state becomes ACCOUNT,
            // and the next line typed is taken as the account.
            if (needsLogin())
            {
                state = ACCOUNT;
                getStreamConnection().write("login: ");
            }
            else
                state = READY;
            Log.write("TelnetSession(" + getName() + ").accept : terminal at " + path + " !",
                    1152921513196781568L);
            return true;
        }
        catch (Exception e)
        {
            Log.write("TelnetSession(" + getName() + ").accept : " + e.getMessage(),
                    -9223372028264841216L);
            return false;
        }
    }

    public boolean isReady()
    {
        // Both the login state and the base class's readiness must hold.
        return state == READY && super.isReady();
    }

    /**
     * Reads what the terminal typed and handles each complete line.
     */
    protected boolean process()
    {
        try
        {
            StreamConnection connection = getStreamConnection();
            InputStream is = connection.getInputStream();
            // Reads only the count that was available when the pass began, so a pass does not wait
            // for more input. A negative count skips the loop, and super.process() then stops the
            // session.
            for (int count = connection.available(); count > 0; count--)
            {
                int c = is.read();
                // Only '\n' ends a line. A '\r' before it stays in the buffer and is removed by
                // trim(), which also drops leading and trailing spaces.
                if (c == '\n')
                {
                    String text = new String(line.toByteArray()).trim();
                    // The buffer is emptied before the line is handled, so the next line starts
                    // clean even if processLine throws.
                    line.reset();
                    if (!processLine(text))
                    {
                        // A refused login ends the session here. The pass then returns without
                        // calling super.process().
                        shutdown();
                        return true;
                    }
                }
                else if (c >= 0)
                    line.write(c);
            }
        }
        catch (Exception e)
        {
            // An exception raised once the session no longer runs is neither logged nor followed
            // by super.process().
            if (!isRunning())
                return true;
            Log.write("TelnetSession(" + getName() + ").process : " + e.getMessage(),
                    -9223372028264841216L);
        }
        // The base pass sets the status to 0 when available() is negative or throws.
        return super.process();
    }

    /**
     * The login steps, then messages; false ends the session.
     */
    protected boolean processLine(String text) throws Exception
    {
        // Example: typing "bob" and then "pw" stores "bob" here and prompts for a password; the
        // second line is then checked by verify("bob", "pw").
        if (state == ACCOUNT)
        {
            account = text;
            state = PASSWORD;
            getStreamConnection().write("password: ");
            return true;
        }
        if (state == PASSWORD)
        {
            TelnetCredentials credentials = getCredentials();
            // With no credentials every password is refused. There is one try only: returning
            // false makes process() shut the session down.
            if (credentials == null || !credentials.verify(account, text))
            {
                Log.write("TelnetSession(" + getName() + ").process : login(" + account +
                        ") refused !", 2305843017803628544L);
                getStreamConnection().send("login incorrect !");
                return false;
            }
            Log.write("TelnetSession(" + getName() + ").process : login(" + account + ") !",
                    1152921513196781568L);
            state = READY;
            getStreamConnection().send("login ok !");
            return true;
        }
        // Blank lines in READY are dropped, as are lines that were only spaces before trim().
        if (text.length() > 0)
        {
            Message2 message = new Message2();
            message.getContent().setData(text.getBytes());
            // The message time is the current time in milliseconds, formatted by TimeFormat.
            message.setTime(TimeFormat.format(System.currentTimeMillis()));
            getGateway().deliver(message);
        }
        return true;
    }
}
