/*
 * Acts as an SMTP server for one client connection and turns each accepted mail into a message for
 * the center. accept sends the greeting. processLine then reads either a command or, depending on
 * the state, an AUTH continuation line or a line of mail data. Logging in sets the session's
 * DISABLED status, and MAIL checks it when the credentials require a login. MAIL sets PENDING,
 * which reset clears. The mail counts RCPT commands without keeping their addresses. DATA spools
 * the body into a file, and processData passes that file to the gateway and deletes it whatever
 * the result.
 */
package com.zalrelia.session.smtp;

import com.zalrelia.Log;
import com.zalrelia.coder.Base64Coder;
import com.zalrelia.gateway.smtp.SmtpGateway;
import com.zalrelia.security.SmtpCredentials;
import com.zalrelia.session.SessionRegistry;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The server end of a connection from a mail client. It greets with the welcome text, answers
 * HELO/EHLO, AUTH (PLAIN or LOGIN, with the gateway's account and password, required when the
 * credentials have an account), MAIL, RCPT, DATA, RSET, NOOP and QUIT. Each mail it accepts is
 * spooled to a file that the gateway hands to the center as a message.
 */
public class SecureSmtpSession extends SmtpSession
{
    /**
     * COMMAND reads ordinary commands. PLAIN, ACCOUNT and PASSWORD expect the next base64 line of
     * an AUTH exchange, and DATA expects mail lines until the lone dot.
     */
    private static final int COMMAND = 0;
    private static final int PLAIN = 1;
    private static final int ACCOUNT = 2;
    private static final int PASSWORD = 3;
    private static final int DATA = 4;

    private int state;
    private String account;
    private boolean mail;
    /**
     * Counts accepted RCPT commands only; DATA is refused with 503 while this is zero.
     */
    private int recipients;
    private File file;
    /**
     * Non-null only while a DATA body is being written; shutdown uses this to find a partial file
     * to remove.
     */
    private OutputStream data;

    public SecureSmtpSession(int id, int mode, SmtpGateway gateway)
    {
        super(id, mode, gateway);
    }

    /**
     * The name in replies: the credentials' name when set, otherwise the gateway's name.
     */
    private String getServerName()
    {
        SmtpCredentials credentials = getCredentials();
        return credentials != null && credentials.getName() != null ? credentials.getName() : getGateway().getName();
    }

    /**
     * Clients must log in when the credentials have an account.
     */
    protected boolean needsLogin()
    {
        SmtpCredentials credentials = getCredentials();
        return credentials != null && credentials.getAccount() != null && credentials.getAccount().length() > 0;
    }

    public boolean accept()
    {
        try
        {
            SmtpCredentials credentials = getCredentials();
            // The greeting is the credentials' welcome text when there is one, otherwise the
            // server name followed by " ESMTP".
            getStreamConnection().send("220 " + (credentials != null && credentials.getWelcome() != null ?
                    credentials.getWelcome() : getServerName() + " ESMTP"));
            return true;
        }
        catch (Exception e)
        {
            Log.write("SecureSmtpSession(" + getName() + ").accept : " + e.getMessage(), -9223372028264841216L);
            return false;
        }
    }

    private void reply(String text) throws Exception
    {
        getStreamConnection().send(text);
    }

