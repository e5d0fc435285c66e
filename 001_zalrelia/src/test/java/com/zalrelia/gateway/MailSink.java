/*
 * Runs a small SMTP server for tests on a free loopback port. A daemon thread accepts one
 * connection at a time and answers each command with a fixed reply. It puts each finished mail on
 * a blocking queue, and take drains that queue.
 */
package com.zalrelia.gateway;

import static org.junit.Assert.assertNotNull;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * An SMTP sink on 127.0.0.1 for the tests: it takes every mail, without AUTH, and keeps each as
 * its MAIL and RCPT lines followed by its data.
 */
public class MailSink implements AutoCloseable {
    /**
     * A backlog of 5 lets a few clients wait while the single thread serves one connection.
     */
    private final ServerSocket server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
    private final BlockingQueue<String> mails = new LinkedBlockingQueue<>();

    public MailSink() throws Exception {
        // Any exception ends the whole loop and the thread, including the one accept throws after
        // close.
        Thread thread = new Thread(() -> {
            try {
                while (true) {
                    try (Socket socket = server.accept()) {
                        serve(socket);
                    }
                }
            }
            catch (Exception e) {
                // closed
            }
        });
        // Daemon, so a sink that is never closed does not keep the JVM alive.
        thread.setDaemon(true);
        thread.start();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    /** The next mail, waiting up to 30 s. */
    public String take() throws Exception {
        // poll returns null when the timeout runs out, and assertNotNull turns that into a failure
        // labelled "no mail".
        String mail = mails.poll(30, TimeUnit.SECONDS);
        assertNotNull("no mail", mail);
        return mail;
    }

    private void serve(Socket socket) throws Exception {
        // ISO-8859-1 maps each byte to one char, so 8-bit data reads without decoding errors.
        BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "ISO-8859-1"));
        OutputStream out = socket.getOutputStream();
        // The greeting goes out before anything is read, since SMTP clients wait for it.
        out.write("220 sink\r\n".getBytes());
        StringBuilder mail = new StringBuilder();
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            // Commands are matched by prefix, ignoring case; EHLO, HELO, RSET and the rest only
            // get the 250 below.
            String verb = line.toUpperCase();
            if (verb.startsWith("QUIT")) {
                out.write("221 bye\r\n".getBytes());
                return;
            }
            if (verb.startsWith("DATA")) {
                out.write("354 go\r\n".getBytes());
                // Reads data lines up to a line that is just "."; a leading dot is dropped to undo
                // SMTP dot-stuffing, so "..x" is kept as ".x".
                for (String data = in.readLine(); !".".equals(data); data = in.readLine()) {
                    mail.append(data.startsWith(".") ? data.substring(1) : data).append('\n');
                }
                // The buffer holds the MAIL and RCPT lines seen since the last mail, so each
                // queued mail starts with its envelope. Clearing the buffer lets a second mail on
                // the same connection start empty.
                mails.add(mail.toString());
                mail.setLength(0);
            }
            else if (verb.startsWith("MAIL") || verb.startsWith("RCPT")) {
                mail.append(line).append('\n');
            }
            // Every command but QUIT gets 250, including the end of DATA.
            out.write("250 ok\r\n".getBytes());
        }
    }

    public void close() throws Exception {
        // Closing the server socket makes the blocked accept throw, which ends the serving thread.
        server.close();
    }
}
