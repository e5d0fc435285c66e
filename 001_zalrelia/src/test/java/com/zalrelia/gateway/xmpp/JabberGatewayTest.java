/*
 * Tests an XMPP gateway with Smack clients on a local port, mostly inside a SimulatorCenter
 * process. That process is started from the config/<type>.xml file one directory above the basedir
 * property, with its port swapped for a free one. Requests go out as IQ packets whose answer is
 * awaited by packet id, and registered waits until the gateway has written the user's file. One
 * test instead runs a SingleCenter in this JVM, so it can read the CMPP submit that a chat
 * produces and answer it. config must run before connect, since it sets the port that connect
 * uses.
 */
package com.zalrelia.gateway.xmpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zalrelia.Power;
import com.zalrelia.SimpleXml;
import com.zalrelia.gateway.CenterProcess;
import com.zalrelia.gateway.SingleCenter;
import com.zalrelia.message.Message2;
import com.zalrelia.packet.cmpp.CMPPSubmit;

import java.io.File;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Authentication;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.RosterPacket;
import org.jivesoftware.smack.packet.Registration;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The jabber_xmpp gateway under SimulatorCenter (and SingleCenter), with Smack 2.2.1 clients.
 */
public class JabberGatewayTest {
    private static final int TIMEOUT = 10000;

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    private CenterProcess center;
    private int port;
    /**
     * Every connection made through connect, so stop can close them all.
     */
    private final List<XMPPConnection> clients = new ArrayList<>();

    @After
    public void stop() throws Exception {
        for (XMPPConnection client : clients) {
            client.close();
        }
        if (center != null) {
            center.exit();
        }
    }

    /** The config the README starts, on a free port. */
    private String config(String type) throws Exception {
        // The free port is taken here and kept in the field; only the literal port="15222" in the
        // file is replaced, so a config written with any other port would keep it.
        port = CenterProcess.freePort();
        File file = new File(System.getProperty("basedir"), "../config/" + type + ".xml");
        String config = new String(Files.readAllBytes(file.toPath()), "UTF-8");
        return config.replace("port=\"15222\"", "port=\"" + port + "\"");
    }

    private void start(String type) throws Exception {
        center = new CenterProcess(dir.getRoot(), "com.zalrelia.gateway.SimulatorCenter", config(type));
        center.await("listening on");
    }

    private XMPPConnection connect() throws Exception {
        XMPPConnection client = new XMPPConnection("127.0.0.1", port);
        clients.add(client);
        return client;
    }

    private static IQ ask(XMPPConnection client, IQ request) {
        // The collector is created before the request is sent, so an answer that comes back at
        // once is not missed; it keeps only the packet with the request's id.
        PacketCollector collector = client.createPacketCollector(new PacketIDFilter(request.getPacketID()));
        client.sendPacket(request);
        // nextResult returns null after TIMEOUT milliseconds without an answer, which the
        // assertion below reports together with the request's XML.
        IQ answer = (IQ) collector.nextResult(TIMEOUT);
        collector.cancel();
        assertNotNull("no answer to " + request.toXML(), answer);
        return answer;
    }

    private static IQ register(XMPPConnection client, String user, String password) {
        Registration registration = new Registration();
        registration.setType(IQ.Type.SET);
        Map<String, String> fields = new HashMap<>();
        fields.put("username", user);
        fields.put("password", password);
        registration.setAttributes(fields);
        return ask(client, registration);
    }

    /** jabber:iq:auth with the password in plain text. */
    private static IQ plainLogin(XMPPConnection client, String user, String password) {
        Authentication auth = new Authentication();
        auth.setType(IQ.Type.SET);
        auth.setUsername(user);
        auth.setPassword(password);
        auth.setResource("Smack");
        return ask(client, auth);
    }

    /** Registers the user; the gateway saves it when the registering client has gone. */
    private void registered(String user, String password) throws Exception {
        XMPPConnection client = connect();
        assertEquals(IQ.Type.RESULT, register(client, user, password).getType());
        client.close();
        File file = new File(dir.getRoot(), "gw1/" + user + ".xml");
        // Polls every 100 ms, at most 200 times (about 20 seconds), until the file exists and
        // holds the closing XMPPUser tag, so a file still being written is not taken as saved;
        // after the loop only its existence is asserted.
        for (int i = 0; i < 200 && !(file.exists() && new String(Files.readAllBytes(file.toPath())).contains("</XMPPUser>")); i++) {
            Thread.sleep(100);
        }
        assertTrue(center.output(), file.exists());
    }

    private static Message chat(String to, String text) {
        Message message = new Message(to, Message.Type.CHAT);
        message.setBody(text);
        return message;
    }

