/*
 * Runs a center program as a separate process with an SMTP gateway. The gateway listens on a free
 * local port and delivers outgoing mail to MailSink, a local receiver on its own port. A JavaMail
 * session logs in to the gateway and sends mail, and received takes what the sink got to check
 * what the center sent out. The tests cover login refusal, a mail echoed by the simulator, a
 * center's own message going out as mail, and MM7 headers and parts carried through.
 */
package com.zalrelia.gateway.smtp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zalrelia.gateway.CenterProcess;
import com.zalrelia.gateway.MailSink;

import java.io.ByteArrayInputStream;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.mail.AuthenticationFailedException;
import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.util.ByteArrayDataSource;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SmtpGatewayTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    private CenterProcess center;
    private MailSink sink;
    /**
     * Created by start for the gateway's port, and also used to parse mail the sink received.
     */
    private Session client;

    @After
    public void stop() throws Exception {
        if (center != null) {
            center.exit();
        }
        // Assumes start ran, as every test here calls it.
        sink.close();
    }

    /** Starts the program with a gateway of the type that sends its mail to the sink. */
    private void start(String program, String type) throws Exception {
        sink = new MailSink();
        int port = CenterProcess.freePort();
        center = new CenterProcess(dir.getRoot(), program,
            "<gateway name=\"gw1\" type=\"" + type + "\" power=\"2\"><listen host=\"127.0.0.1\" port=\"" + port +
            "\"/><authenticate name=\"sms.example\"><host>127.0.0.1:" + sink.getPort() + "</host>" +
            "<account>sms@sms.example</account><password>secret</password></authenticate></gateway>");
        // The process logs listening on once the gateway accepts connections, so sending can
        // begin.
        center.await("listening on");
        Properties properties = new Properties();
        properties.put("mail.smtp.host", "127.0.0.1");
        properties.put("mail.smtp.port", Integer.toString(port));
        // With mail.smtp.auth true, Transport.send with a user and password logs in before
        // sending; the 20 s timeout bounds a hung read.
        properties.put("mail.smtp.auth", "true");
        properties.put("mail.smtp.timeout", "20000");
        client = Session.getInstance(properties);
    }

    private MimeMessage mail(String from, String to) throws Exception {
        MimeMessage mail = new MimeMessage(client);
        mail.setFrom(new InternetAddress(from));
        mail.setRecipient(Message.RecipientType.TO, new InternetAddress(to));
        return mail;
    }

    /** The mail the sink got, less its envelope. */
    private MimeMessage received(String envelope) throws Exception {
        // The sink's text starts with MAIL FROM and RCPT TO lines. These are checked and cut off,
        // and the rest is parsed as a MIME message from its ISO-8859-1 bytes.
        String mail = sink.take();
        assertTrue(mail, mail.startsWith(envelope));
        return new MimeMessage(client, new ByteArrayInputStream(mail.substring(envelope.length()).getBytes("ISO-8859-1")));
    }

    @Test
    public void wrongPasswordIsRefusedAndAMailComesBackThroughTheCenter() throws Exception {
        start("com.zalrelia.gateway.SimulatorCenter", "smtp");
        MimeMessage mail = mail("13900000000@sms.example", "6666@sms.example");
        mail.setText("ping 42");
        try {
            // A wrong password must raise AuthenticationFailedException, and the center then logs
            // the refused account.
            Transport.send(mail, "sms@sms.example", "wrong");
            fail("login with a wrong password");
        }
        catch (AuthenticationFailedException e) {
            center.await("login(sms@sms.example) refused");
        }
        Transport.send(mail, "sms@sms.example", "secret");

        // the simulator sends it back: sender and destination swapped
        MimeMessage back = received("MAIL FROM:<6666@sms.example>\nRCPT TO:<13900000000@sms.example>\n");
        assertEquals("6666@sms.example", back.getHeader("From", null));
        // trim drops line breaks around the body text.
        assertEquals("ping 42", ((String) back.getContent()).trim());
        center.await("from 13900000000@sms.example : ping 42 !");
    }

    @Test
    public void centersMessageGoesOutAsMailFromItsSenderToItsDestination() throws Exception {
        start("com.zalrelia.gateway.SingleCenter", "smtp");
        // The typed command makes SingleCenter submit from 6666 to 13900000000; the envelope
        // addresses carry no domain.
        center.type("cmpp_submit");
        MimeMessage mail = received("MAIL FROM:<6666>\nRCPT TO:<13900000000>\n");
        assertEquals("Hello World !", ((String) mail.getContent()).trim());
        // The center logs the sink's address once the mail is handed over.
        center.await("sent to 127.0.0.1:" + sink.getPort());
    }

    @Test
    public void mm7MailKeepsItsHeadersAndPartsThroughTheCenter() throws Exception {
        // mm7_smtp makes the gateway keep MM7 headers and MIME parts.
        start("com.zalrelia.gateway.SimulatorCenter", "mm7_smtp");
        MimeMessage mail = mail("sp@sms.example", "13900000000@sms.example");
        mail.setSubject("news");
        mail.addHeader("X-Mms-Transaction-ID", "tx1");
        mail.addHeader("X-Mms-Message-Type", "SubmitReq");
        MimeMultipart parts = new MimeMultipart("mixed");
        MimeBodyPart text = new MimeBodyPart();
        text.setText("hello");
        parts.addBodyPart(text);
        MimeBodyPart image = new MimeBodyPart();
        image.setDataHandler(new DataHandler(new ByteArrayDataSource(new byte[] {0, 1, (byte) 0xff}, "image/png")));
        image.setContentID("<logo>");
        parts.addBodyPart(image);
        mail.setContent(parts);
        Transport.send(mail, "sms@sms.example", "secret");

        MimeMessage back = received("MAIL FROM:<sp@sms.example>\nRCPT TO:<13900000000@sms.example>\n");
        assertEquals("news", back.getSubject());
        assertEquals("tx1", back.getHeader("X-Mms-Transaction-ID", null));
        assertEquals("SubmitReq", back.getHeader("X-Mms-Message-Type", null));
        MimeMultipart backParts = (MimeMultipart) back.getContent();
        // Both parts survive: the text hello and the 3-byte image with its content id and type.
        assertEquals(2, backParts.getCount());
        assertEquals("hello", backParts.getBodyPart(0).getContent());
        MimeBodyPart backImage = (MimeBodyPart) backParts.getBodyPart(1);
        assertEquals("<logo>", backImage.getContentID());
        assertTrue(backImage.isMimeType("image/png"));
        byte[] data = new byte[3];
        // A single read must return all three bytes.
        assertEquals(3, backImage.getInputStream().read(data));
        assertArrayEquals(new byte[] {0, 1, (byte) 0xff}, data);
    }
}
