/*
 * Checks the jabber_im gateway against a local XMPP server through a Smack client logged in as the
 * user. A SimulatorCenter child echoes chats, and a JabberGateway in this JVM turns chats into
 * messages. A SingleCenter's submit reaches the user and yields a report, and a wrong password
 * fails startup. The listener thread puts the chats it gets on a queue. chat and message poll with
 * deadlines and drop anything whose text differs.
 */
package com.zalrelia.gateway.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.zalrelia.Power;
import com.zalrelia.SimpleXml;
import com.zalrelia.gateway.CenterProcess;
import com.zalrelia.gateway.SingleCenter;
import com.zalrelia.message.Message2;

import java.lang.reflect.Method;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Needs the XMPP server of this machine (prosody, started by .ci/run) on localhost:5222 with the
 * accounts gateway/secret (the bot) and 13900000000/secret (the user). The server keeps chats for
 * whoever is offline, so a run may get those of an earlier one: each text is made unique.
 */
public class JabberGatewayTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    private CenterProcess center;
    private XMPPConnection user;
    private final BlockingQueue<Message> chats = new LinkedBlockingQueue<Message>();
    /**
     * nanoTime makes the text differ for each test, since JUnit builds a new instance per test
     * method.
     */
    private final String text = "hello " + System.nanoTime();

    @After
    public void stop() throws Exception {
        if (user != null) {
            user.close();
        }
        if (center != null) {
            center.exit();
        }
    }

    private static String config(String password) {
        // Only the password varies; the bot account and host are fixed.
        return "<gateway name=\"gw1\" type=\"jabber_im\" power=\"2\"><authenticate><host>localhost</host>" +
            "<account>gateway</account><password>" + password + "</password></authenticate></gateway>";
    }

    /** The user 13900000000: keeps the chats it gets, but the server's error bounces. */
    private void login() throws Exception {
        user = new XMPPConnection("localhost");
        user.login("13900000000", "secret");
        // The filter passes only Message packets, so the cast in the listener holds.
        user.addPacketListener(new PacketListener() {
            public void processPacket(Packet packet) {
                // Error-type messages are dropped, so a bounce never matches a body.
                if (((Message) packet).getType() != Message.Type.ERROR) {
                    chats.add((Message) packet);
                }
            }
        }, new PacketTypeFilter(Message.class));
    }

    /** The next chat with the body, waiting up to the time; the others are skipped. */
    private Message chat(String body, int seconds) throws Exception {
        // Makes seconds times 10 polls of 100 ms; chats with other bodies are taken off the queue
        // and lost.
        for (int i = 0; i < seconds * 10; i++) {
            Message chat = chats.poll(100, TimeUnit.MILLISECONDS);
            if (chat != null && body.equals(chat.getBody())) {
                return chat;
            }
        }
        // null once the time runs out; callers assert or resend.
        return null;
    }

    /** The message with the text the gateway has for the center, up to 2 s; the others are skipped. */
    private static Message2 message(JabberGateway gateway, String text) throws Exception {
        // A null read sleeps 100 ms, but a message that does not match is dropped without
        // sleeping, so the loop can end sooner when many arrive.
        for (int i = 0; i < 20; i++) {
            Message2 message = gateway.readMessage();
            if (message == null) {
                Thread.sleep(100);
            }
            else if (text.equals(message.getContent().getText())) {
                return message;
            }
        }
        return null;
    }

    private JabberGateway gateway(String password) throws Exception {
        JabberGateway gateway = new JabberGateway("gw1");
        gateway.setDirectory(dir.getRoot());
        gateway.loadConfig(SimpleXml.loadXml(config(password).getBytes("UTF-8")));
        return gateway;
    }

    @Test
    public void simulatorEchoesTheUsersChatBack() throws Exception {
        center = new CenterProcess(dir.getRoot(), "com.zalrelia.gateway.SimulatorCenter", config("secret"));
        center.await("system startup");
        login();
        // chats the bot every 2 s: it may not be online yet
        Message echo = null;
        for (int i = 0; i < 20 && echo == null; i++) {
            // The body is a destination, '#', then the text. The chat is resent each round, up to
            // 20 rounds of about 2 s.
            user.createChat("gateway@localhost").sendMessage("13900000001#" + text);
            echo = chat(text, 2);
        }
        assertNotNull(center.output(), echo);
        // The sender starts with the bot's address; a resource may follow it.
        assertTrue(echo.getFrom(), echo.getFrom().startsWith("gateway@localhost"));
    }

    @Test
    public void chatBecomesMessage() throws Exception {
        JabberGateway gateway = gateway("secret");
        assertTrue(gateway.startup());
        try {
            login();
            Message2 message = null;
            for (int i = 0; i < 20 && message == null; i++) {
                user.createChat("gateway@localhost").sendMessage("13900000001#" + text);
                // The gateway turns the body into a message with the part before '#' as
                // destination and the user's account as sender, as asserted below.
                message = message(gateway, text);
            }
            assertNotNull(message);
            assertEquals("13900000000", message.getSender());
            assertEquals("13900000001", message.getDestination(0));
        }
        finally {
            gateway.shutdown();
        }
    }

    /** SingleCenter's cmpp_submit goes to the user as chat, and its report comes back. */
    @Test
    public void centerSubmitReachesTheUserWithItsReport() throws Exception {
        // Power is started with 1 before the center and stopped in finally after its shutdown.
        Power.setPower(1);
        Power.start();
        SingleCenter center = new SingleCenter();
        center.setHomeDirectory(dir.getRoot());
        center.setConfig(SimpleXml.loadXml(config("secret").getBytes("UTF-8")));
        try {
            assertTrue(center.startup());
            login();
            // submitCmpp is private, so it is called through reflection.
            Method submit = SingleCenter.class.getDeclaredMethod("submitCmpp");
            submit.setAccessible(true);
            submit.invoke(center);
            // The submitted "Hello World !" must arrive as a chat within 20 s.
            assertNotNull(chat("Hello World !", 20));
            Message2 report = null;
            // Polls readMessage up to 100 times, 100 ms apart, for the report.
            for (int i = 0; i < 100 && report == null; i++) {
                report = center.readMessage();
                Thread.sleep(100);
            }
            assertNotNull(report);
            assertTrue(report.isReport());
            assertEquals("DELIVRD", report.getStatus());
            assertEquals("13900000000", report.getSender());
            assertEquals("6666", report.getDestination(0));
        }
        finally {
            center.shutdown();
            Power.stop();
        }
    }

    @Test
    public void wrongPasswordFailsTheLogin() throws Exception {
        // A failed login makes startup return false rather than throw.
        assertFalse(gateway("wrong").startup());
    }
}