    @Test
    public void usersLogInByDigestAndPlainPasswordAndChat() throws Exception {
        start("jabber_xmpp");
        registered("1001", "pw1");
        XMPPConnection alice = connect();
        // alice logs in through Smack's own login after registering, while bob below uses
        // plainLogin with a user that was never registered and still gets a result.
        alice.login("1001", "pw1", "Smack");
        XMPPConnection bob = connect();
        assertEquals(IQ.Type.RESULT, plainLogin(bob, "1002", "pw2").getType());

        PacketCollector toAlice = alice.createPacketCollector(new PacketTypeFilter(Message.class));
        PacketCollector toBob = bob.createPacketCollector(new PacketTypeFilter(Message.class));
        alice.createChat("1002@127.0.0.1").sendMessage("hello bob");
        Message received = (Message) toBob.nextResult(TIMEOUT);
        assertEquals("hello bob", received.getBody());
        assertEquals("1001@127.0.0.1", received.getFrom());
        bob.sendPacket(chat("1001@127.0.0.1", "hello alice"));
        received = (Message) toAlice.nextResult(TIMEOUT);
        assertEquals("hello alice", received.getBody());
        assertEquals("1002@127.0.0.1", received.getFrom());

        // the roster keeps the name a client gives its contact
        alice.getRoster().createEntry("1002@127.0.0.1", "Bob", new String[] {"friends"});
        // An empty RosterPacket is a get, since a Smack IQ defaults to the get type, and the
        // answer lists the entries stored for alice.
        RosterPacket roster = (RosterPacket) ask(alice, new RosterPacket());
        assertEquals("Bob", ((RosterPacket.Item) roster.getRosterItems().next()).getName());
        // a second set renames it, and a remove takes it out
        RosterPacket rename = new RosterPacket();
        rename.setType(IQ.Type.SET);
        rename.addRosterItem(new RosterPacket.Item("1002@127.0.0.1", "Robert"));
        assertEquals(IQ.Type.RESULT, ask(alice, rename).getType());
        roster = (RosterPacket) ask(alice, new RosterPacket());
        // The count stays 1, so the second set changed the existing entry rather than adding one.
        assertEquals(1, roster.getRosterItemCount());
        assertEquals("Robert", ((RosterPacket.Item) roster.getRosterItems().next()).getName());
        RosterPacket.Item gone = new RosterPacket.Item("1002@127.0.0.1", null);
        gone.setItemType(RosterPacket.ItemType.REMOVE);
        rename = new RosterPacket();
        rename.setType(IQ.Type.SET);
        rename.addRosterItem(gone);
        ask(alice, rename);
        assertEquals(0, ((RosterPacket) ask(alice, new RosterPacket())).getRosterItemCount());
    }

    /**
     * A chat to an offline number goes to SingleCenter as a CMPP submit from the user's SMS
     * address, of its text alone in GBK; the center's answer comes back to the user as the same
     * text. A message without a body before it (a typing event) leaves the session open.
     */
    @Test
    public void chatToAnOfflineNumberGoesToTheCenterAndItsAnswerComesBack() throws Exception {
        // Power is started before the center and stopped after it in the finally block.
        Power.setPower(1);
        Power.start();
        SingleCenter single = new SingleCenter();
        single.setHomeDirectory(dir.getRoot());
        // config also sets the port field, which connect below relies on.
        single.setConfig(SimpleXml.loadXml(config("jabber_xmpp").getBytes("UTF-8")));
        try {
            assertTrue(single.startup());
            XMPPConnection alice = connect();
            assertEquals(IQ.Type.RESULT, plainLogin(alice, "1001", "pw1").getType());
            PacketCollector toAlice = alice.createPacketCollector(new PacketTypeFilter(Message.class));
            // A chat without a body goes first; the test then expects the session to still carry
            // the real message.
            alice.sendPacket(new Message("13800000000@127.0.0.1", Message.Type.CHAT));
            alice.sendPacket(chat("13800000000@127.0.0.1", "短信 中文 & <3"));
            Message2 message = null;
            // readMessage is polled every 100 ms up to 100 times, about 10 seconds, until it
            // returns a message.
            for (int i = 0; i < 100 && message == null; i++) {
                message = single.readMessage();
                Thread.sleep(100);
            }
            assertNotNull(message);
            // The sender is the SMS address the gateway gives user 1001, and the destination is
            // the number part of the JID.
            assertEquals("10651001", message.getSender());
            assertEquals("13800000000", message.getDestination(0));
            assertEquals("短信 中文 & <3", message.getContent().getText());
            // A tp_udhi of 0 confirms the submit carries the text without the user data header
            // flag.
            assertEquals(0, ((CMPPSubmit) message.getContent().getPacket()).tp_udhi);

            // The submit is turned around, with sender and destination swapped, so that it acts as
            // the center's answer to alice.
            message.setSender("13800000000");
            message.setDestination(0, "10651001");
            single.writeMessage(message);
            Message answer = (Message) toAlice.nextResult(TIMEOUT);
            assertNotNull(answer);
            assertEquals("短信 中文 & <3", answer.getBody());
            assertEquals("13800000000@127.0.0.1", answer.getFrom());
        }
        finally {
            single.shutdown();
            Power.stop();
        }
    }

    @Test
    public void takenNameAndWrongPasswordsAreRefused() throws Exception {
        start("jabber_xmpp");
        registered("1001", "pw1");
        XMPPConnection client = connect();
        // Registering a name that is already taken is refused with error code 409.
        IQ answer = register(client, "1001", "other");
        assertEquals(IQ.Type.ERROR, answer.getType());
        assertEquals(409, answer.getError().getCode());

        answer = plainLogin(client, "1001", "wrong");
        assertEquals(IQ.Type.ERROR, answer.getType());
        assertEquals(401, answer.getError().getCode());
        try {
            // Smack's own login reports the same refusal as an XMPPException carrying code 401.
            client.login("1001", "wrong", "Smack");
            fail("digest of a wrong password accepted");
        }
        catch (XMPPException e) {
            assertEquals(401, e.getXMPPError().getCode());
        }
    }

    @Test
    public void xmppGatewayAcceptsSessions() throws Exception {
        start("xmpp");
        new Socket("127.0.0.1", port).close();
        center.await("session(gw1.00000001) accepted");
    }
}
