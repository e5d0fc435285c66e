/*
 * Sends a mail through SimpleMail with an XML config that points at a local MailSink, then checks
 * the envelope lines, the subject and the unchanged HTML body that the sink recorded.
 */
package com.zalrelia;

import static org.junit.Assert.assertTrue;

import com.zalrelia.gateway.MailSink;

import org.junit.Test;

public class SimpleMailTest {
    @Test
    public void sendsToTheHostAndPortOfItsConfig() throws Exception {
        // try-with-resources closes the sink even when an assertion fails.
        try (MailSink sink = new MailSink()) {
            SimpleTag config = SimpleXml.loadXml(("<mail host=\"127.0.0.1\" port=\"" + sink.getPort() +
                "\"><from>alert@sms.example</from><to>ops@sms.example</to></mail>").getBytes("UTF-8"));
            assertTrue(SimpleMail.sendWithConfig(config, "gateway down", "<b>gw1</b> stopped"));
            String mail = sink.take();
            // The whole recorded mail is the failure message, so a mismatch shows what was
            // actually sent.
            assertTrue(mail, mail.startsWith("MAIL FROM:<alert@sms.example>\nRCPT TO:<ops@sms.example>\n"));
            assertTrue(mail, mail.contains("Subject: gateway down\n"));
            assertTrue(mail, mail.contains("\n<b>gw1</b> stopped\n"));
        }
    }
}
