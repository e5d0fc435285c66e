package com.zalrelia.gateway.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.zalrelia.SimpleXml;
import com.zalrelia.gateway.CenterProcess;
import com.zalrelia.message.Message2;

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
 * accounts gateway/secret (the bot) and 13900000000/secret (the user).
 */
public class JabberGatewayTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    private CenterProcess center;
    private XMPPConnection user;
    private final BlockingQueue<Message> chats = new LinkedBlockingQueue<Message>();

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
        return "<gateway name=\"gw1\" type=\"jabber_im\" power=\"2\"><authenticate><host>localhost</host>" +
            "<account>gateway</account><password>" + password + "</password></authenticate></gateway>";
    }

    /** The user 13900000000: keeps the chats it gets, but the server's error bounces. */
    private void login() throws Exception {
        user = new XMPPConnection("localhost");
        user.login("13900000000", "secret");
        user.addPacketListener(new PacketListener() {
            public void processPacket(Packet packet) {
                if (((Message) packet).getType() != Message.Type.ERROR) {
                    chats.add((Message) packet);
                }
            }
        }, new PacketTypeFilter(Message.class));
    }

    /** Chats the text to the bot every 2 s (it may not be online yet) until something comes back. */
    private Message chatUntilAnswered(String text, JabberGateway gateway) throws Exception {
        for (int i = 0; i < 20; i++) {
            user.createChat("gateway@localhost").sendMessage(text);
            Message answer = chats.poll(2, TimeUnit.SECONDS);
            if (answer != null || (gateway != null && gateway.isReady())) {
                return answer;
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
        Message echo = chatUntilAnswered("13900000001#hello", null);
        assertNotNull(center.output(), echo);
        assertEquals("hello", echo.getBody());
        assertTrue(echo.getFrom(), echo.getFrom().startsWith("gateway@localhost"));
    }

    @Test
    public void chatBecomesMessageAndMessageGoesToItsDestinationWithItsReport() throws Exception {
        JabberGateway gateway = gateway("secret");
        assertTrue(gateway.startup());
        try {
            login();
            chatUntilAnswered("13900000001#hello", gateway);
            Message2 message = gateway.readMessage();
            assertEquals("13900000000", message.getSender());
            assertEquals("13900000001", message.getDestination(0));
            assertEquals("hello", message.getContent().getText());

            Message2 answer = new Message2();
            answer.setSender("13900000001");
            answer.setDestinationCount(1);
            answer.setDestination(0, "13900000000");
            answer.getContent().setFormat((byte) 8);
            answer.getContent().setData("pong".getBytes("UTF-16BE"));
            answer.setRequest(true);
            // a message without destinations (a test submit's packet) goes nowhere, the gateway runs on
            gateway.sendMessage(new Message2());
            gateway.sendMessage(answer);
            assertTrue(gateway.process());
            assertTrue(gateway.process());
            assertEquals("pong", chats.poll(20, TimeUnit.SECONDS).getBody());
            Message2 report;
            do {
                report = gateway.readMessage();
            } while (!report.isReport());
            assertEquals("DELIVRD", report.getStatus());
            assertEquals("13900000000", report.getSender());
            assertEquals("13900000001", report.getDestination(0));
        }
        finally {
            gateway.shutdown();
        }
    }

    @Test
    public void wrongPasswordFailsTheLogin() throws Exception {
        assertFalse(gateway("wrong").startup());
    }
}
