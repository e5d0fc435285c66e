/*
 * Starts UniwiseSimulator as a separate process through CenterProcess, with a copy of the
 * mm7_smtp.xml config whose ports are swapped for free ones, and talks to it over SMTP. The first
 * test points the outgoing port at a MailSink, types PushSubmit into the process and parses the
 * captured mail with JavaMail. The second sends twenty mails at once to the listening port and
 * counts how many the process prints.
 */
package com.zalrelia.gateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UniwiseSimulatorTest {
    /**
     * TemporaryFolder gives each test a fresh directory, passed to CenterProcess, and removes it
     * afterwards.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /** PushSubmit goes out through mm7_smtp as a mail from its From to its To, with both parts. */
    @Test
    public void pushSubmitGoesOutAsMail() throws Exception {
        try (MailSink sink = new MailSink()) {
            File file = new File(System.getProperty("basedir"), "../config/mm7_smtp.xml");
            // 2525 becomes the port the simulator listens on, since the second test connects
            // there, and 2526 the port it sends to, here the sink's.
            String config = new String(Files.readAllBytes(file.toPath()), "UTF-8")
                .replace("2525", Integer.toString(CenterProcess.freePort()))
                .replace("2526", Integer.toString(sink.getPort()));
            CenterProcess center = new CenterProcess(dir.getRoot(), "com.zalrelia.gateway.UniwiseSimulator", config);
            // PushSubmit is typed only after the process prints listening on, so the command does
            // not arrive before it is up.
            center.await("listening on");
            center.type("PushSubmit");
            String mail = sink.take();
            center.exit();

            // The sink's text starts with the envelope sender and recipient lines; the rest is the
            // message, decoded as ISO-8859-1 so each byte maps to one character for MimeMessage.
            String envelope = "MAIL FROM:<support@mail.example>\nRCPT TO:<13800000003>\n";
            assertTrue(mail, mail.startsWith(envelope));
            MimeMessage push = new MimeMessage(Session.getInstance(new Properties()),
                new ByteArrayInputStream(mail.substring(envelope.length()).getBytes("ISO-8859-1")));
            assertEquals("support@mail.example", push.getHeader("From", null));
            assertEquals("13800000003", push.getHeader("To", null));
            assertEquals("Hello World !", push.getSubject());
            assertTrue(push.isMimeType("multipart/alternative"));
            MimeMultipart parts = (MimeMultipart) push.getContent();
            assertEquals(2, parts.getCount());
            assertEquals("Hello World !", parts.getBodyPart(0).getContent());
            assertEquals("<html><body><h1>Hello World !</h1></body></html>", parts.getBodyPart(1).getContent());
        }
    }

    /** Mails that come in together are each printed, none dropped between two reads. */
    @Test
    public void mailsComingInTogetherAreEachPrinted() throws Exception {
        int port = CenterProcess.freePort();
        File file = new File(System.getProperty("basedir"), "../config/mm7_smtp.xml");
        String config = new String(Files.readAllBytes(file.toPath()), "UTF-8")
            .replace("2525", Integer.toString(port)).replace("2526", Integer.toString(CenterProcess.freePort()));
        CenterProcess center = new CenterProcess(dir.getRoot(), "com.zalrelia.gateway.UniwiseSimulator", config);
        center.await("listening on");
        Properties properties = new Properties();
        properties.put("mail.smtp.host", "127.0.0.1");
        properties.put("mail.smtp.port", Integer.toString(port));
        properties.put("mail.smtp.auth", "true");
        final Session client = Session.getInstance(properties);
        ExecutorService senders = Executors.newFixedThreadPool(20);
        List<Future<Object>> sent = new ArrayList<Future<Object>>();
        for (int i = 0; i < 20; i++) {
            final MimeMessage mail = new MimeMessage(client);
            // Adding the index to 10 gives each sender a distinct two-digit ending, so the twenty
            // mails differ.
            mail.setFrom(new InternetAddress("139000000" + (10 + i) + "@sms.example"));
            mail.setRecipient(Message.RecipientType.TO, new InternetAddress("6666@sms.example"));
            mail.setText("message " + i);
            sent.add(senders.submit(new Callable<Object>() {
                public Object call() throws Exception {
                    Transport.send(mail, "sms@sms.example", "secret");
                    return null;
                }
            }));
        }
        // get blocks until each send has finished and rethrows any failure, so every mail has been
        // accepted before counting starts.
        for (Future<Object> future : sent) {
            future.get();
        }
        senders.shutdown();
        int printed = 0;
        // Printing may lag behind acceptance, so the output is polled every 100 ms for up to 100
        // rounds, about ten seconds, stopping once 20 are seen.
        for (int i = 0; i < 100 && printed < 20; i++) {
            Thread.sleep(100);
            // Splitting on SimpleMessage( yields one piece more than the number of occurrences,
            // hence the minus one.
            printed = center.output().split("SimpleMessage\\(").length - 1;
        }
        center.exit();
        assertEquals(20, printed);
    }
}