    protected boolean processLine(String text) throws Exception
    {
        // Continuation states are checked before any verb parsing, because their lines are data or
        // base64 rather than commands.
        if (state == DATA)
            return processData(text);
        if (state == PLAIN)
        {
            state = COMMAND;
            return login(new String(Base64Coder.decode(text), "UTF-8"));
        }
        if (state == ACCOUNT)
        {
            account = new String(Base64Coder.decode(text), "UTF-8");
            // AUTH LOGIN takes the account and the password on two separate lines; the second 334
            // prompt asks for the password. Both are then checked together as a PLAIN triple.
            state = PASSWORD;
            reply("334 UGFzc3dvcmQ6");
            return true;
        }
        if (state == PASSWORD)
        {
            state = COMMAND;
            return login("\0" + account + "\0" + new String(Base64Coder.decode(text), "UTF-8"));
        }

        // The verb is the first four characters upper-cased; the argument is everything after the
        // fifth, trimmed. So "mail FROM:<x>" gives "MAIL" and "FROM:<x>".
        String verb = (text.length() > 4 ? text.substring(0, 4) : text).toUpperCase();
        String argument = text.length() > 5 ? text.substring(5).trim() : "";
        if (verb.equals("HELO"))
            reply("250 " + getServerName());
        else if (verb.equals("EHLO") && needsLogin())
        {
            reply("250-" + getServerName());
            reply("250 AUTH PLAIN LOGIN");
        }
        else if (verb.equals("EHLO"))
            reply("250 " + getServerName());
        else if (verb.equals("AUTH"))
            processAuth(argument);
        else if (verb.equals("MAIL") && needsLogin() && !SessionRegistry.isDisabled(getStatus()))
            reply("530 5.7.0 Authentication required");
        else if (verb.equals("MAIL"))
        {
            // MAIL starts a new transaction, dropping any earlier recipients.
            reset();
            mail = true;
            setStatus(SessionRegistry.PENDING, true);
            reply("250 2.1.0 Ok");
        }
        else if (verb.equals("RCPT") && mail)
        {
            recipients++;
            reply("250 2.1.5 Ok");
        }
        else if (verb.equals("DATA") && recipients > 0)
        {
            file = createFile();
            data = new BufferedOutputStream(new FileOutputStream(file));
            state = DATA;
            reply("354 End data with <CR><LF>.<CR><LF>");
        }
        else if (verb.equals("RCPT") || verb.equals("DATA"))
            reply("503 5.5.1 Bad sequence of commands");
        else if (verb.equals("RSET"))
        {
            reset();
            reply("250 2.0.0 Ok");
        }
        else if (verb.equals("NOOP"))
            reply("250 2.0.0 Ok");
        else if (verb.equals("QUIT"))
        {
            reply("221 2.0.0 Bye");
            return false;
        }
        else
            reply("502 5.5.2 Command not recognized");
        return true;
    }

    private void processAuth(String argument) throws Exception
    {
        String[] words = argument.split(" ");
        if (words[0].equalsIgnoreCase("PLAIN") && words.length > 1)
            login(new String(Base64Coder.decode(words[1]), "UTF-8"));
        else if (words[0].equalsIgnoreCase("PLAIN"))
        {
            state = PLAIN;
            reply("334 ");
        }
        else if (words[0].equalsIgnoreCase("LOGIN"))
        {
            state = ACCOUNT;
            if (words.length > 1)
                processLine(words[1]);
            else
                reply("334 VXNlcm5hbWU6");
        }
        else
            reply("504 5.5.4 Unrecognized authentication type");
    }

    /**
     * Checks the PLAIN response: an identity, the account and the password, each after a NUL.
     */
    private boolean login(String response) throws Exception
    {
        // Splitting with limit -1 keeps empty fields, so "\0acct\0pw" gives ["", "acct", "pw"].
        // Any other count of fields leaves name null and is refused before fields[2] is read.
        String[] fields = response.split("\0", -1);
        String name = fields.length == 3 ? fields[1] : null;
        SmtpCredentials credentials = getCredentials();
        if (credentials == null || name == null || !credentials.verify(name, fields[2]))
        {
            Log.write("SecureSmtpSession(" + getName() + ").process : login(" + name + ") refused !",
                    2305843017803628544L);
            reply("535 5.7.8 Authentication credentials invalid");
            // A refused login still returns true, so the client stays connected and may try again.
            return true;
        }
        Log.write("SecureSmtpSession(" + getName() + ").process : login(" + name + ") !", 1152921513196781568L);
        setStatus(SessionRegistry.DISABLED, true);
        reply("235 2.7.0 Authentication successful");
        return true;
    }

    /**
     * A line of the mail, or its end: the file then goes to the gateway.
     */
    private boolean processData(String text) throws Exception
    {
        if (!text.equals("."))
        {
            // A leading dot added by the client is removed, and every line is written back with CR
            // LF. A line holding only "." ends the mail.
            data.write((text.startsWith(".") ? text.substring(1) : text).getBytes("ISO-8859-1"));
            data.write('\r');
            data.write('\n');
            return true;
        }
        state = COMMAND;
        data.close();
        data = null;
        // The file is deleted whether or not the gateway took it. The reply tells the client which
        // of the two happened.
        boolean received = getConsoleGateway().receiveMessage(file);
        file.delete();
        reset();
        reply(received ? "250 2.0.0 Ok: queued" : "554 5.6.0 Message refused");
        return true;
    }

    private void reset()
    {
        mail = false;
        recipients = 0;
        setStatus(SessionRegistry.PENDING, false);
    }

    public void shutdown()
    {
        try
        {
            // A body still open means the client left during DATA, so the partial file is closed
            // and removed.
            if (data != null)
            {
                data.close();
                file.delete();
            }
        }
        catch (Exception e)
        {
            Log.write("SecureSmtpSession(" + getName() + ").shutdown : " + e.getMessage(), -9223372028264841216L);
        }
        super.shutdown();
    }
}
