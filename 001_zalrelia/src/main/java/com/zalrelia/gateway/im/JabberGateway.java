/*
 * Bridges an XMPP account and the gateway's message queues through the Smack library. prologue
 * reads host, account and password from the "whoami" credentials, logs in, sends an available
 * presence and registers this object as listener for all packets; epilogue closes the connection.
 * Incoming chat messages with a body become Message2 objects on the output queue, with the
 * destination taken from the text before a '#'. Each process pass reads one input message, sends
 * its text as a chat to destination@host, and, if a report is requested, writes the same message
 * back as a delivered report with sender and destination swapped. process uses the connection set
 * up by prologue.
 */
package com.zalrelia.gateway.im;

import com.zalrelia.Log;
import com.zalrelia.SimpleTag;
import com.zalrelia.collection.cache.MessageQueue;
import com.zalrelia.message.Message2;
import com.zalrelia.security.Credentials;
import com.zalrelia.security.JabberCredentials;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;

/**
 * Jabber 即时消息网关。<p>
 * 
 * 收到的即时消息转换为短消息放入输出队列；输入队列中的
 * 消息以即时消息发送，需要时生成状态报告放入输出队列。<p>
 * 
 */
public class JabberGateway extends InstantMessageGateway
    implements PacketListener
{
    /**
     * 即时消息连接。<p>
     */
    private XMPPConnection connection;

    /**
     * 初始化网关名称和类别。<p>
     * 
     * @param name 网关名称
     */
    public JabberGateway(String name)
    {
        // A fixed gateway type code is passed to the parent with the name.
        super(235077632,name);
    }

    /**
     * 清理网关资源。<p>
     * 
     * @exception Throwable 清理异常
     */
    public void finalize()
    {
        // Parent cleanup runs first, then the connection reference is dropped without closing it;
        // closing is left to epilogue.
        super.finalize();
        connection = null;
    }

    /**
     * 创建网关鉴权信息。<p>
     * 
     * @param profile 网关配置信息对象
     * @return 鉴权信息
     */
    public Credentials createCredentials(SimpleTag profile)
    {
        // Host, prefix, account and password each come from their own profile path; prologue
        // checks host, account and password.
        JabberCredentials jabbers = new JabberCredentials();
        jabbers.setHost(profile.getString("\\host"));
        jabbers.setPrefix(profile.getString("\\prefix"));
	jabbers.setAccount(profile.getString("\\account"));
        jabbers.setPassword(profile.getString("\\password"));
        return jabbers;
    }

    /**
     * 登入 Jabber。<p>
     * 
     * @return 是否成功
     */
    protected boolean prologue()
    {
        // Credentials are stored under the "whoami" attribute; a missing object or any empty host,
        // account or password returns false before any network call.
        JabberCredentials jabbers = (JabberCredentials)getAttribute("whoami");
        if (jabbers == null)
        {
            Log.write(new StringBuffer().append("JabberGateway(")
            .append(getName()).append(").prologue : ")
            .append("fail to get authenticate !")
            .toString(),-9223372019674906624L);
            return false;
        }

	String host = jabbers.getHost();
        if (host == null || host.length() <= 0)
        {
            Log.write(new StringBuffer().append("JabberGateway(")
            .append(getName()).append(").preprocess : ")
            .append("fail to get jabber host !")
            .toString(),-9223372019674906624L);
            return false;
        }

        String user = jabbers.getAccount();
        if (user == null || user.length() <= 0)
        {
            Log.write(new StringBuffer().append("JabberGateway(")
            .append(getName()).append(").prologue : ")
            .append("fail to get jabber user !")
            .toString(),-9223372019674906624L);
            return false;
        }

        String pass = jabbers.getPassword();
        if (pass == null || pass.length() <= 0)
        {
            Log.write(new StringBuffer().append("JabberGateway(")
            .append(getName()).append(").prologue : ")
            .append("fail to get jabber password !")
            .toString(),-9223372019674906624L);
            return false;
        }

        try
        {
            // The field is assigned before login, so if login throws it still refers to the
            // unauthenticated connection, which epilogue will then close.
            connection = new XMPPConnection(host);
            connection.login(user,pass);

            // Set the status to available.

            Presence presence = new Presence(Presence.Type.AVAILABLE);
            presence.setStatus("Online");
            // Presence is sent after a successful login and before the listener is registered,
            // marking the account available with status "Online".
            connection.sendPacket(presence);

            // Register the packet listener.

            connection.addPacketListener(this,null);
        }
        catch (Exception e)
        {
            Log.write(new StringBuffer().append("JabberGateway(")
            .append(getName()).append(").prologue : ")
            .append(e.getMessage()).toString(),-9223372019674906624L);

            Log.write(new StringBuffer().append("JabberGateway(")
            .append(getName()).append(").prologue : ")
            .append("unexpected exit !").toString(),-9223372019674906624L);
            return false;
        }

        // Returning true means the connection is logged in and processPacket will now receive
        // incoming packets.
        return true;
    }

    /**
     * 注销 Jabber。<p>
     */
    protected void epilogue()
    {
        try
        {
            // The null check covers a prologue that returned before a connection was created.
            if (connection != null)
                connection.close();
        }
        catch (Exception e)
        {
            Log.write(new StringBuffer().append("JabberGateway(")
            .append(getName()).append(").epilogue : ")
            .append(e.getMessage()).toString(),-9223372019674906624L);

            Log.write(new StringBuffer().append("JabberGateway(")
            .append(getName()).append(").epilogue : ")
            .append("unexpected exit !").toString(),-9223372019674906624L);
        }
    }

    /**
     * 接收到即时消息。<p>
     * 
     * 消息体中“#”之前的部分作为目标号码，其余部分作为
     * 短消息内容，生成的消息放入输出队列。<p>
     * 
     * @param packet 即时消息包
     */
    public void processPacket(Packet packet)
    {
        try
        {
            String peer = packet.getFrom();

            // Process for message packet only.

            if (packet instanceof Message && ((Message)packet).getBody() != null)
            {
                // Extract message body.

                String body = ((Message)packet).getBody();
                // Fixed default destination, used when the body has no '#' or starts with one.
                String code = "6655";
                if (body != null && body.length() > 0)
                {
                    int index = body.indexOf('#');
                    // index > 0 ignores a '#' at position 0; e.g. "12345#hello" gives destination
                    // "12345" and body "hello", while "#hello" keeps the default destination and
                    // the full body "#hello".
                    if (index > 0)
                    {
                        code = body.substring(0,index);
                        body = body.substring(index+1);
                    }
                }

                peer=code;

                // Create new message.

                Message2 message = new Message2();

                message.setGateway(getName());
                message.setSender("13900000000");
                message.setDestinationCount(1);
                message.setDestination(0,peer);
                // Body bytes are UTF-16BE, two bytes per character here, e.g. "hi" becomes 00 68
                // 00 69.
                message.getContent().setFormat((byte)8);
                message.getContent().setData(body.getBytes("UTF-16BE"));
                // Add the message to the end of output queue.

                MessageQueue output = getOutputQueue();
                // When the output queue is missing or not writable, the built message is dropped
                // without a log entry.
                if (output != null && output.isWritable())
                    output.write(message);
            }
        }
        catch (Exception e)
        {
            // Exceptions are logged and swallowed, so the listener callback never throws back into
            // the connection.
            Log.write(new StringBuffer().append("JabberGateway(")
            .append(getName()).append(").processPacket : ")
            .append(e.getMessage()).toString(),-9223372019674906624L);

            Log.write(new StringBuffer().append("JabberGateway(")
            .append(getName()).append(").processPacket : ")
            .append("unexpected exit !").toString(),-9223372019674906624L);
        }
    }

    /**
     * 处理输入队列中的消息。<p>
     * 
     * @return 是否继续主循环
     */
    protected boolean process()
    {
        try
        {
            // Fetch message from input queue.

            MessageQueue input = getInputQueue();
            // An unavailable input or output queue ends the pass with true so the loop tries
            // again; output is checked before reading, so no message is taken off the queue if a
            // report could not be written.
            if (input == null || !input.isReadable())
                return true;

            // Check the output queue.

            MessageQueue output = getOutputQueue();
            if (output == null || !output.isWritable())
                return true;

            // Process the first message.

            Message2 message = (Message2)input.read();
            // A null read after a readable check is treated as a fault and stops the main loop by
            // returning false.
            if (message == null)
            {
                Log.write(new StringBuffer().append("JabberGateway(")
                .append(getName()).append(").process : ")
                .append("fail to read message !").toString(),
                -9223372019674906624L);
                return false;
            }

            // Send instant message to user.

	    String msgstr = message.getContent().getText();
            // Empty text or no destinations skip the send, but report handling below still runs.
            if (msgstr != null && msgstr.length() > 0 && message.getDestinationCount() > 0)
            {
		// The chat address is the first destination, then "@", then the configured host; e.g.
		// destination 12345 with host H gives 12345@H.
		Chat chat = connection.createChat(message.getDestination(0) + "@"
                + ((JabberCredentials)getAttribute("whoami")).getHost());
		chat.sendMessage(msgstr);
            }

            // Add the result to report and add it to output queue.

            if (message.isReportRequested())
	    {
		// The report status is DELIVRD whenever this point is reached, including when the send was
		// skipped; a throwing send jumps to the catch and writes no report.
		message.setReport(true);
		message.setStatus("DELIVRD");
                // Sender and first destination are swapped, so the report goes back to whoever
                // sent the original message.
                if (message.getDestinationCount() > 0)
                {
		    String from = message.getSender();
		    message.setSender(message.getDestination(0));
		    message.setDestination(0,from);
                }
                output.write(message);
	    }
        }
        catch (Exception e)
        {
            // Any exception, including a failed chat send, is logged and ends the main loop by
            // returning false.
            Log.write(new StringBuffer().append("JabberGateway(")
            .append(getName()).append(").process : ")
            .append(e.getMessage()).toString(),-9223372019674906624L);

            Log.write(new StringBuffer().append("JabberGateway(")
            .append(getName()).append(").process : ")
            .append("unexpected exit !").toString(),-9223372019674906624L);
            return false;
        }

        // Return to invoking method.

        return true;
    }
}
