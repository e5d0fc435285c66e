/*
 * Sends the center's messages as mail to one SMTP host, as a client driving a reply-by-reply
 * dialogue. startup connects the socket; each complete reply line then reaches processLine, which
 * reads the current state and the reply code, sends the next command and records the state it now
 * waits in. The sequence is greeting, EHLO, optional AUTH PLAIN, then for each message MAIL FROM,
 * one RCPT TO per recipient, DATA and the message body. After each 250 for a body, sendNext
 * fetches another message, so the session loops until the center has none and it sends QUIT.
 */
package com.zalrelia.session.smtp;

import com.zalrelia.Log;
import com.zalrelia.coder.Base64Coder;
import com.zalrelia.gateway.smtp.SmtpGateway;
import com.zalrelia.security.SmtpCredentials;
import com.zalrelia.session.SessionRegistry;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Vector;

import javax.mail.internet.InternetAddress;
import javax.mail.internet.InternetHeaders;

/**
 * The sending side: a session to the SMTP host of the credentials that sends the center's
 * messages as mail, one after the other, then quits. It logs in with the account and password
 * when the host offers AUTH. The envelope is the mail's From, To and Cc, else the account.
 */
public class PlainSmtpSession extends SmtpSession
{
    private static final int GREETING = 0;
    private static final int HELLO = 1;
    private static final int LOGIN = 2;
    private static final int MAIL = 3;
    private static final int RECIPIENT = 4;
    private static final int DATA = 5;
    private static final int SENT = 6;
    private static final int QUIT = 7;

    /**
     * One of the constants above, telling which reply the host is expected to send next; send and
     * sendData are the only places that move it.
     */
    private int state;
    /**
     * Set once any line of the EHLO reply starts with AUTH after its code, so the capability is
     * noticed even when it is not the last line.
     */
    private boolean auth;
    private File file;
    /**
     * Addresses still waiting for their RCPT TO, consumed from the front one reply at a time.
     */
    private Vector recipients = new Vector();

    public PlainSmtpSession(int id, int mode, SmtpGateway gateway)
    {
        super(id, mode, gateway);
        setStatus(SessionRegistry.PENDING, true);
    }

    /**
     * Connects to the host first.
     */
    public boolean startup()
    {
        String host = getCredentials().getHost();
        try
        {
            // The host may carry a port after its last colon, as in "host:587"; without one port
            // 25 is used. The connect times out after 10000 ms.
            int colon = host.lastIndexOf(':');
            Socket socket = new Socket();
            socket.connect(new InetSocketAddress(colon < 0 ? host : host.substring(0, colon),
                    colon < 0 ? 25 : Integer.parseInt(host.substring(colon + 1))), 10000);
            getStreamConnection().open(socket);
        }
        catch (Exception e)
        {
            Log.write("PlainSmtpSession(" + getName() + ").startup : " + host + " : " + e.getMessage(),
                    -9223372028264841216L);
            return false;
        }
        return super.startup();
    }

    /**
     * Sends a command and records the state whose reply it awaits, so the state always matches the
     * last command written.
     */
    private void send(String text, int next) throws Exception
    {
        getStreamConnection().send(text);
        state = next;
    }

