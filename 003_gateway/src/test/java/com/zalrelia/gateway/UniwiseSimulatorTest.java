package com.zalrelia.gateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Properties;

import javax.mail.Session;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UniwiseSimulatorTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /** PushSubmit goes out through mm7_smtp as a mail from its From to its To, with both parts. */
    @Test
    public void pushSubmitGoesOutAsMail() throws Exception {
        try (MailSink sink = new MailSink()) {
            File file = new File(System.getProperty("basedir"), "../config/mm7_smtp.xml");
            String config = new String(Files.readAllBytes(file.toPath()), "UTF-8")
                .replace("2525", Integer.toString(CenterProcess.freePort()))
                .replace("2526", Integer.toString(sink.getPort()));
            CenterProcess center = new CenterProcess(dir.getRoot(), "com.zalrelia.gateway.UniwiseSimulator", config);
            center.await("listening on");
            center.type("PushSubmit");
            String mail = sink.take();
            center.exit();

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
}
