package com.zalrelia.gateway.console;

import com.zalrelia.HexFormat;
import com.zalrelia.Log;
import com.zalrelia.TimeFormat;
import com.zalrelia.collection.cache.MessageQueue;
import com.zalrelia.gateway.stream.StreamGateway;
import com.zalrelia.message.Message2;
import com.zalrelia.message.MessageLink;
import com.zalrelia.message.Part;
import com.zalrelia.message.mime.MimeMessage;
import com.zalrelia.message.mime.MimePart;
import com.zalrelia.session.Session;
import com.zalrelia.session.SessionRegistry;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import javax.mail.internet.ContentType;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeUtility;

/**
 * Gateway of console sessions: clients that speak a text protocol on the connections it accepts.
 * Its messages pass through files that its sessions hand on: a session saves the center's next
 * message to a file (transmitMessage) and a file it received becomes a message for the center
 * (receiveMessage). The file is a mail, a text body with its sender and destinations. When the
 * authenticate element names a host, the gateway opens a session of its own (plain stream mode)
 * that sends the center's messages there, one such session at a time, and none while the
 * sessions hold a pending message or the account is in use (checkSessions keeps these states).
 */
public class ConsoleGateway extends StreamGateway
{
    /**
     * Wait after a session to the host failed to start, in ms.
     */
    private static final long RETRY = 10000L;

    private boolean pending;
    private boolean secure;
    private boolean disabled;
    private long messageId;
    private long retryTime;

    protected ConsoleGateway(int type, String name)
    {
        super(type, name);
    }

    /**
     * A session holds a message it has not handed on.
     */
    public boolean isPending()
    {
        return pending;
    }

    public void setPending(boolean pending)
    {
        this.pending = pending;
    }

    /**
     * A client is connected to the gateway.
     */
    public boolean isSecure()
    {
        return secure;
    }

    public void setSecure(boolean secure)
    {
        this.secure = secure;
    }

    /**
     * A client logged in with the gateway's account.
     */
    public boolean isDisabled()
    {
        return disabled;
    }

    public void setDisabled(boolean disabled)
    {
        this.disabled = disabled;
    }

    /**
     * Hook run each pass: sets the pending, secure and disabled states from the sessions.
     */
    public void checkSessions()
    {
    }

    protected boolean process()
    {
        if (!super.process())
            return false;

        checkSessions();
        String host = getConfig() != null ? getConfig().getString("\\authenticate\\host") : null;
        if (host == null || host.length() == 0 || isPending() || isDisabled() ||
                !getInputQueue().isReadable() || System.currentTimeMillis() < retryTime)
            return true;

        Session session = createSession(nextSessionId(), SessionRegistry.STREAM);
        if (session == null || !openSession(session))
        {
            Log.write("ConsoleGateway(" + getName() + ").process : fail to open session to " + host + " !",
                    -9223372019674906624L);
            retryTime = System.currentTimeMillis() + RETRY;
        }
        return true;
    }

    /**
     * Saves the center's next message to the file given: 0 when saved, 1 when there is none, -1 on
     * an error. A message that could not be saved goes back to the queue, to be tried again after
     * the retry time.
     */
    public int transmitMessage(Object param)
    {
        MessageQueue queue = getInputQueue();
        if (!queue.isReadable())
            return 1;

        Message2 message = (Message2) queue.read();
        if (message == null || !saveMessage(message, (File) param))
        {
            Log.write("ConsoleGateway(" + getName() + ").transmitMessage : fail to save message !",
                    -9223372019674906624L);
            if (message != null)
                queue.write(message);
            retryTime = System.currentTimeMillis() + RETRY;
            return -1;
        }
        return 0;
    }

    /**
     * Hands the message of a file to the center; false if the file holds none.
     */
    public boolean receiveMessage(File file)
    {
        long id;
        synchronized (this)
        {
            id = ++messageId;
        }
        Message2 message = loadMessage(file, id);
        if (message == null)
        {
            Log.write("ConsoleGateway(" + getName() + ").receiveMessage : fail to load " + file + " !",
                    -9223372019674906624L);
            return false;
        }
        // logged first: once delivered, the center may change the message
        String text = message.getContent().getText();
        Log.write("ConsoleGateway(" + getName() + ").receiveMessage : message(" + HexFormat.format(id) + ")" +
                (message.getSender() != null ? " from " + message.getSender() : "") +
                (text != null ? " : " + text : "") + " !", 18014398509481984L);
        deliver(message);
        return true;
    }

    /**
     * Writes the message as a mail from its sender to its destinations, with its text.
     */
    protected boolean saveMessage(Message2 message, File file)
    {
        try
        {
            MimeMessage mail = new MimeMessage();
            MessageLink headers = mail.getHeaders();
            if (message.getSender() != null)
                headers.add("From", message.getSender());
            StringBuffer to = new StringBuffer();
            for (int i = 0; i < message.getDestinationCount(); i++)
                to.append(i > 0 ? ", " : "").append(message.getDestination(i));
            if (to.length() > 0)
                headers.add("To", to.toString());

            String text = message.getContent().getText();
            Part part = mail.createPart();
            part.setContentType("text/plain; charset=UTF-8");
            part.setContent((text != null ? text : "").getBytes("UTF-8"));
            mail.addPart(part);

            OutputStream out = new FileOutputStream(file);
            try
            {
                mail.writeTo(out);
            }
            finally
            {
                out.close();
            }
            return true;
        }
        catch (Exception e)
        {
            Log.write("ConsoleGateway(" + getName() + ").saveMessage : " + e.getMessage(),
                    -9223372019674906624L);
        }
        return false;
    }

    /**
     * Reads a mail: the sender from its From, the destinations from its To, the text of its first
     * text part (in UCS-2).
     */
    protected Message2 loadMessage(File file, long mid)
    {
        try
        {
            MimeMessage mail = new MimeMessage();
            InputStream in = new FileInputStream(file);
            try
            {
                mail.readFrom(in);
            }
            finally
            {
                in.close();
            }

            Message2 message = new Message2();
            message.setMessageId(HexFormat.format(mid));
            message.setTime(TimeFormat.format(System.currentTimeMillis()));
            String from = mail.getHeaders().get("From");
            if (from != null && InternetAddress.parseHeader(from, false).length > 0)
                message.setSender(InternetAddress.parseHeader(from, false)[0].getAddress());
            String to = mail.getHeaders().get("To");
            InternetAddress[] destinations = InternetAddress.parseHeader(to != null ? to : "", false);
            message.setDestinationCount(destinations.length);
            for (int i = 0; i < destinations.length; i++)
                message.setDestination(i, destinations[i].getAddress());

            for (int i = 0; i < mail.getPartCount(); i++)
            {
                MimePart part = mail.getPart(i);
                ContentType type = new ContentType(part.getContentType());
                if (!type.match("text/*"))
                    continue;
                String charset = type.getParameter("charset");
                String text = new String(part.getContent(),
                        MimeUtility.javaCharset(charset != null ? charset : "US-ASCII"));
                // the line break that ends the mail is not part of the text
                if (text.endsWith("\n"))
                    text = text.substring(0, text.length() - (text.endsWith("\r\n") ? 2 : 1));
                message.getContent().setFormat((byte) 8);
                message.getContent().setData(text.getBytes("UTF-16BE"));
                break;
            }
            return message;
        }
        catch (Exception e)
        {
            Log.write("ConsoleGateway(" + getName() + ").loadMessage : " + e.getMessage(),
                    -9223372019674906624L);
        }
        return null;
    }
}