    /**
     * Handles a reply of the host: the last line of a reply moves the dialogue on.
     */
    protected boolean processLine(String text) throws Exception
    {
        // A code followed by '-' marks a continuation line of a multi-line reply, as in "250-AUTH
        // PLAIN LOGIN". Only the line with a space after the code ends the reply and moves the
        // dialogue on.
        if (text.length() > 3 && text.charAt(3) == '-')
        {
            auth |= text.toUpperCase().startsWith("AUTH", 4);
            return true;
        }
        String code = text.length() >= 3 ? text.substring(0, 3) : text;
        SmtpCredentials credentials = getCredentials();
        // Returning false here makes the base session shut down once the host answers QUIT.
        if (state == QUIT)
            return false;
        else if (state == GREETING && code.equals("220"))
            send("EHLO " + getGateway().getName(), HELLO);
        else if (state == HELLO && code.equals("250") && (auth || text.toUpperCase().startsWith("AUTH", 4)) &&
                credentials.getAccount() != null)
            send("AUTH PLAIN " + Base64Coder.encode(("\0" + credentials.getAccount() + "\0" +
                    credentials.getPassword()).getBytes("UTF-8")), LOGIN);
        else if ((state == HELLO && code.equals("250")) || (state == LOGIN && code.equals("235")))
            sendNext();
        else if (state == MAIL && code.equals("250") || state == RECIPIENT && code.startsWith("25"))
        {
            // Each 250 after MAIL or RCPT sends the next recipient; RCPT accepts any 25x code, so
            // 251 counts too. When no recipient is left, DATA follows.
            if (recipients.isEmpty())
                send("DATA", DATA);
            else
                send("RCPT TO:<" + recipients.remove(0) + ">", RECIPIENT);
        }
        else if (state == DATA && code.equals("354"))
            sendData();
        else if (state == SENT && code.equals("250"))
        {
            Log.write("PlainSmtpSession(" + getName() + ").process : mail(" + file.getName() + ") sent to " +
                    credentials.getHost() + " !", 1152921513196781568L);
            file.delete();
            sendNext();
        }
        else
        {
            // Any unexpected code in any state ends the dialogue with QUIT. The message file in
            // hand stays in the directory.
            Log.write("PlainSmtpSession(" + getName() + ").process : " + credentials.getHost() + " refused : " +
                    text + " !", -9223372028264841216L);
            send("QUIT", QUIT);
        }
        return true;
    }

    /**
     * Starts the mail of the center's next message, or quits when there is none.
     */
    private void sendNext() throws Exception
    {
        file = createFile();
        // A nonzero result means there is no message to send, so the empty file is removed and the
        // session quits.
        if (getConsoleGateway().transmitMessage(file) != 0)
        {
            file.delete();
            send("QUIT", QUIT);
            return;
        }

        InputStream in = new FileInputStream(file);
        // Only the header block is parsed, to build the envelope; the file itself is sent
        // unchanged by sendData.
        InternetHeaders headers = new InternetHeaders(in);
        in.close();
        String account = getCredentials().getAccount();
        String from = headers.getHeader("From", ",");
        recipients.removeAllElements();
        for (int i = 0; i < 2; i++)
        {
            String to = headers.getHeader(i == 0 ? "To" : "Cc", ",");
            InternetAddress[] addresses = InternetAddress.parseHeader(to != null ? to : "", false);
            for (int j = 0; j < addresses.length; j++)
                recipients.addElement(addresses[j].getAddress());
        }
        // A mail with no To or Cc address is sent to the account itself.
        if (recipients.isEmpty() && account != null)
            recipients.addElement(account);
        // The envelope sender is the first address of From, else the account, else the empty
        // reverse path "<>".
        send("MAIL FROM:<" + (from != null ? InternetAddress.parseHeader(from, false)[0].getAddress() :
                account != null ? account : "") + ">", MAIL);
    }

    /**
     * The mail, its lines that start with a dot doubled, and the dot that ends it.
     */
    private void sendData() throws Exception
    {
        byte[] content = Files.readAllBytes(file.toPath());
        StringBuffer buffer = new StringBuffer();
        // Splitting with limit -1 keeps a trailing empty element, which is then skipped, so a file
        // ending in a newline gives no extra blank line. For example "a\n.b\n" is sent as
        // "a\r\n..b\r\n.\r\n".
        String[] lines = new String(content, "ISO-8859-1").split("\r?\n", -1);
        for (int i = 0; i < lines.length; i++)
        {
            if (i == lines.length - 1 && lines[i].length() == 0)
                break;
            buffer.append(lines[i].startsWith(".") ? "." : "").append(lines[i]).append("\r\n");
        }
        buffer.append(".\r\n");
        getStreamConnection().write(buffer.toString());
        state = SENT;
    }
}
