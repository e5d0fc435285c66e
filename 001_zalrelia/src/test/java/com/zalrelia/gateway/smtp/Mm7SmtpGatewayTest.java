/*
 * Checks that SMTP gateways write a message to a mail file and read it back. The MM7 round trip
 * runs twice, once with X-Mms header names and once with readable names, and expects the same
 * message back either way. A plain SmtpGateway test shows that a failed write leaves the message
 * queued for the next file.
 */
package com.zalrelia.gateway.smtp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zalrelia.message.Message2;
import com.zalrelia.message.Part;
import com.zalrelia.message.mime.MimeMessage;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class Mm7SmtpGatewayTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void mm7HeadersGoOutAsXMmsOrReadableHeadersAndAreReadBack() throws Exception {
        // Each run gets its own message and file; the string is the transaction header line
        // expected in the mail.
        roundTrip(new Mm7SmtpGateway("gw1"), "\nX-Mms-Transaction-ID: tx1\r\n");
        roundTrip(new ReadableMm7SmtpGateway("gw1"), "\nTransaction-ID: tx1\r\n");
    }

    /** A message whose file cannot be written stays queued for the next file. */
    @Test
    public void aMessageThatCannotBeSavedStaysQueued() throws Exception {
        SmtpGateway gateway = new SmtpGateway("gw1");
        Message2 message = new Message2();
        message.setSender("6666");
        gateway.sendMessage(message);
        // A file in a directory that does not exist cannot be written, giving -1. The still-queued
        // message is written on the next call with a writable file, giving 0.
        assertEquals(-1, gateway.transmitMessage(new File(dir.getRoot(), "missing/1")));
        File file = dir.newFile();
        assertEquals(0, gateway.transmitMessage(file));
        assertTrue(new String(Files.readAllBytes(file.toPath()), "ISO-8859-1").contains("From: 6666"));
    }

    private void roundTrip(Mm7SmtpGateway gateway, String header) throws Exception {
        Message2 message = new Message2();
        // subject is an ordinary header, while TransactionID and MessageType are MM7 headers,
        // whose written names depend on the gateway class.
        message.getHeaders().add("subject", "news");
        message.getMm7Headers().add("TransactionID", "tx1");
        message.getMm7Headers().add("MessageType", "SubmitReq");
        MimeMessage body = message.getMimeMessage();
        body.setContentType("multipart/related; type=\"text/plain\"; start=\"<text>\"");
        Part text = body.createPart();
        text.setContentType("text/plain; charset=us-ascii");
        text.setContent("hello".getBytes("US-ASCII"));
        body.addPart(text);
        Part image = body.createPart();
        image.setContentType("image/png");
        image.setContent(new byte[] {0, 1, (byte) 0xff});
        body.addPart(image);
        // The content id goes on the message's part 1, the image, and must come back on that same
        // part.
        message.getPart(1).add("content_id", "<logo>");

        File file = dir.newFile();
        assertTrue(gateway.saveMessage(message, file));
        // ISO-8859-1 maps each byte to one character, so the mail can be searched as written.
        String mail = new String(Files.readAllBytes(file.toPath()), "ISO-8859-1");
        assertTrue(mail, mail.contains(header));
        // The X-Mms message type line must appear exactly when the expected transaction header is
        // the X-Mms form.
        assertTrue(mail, mail.contains("\nX-Mms-Message-Type: SubmitReq") == header.contains("X-Mms"));
        assertTrue(mail, mail.contains("\nSubject: news\r\n"));
        assertTrue(mail, mail.contains("type=\"text/plain\"; start=\"<text>\""));

        Message2 back = gateway.loadMessage(file, 0x12L);
        assertEquals("tx1", back.getMm7Headers().get("TransactionID"));
        assertEquals("SubmitReq", back.getMm7Headers().get("MessageType"));
        // MM7 headers come back only as MM7 headers, not among ordinary headers under either name
        // form.
        assertNull(back.getHeaders().get("x_mms_transaction_id"));
        assertNull(back.getHeaders().get("transaction_id"));
        assertEquals("news", back.getHeaders().get("subject"));
        assertEquals(2, back.getPartCount());
        assertEquals("<logo>", back.getPart(1).get("content_id"));
        assertEquals("hello", new String(back.getMimeMessage().getPart(0).getContent(), "US-ASCII"));
        assertArrayEquals(new byte[] {0, 1, (byte) 0xff}, back.getMimeMessage().getPart(1).getContent());
    }
}
