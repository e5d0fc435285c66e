/*
 * Runs a center program in its own process with one telnet gateway on a free local port, and
 * drives it through sockets that act as terminals. Each test waits for the center to log that it
 * listens, then goes through the welcome line. When authentication is on, it also answers the
 * login and password prompts. It then types commands into the center's input and checks what each
 * terminal receives.
 */
package com.zalrelia.gateway.telnet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalrelia.gateway.CenterProcess;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TelnetGatewayTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    private CenterProcess center;

    @After
    public void stop() throws Exception {
        // center is still null when start never ran or failed before the process was created, for
        // instance inside freePort.
        if (center != null) {
            center.exit();
        }
    }

    private int start(String program, String need) throws Exception {
        int port = CenterProcess.freePort();
        // need switches the login step on or off; the account and password here are the ones the
        // tests type.
        center = new CenterProcess(dir.getRoot(), program,
            "<gateway name=\"gw1\" type=\"telnet\" power=\"2\"><listen host=\"127.0.0.1\" port=\"" + port +
            "\"/><authenticate need=\"" + need + "\"><welcome>hello terminal</welcome>" +
            "<account>admin</account><password>secret</password></authenticate></gateway>");
        // Waiting for the listening line keeps the first connect from racing the gateway's
        // startup.
        center.await("listening on");
        return port;
    }

    /** A terminal: reads what the gateway sends, up to the prompt or the end of a line. */
    static class Terminal {
        final Socket socket;
        final BufferedReader in;
        final OutputStream out;

        Terminal(int port) throws Exception {
            socket = new Socket("127.0.0.1", port);
            // The ten second timeout turns a missing line into a failing exception instead of a
            // hung test.
            socket.setSoTimeout(10000);
            in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
            out = socket.getOutputStream();
        }

        String read(int count) throws Exception {
            char[] text = new char[count];
            for (int i = 0; i < count; i++) {
                text[i] = (char) in.read();
            }
            return new String(text);
        }

        void type(String line) throws Exception {
            out.write((line + "\r\n").getBytes("UTF-8"));
            out.flush();
        }
    }

    @Test
    public void loggedInTerminalGetsTheCentersMessage() throws Exception {
        int port = start("com.zalrelia.gateway.SingleCenter", "true");
        Terminal terminal = new Terminal(port);
        assertEquals("hello terminal", terminal.in.readLine());
        assertEquals("login: ", terminal.read(7));
        terminal.type("admin");
        assertEquals("password: ", terminal.read(10));
        terminal.type("secret");
        assertEquals("login ok !", terminal.in.readLine());

        // cmpp_submit, smpp_submit, then an SMPP submit each idle pass until release
        for (String command : new String[] {"cmpp_submit", "smpp_submit", "pressure"}) {
            center.type(command);
            assertEquals("xrmsg", terminal.in.readLine());
            assertEquals("Hello World !", terminal.in.readLine());
        }
        // After the pressure command one more xrmsg line is expected before release is typed.
        assertEquals("xrmsg", terminal.in.readLine());
        center.type("release");
    }

    @Test
    public void secondTerminalHasItsOwnSessionAndAWrongPasswordIsRefused() throws Exception {
        int port = start("com.zalrelia.gateway.SingleCenter", "true");
        Terminal first = new Terminal(port);
        first.in.readLine();
        first.type("admin");
        first.type("secret");
        // Both answers were typed without reading the prompts, so the two prompts and the login
        // result arrive as one line.
        assertEquals("login: password: login ok !", first.in.readLine());

        Terminal second = new Terminal(port);
        assertEquals("hello terminal", second.in.readLine());
        second.type("admin");
        second.type("wrong");
        assertEquals("login: password: login incorrect !", second.in.readLine());
        // null means the gateway closed the refused terminal's connection.
        assertEquals(null, second.in.readLine());
        center.await("login(admin) refused");
        assertTrue(center.output(), center.output().contains("session(gw1.00000002) accepted"));

        // the refused terminal is gone, the first still gets the center's message
        center.type("cmpp_submit");
        assertEquals("xrmsg", first.in.readLine());
    }

    @Test
    public void simulatorEchoesWhatATerminalTypesWithoutLogin() throws Exception {
        int port = start("com.zalrelia.gateway.SimulatorCenter", "false");
        Terminal terminal = new Terminal(port);
        assertEquals("hello terminal", terminal.in.readLine());
        terminal.type("ping 42");
        assertEquals("xrmsg", terminal.in.readLine());
        assertEquals("ping 42", terminal.in.readLine());
    }
}
