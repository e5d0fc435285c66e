/*
 * Checks the msn gateway against MsnNetwork, run in this JVM on a free port, using contacts that
 * speak its line protocol over sockets. Before each test the network starts on a daemon thread,
 * and setup waits until a connection succeeds. The port reaches the gateway through the msnm.port
 * system property. It is set in this JVM for an in-process MsnGateway, or passed with -D to a
 * SimulatorCenter child. A Contact writes CRLF lines and reads lines until one starts with a given
 * prefix.
 */
package com.zalrelia.gateway.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalrelia.SimpleXml;
import com.zalrelia.gateway.CenterProcess;
import com.zalrelia.message.Message2;
import com.zalrelia.stubs.MsnNetwork;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MsnGatewayTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    private int port;
    private CenterProcess center;

    /** The MSN network stand-in on a free port, with the bot's account, once it listens. */
    @Before
    public void startNetwork() throws Exception {
        // The port is kept in a field so the gateway, the contacts and the child JVM all use it.
        port = CenterProcess.freePort();
        Thread network = new Thread() {
            public void run() {
                try {
                    // Arguments: the port, the bot's account and its password.
                    MsnNetwork.main(new String[] {"" + port, "gateway@localhost", "secret"});
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        network.setDaemon(true);
        network.start();
        // Up to 100 connect attempts 100 ms apart, about 10 s; returns at the first success.
        for (int i = 0; i < 100; i++) {
            try {
                new Socket("localhost", port).close();
                return;
            }
            catch (Exception e) {
                Thread.sleep(100);
            }
        }
    }

    @After
    public void stop() throws Exception {
        if (center != null) {
            center.exit();
        }
    }

    private static String config(String password) {
        return "<gateway name=\"gw1\" type=\"msn\" power=\"2\"><authenticate><account>gateway@localhost</account>" +
            "<password>" + password + "</password></authenticate></gateway>";
    }

    /** A contact signed in to the network: the lines it types and gets. */
    static class Contact {
        final BufferedReader in;
        final OutputStream out;

        Contact(int port, String login) throws Exception {
            Socket socket = new Socket("localhost", port);
            // A 20 s read timeout makes await throw instead of blocking forever.
            socket.setSoTimeout(20000);
            in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
            out = socket.getOutputStream();
            // The contact signs in with USR as soon as it connects.
            type("USR " + login);
        }

        void type(String line) throws Exception {
            out.write((line + "\r\n").getBytes("UTF-8"));
            out.flush();
        }

        /** The next line that starts with the text; the lines before it are skipped. */
        String await(String start) throws Exception {
            String line;
            do {
                line = in.readLine();
            } while (line != null && !line.startsWith(start));
            return line;
        }
    }

    private MsnGateway gateway(String password) throws Exception {
        // Set before the gateway is created and started, so the port is in place whenever it is
        // read.
        System.setProperty("msnm.port", "" + port);
        MsnGateway gateway = new MsnGateway("gw1");
        gateway.setDirectory(dir.getRoot());
        gateway.loadConfig(SimpleXml.loadXml(config(password).getBytes("UTF-8")));
        return gateway;
    }

    private static Message2 next(MsnGateway gateway) throws Exception {
        // Waits up to 20 s for isReady, then reads once; the result may be null.
        for (int i = 0; i < 200 && !gateway.isReady(); i++) {
            Thread.sleep(100);
        }
        return gateway.readMessage();
    }

    private static Message2 message(String sender, String destination, String text) throws Exception {
        Message2 message = new Message2();
        message.setSender(sender);
        message.setDestinationCount(1);
        message.setDestination(0, destination);
        // The text is stored as UTF-16BE bytes with format 8 and marked as a request.
        message.getContent().setFormat((byte) 8);
        message.getContent().setData(text.getBytes("UTF-16BE"));
        message.setRequest(true);
        return message;
    }

    @Test
    public void contactGetsATerminalAndTheEchoOfItsRequest() throws Exception {
        center = new CenterProcess(dir.getRoot(), "com.zalrelia.gateway.SimulatorCenter", config("secret"),
            "-Dmsnm.port=" + port);
        center.await("successfully login");
        Contact alice = new Contact(port, "alice@localhost");
        alice.type("ADD gateway@localhost");
        // The network echoes the ADD line; the bot's welcome MSG naming terminal 83800000001
        // follows.
        assertEquals("ADD gateway@localhost", alice.await("ADD"));
        assertEquals("MSG gateway@localhost 您的虚拟终端(83800000001)已经启动！", alice.await("MSG"));

        alice.type("MSG gateway@localhost 13900000001#hi");
        // The two answers may come in either order, so both are read and then checked with
        // contains.
        List<String> answers = Arrays.asList(alice.await("MSG"), alice.await("MSG"));
        assertTrue(answers.toString(), answers.contains("MSG gateway@localhost 虚拟终端(83800000001)请求(00000001)已经被接纳！"));
        assertTrue(answers.toString(), answers.contains(
            "MSG gateway@localhost 虚拟终端(83800000001)请求(00000001)的最终状态为：\\nDELIVRD"));

        // A line without the "number#" prefix gets the empty-destination answer.
        alice.type("MSG gateway@localhost hi");
        assertEquals("MSG gateway@localhost 虚拟终端(83800000001)目标地址不能为空！", alice.await("MSG"));
    }

    @Test
    public void requestReachesTheCenterAndMessagesReachTheTerminalsOwnerWhileOnline() throws Exception {
        MsnGateway gateway = gateway("secret");
        assertTrue(gateway.startup());
        try {
            Contact alice = new Contact(port, "alice@localhost");
            alice.type("ADD gateway@localhost");
            alice.await("MSG");
            alice.type("MSG gateway@localhost 13900000001#hi");
            Message2 request = next(gateway);
            // The request's sender is the terminal number, not the contact's login.
            assertEquals("83800000001", request.getSender());
            assertEquals("13900000001", request.getDestination(0));
            assertEquals("hi", request.getContent().getText());
            assertTrue(request.isReportRequested());

            gateway.sendMessage(message("13900000002", "83800000001", "hey"));
            // process returns true after handling the queued message.
            assertTrue(gateway.process());
            assertEquals("MSG gateway@localhost 虚拟终端(83800000001)接收到来自(13900000002)消息:\\nhey",
                alice.await("MSG gateway@localhost 虚拟终端(83800000001)接收到"));
            // The report names the terminal as sender and the original sender as destination.
            Message2 report = next(gateway);
            assertEquals("DELIVRD", report.getStatus());
            assertEquals("83800000001", report.getSender());
            assertEquals("13900000002", report.getDestination(0));

            // once alice signed out, the network refuses what the bot sends her
            alice.type("OUT");
            // After OUT the connection ends, so await reads to the end of the stream and returns
            // null; "end" never matches.
            assertEquals(null, alice.await("end"));
            gateway.sendMessage(message("13900000002", "83800000001", "hey"));
            assertTrue(gateway.process());
            // With the contact gone, the report's status is UNDELIV.
            assertEquals("UNDELIV", next(gateway).getStatus());
        }
        finally {
            gateway.shutdown();
        }
    }

    @Test
    public void wrongPasswordFailsTheLogin() throws Exception {
        // A failed login makes startup return false.
        assertFalse(gateway("wrong").startup());
    }
}
