/*
 * Writes MM7 requests to XML through MM7Envelope and parses them back, checking that fields
 * survive. The submit test then edits the written text by string replacement so it reads like a
 * peer's message, and checks what is kept when that message is written again; the report test
 * checks how status code and text are written.
 */
package com.zalrelia.tag.mm7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MM7EnvelopeTest {

	@Test
	public void submitRequestSurvivesItsXml() throws Exception {
		MM7SubmitReq request = new MM7SubmitReq();
		request.setVersion("6.3.0");
		request.setVASPID("888888");
		request.setVASID("10658888");
		request.setSenderAddress("10658888");
		request.setServiceCode("HELP");
		request.addRecipient("13900000000");
		request.addRecipient("13900000001");
		// The subject holds <, & and a quote, so the round trip shows they are escaped on writing
		// and restored on reading.
		request.setSubject("a < b & \"c\"");
		request.setDeliveryReport(true);
		request.setContentReference("cid:text1");
		MM7Envelope envelope = new MM7Envelope("0123456789", request);
		envelope.setCharset("UTF-8");
		byte[] xml = envelope.getXML();

		MM7Envelope parsed = new MM7Envelope();
		assertTrue(parsed.setXML(xml));
		assertEquals("0123456789", parsed.getTransactionID());
		MM7SubmitReq body = (MM7SubmitReq) parsed.getBody();
		assertEquals("a < b & \"c\"", body.getSubject());
		assertEquals(2, body.getRecipientsCount());
		assertTrue(body.getDeliveryReport());
		assertEquals("13900000001", body.getRecipient(1).getAddress());
		assertEquals("888888", body.getVASPID());
		assertEquals("10658888", body.getSenderAddress());
		assertEquals("HELP", body.getServiceCode());
		assertEquals("cid:text1", body.getContentReference());
		assertEquals("6.3.0", parsed.getVersion());

		// a peer's ReplyCharging keeps its attributes when sent on, and a subject in CDATA is read
		String peer = new String(xml, "UTF-8").replace("</Recipients>", "</Recipients>"
			+ "<ReplyCharging replyChargingSize=\"1024\" replyDeadline=\"2026-01-01T00:00:00+08:00\"/>")
			.replaceFirst("<Subject>[^<]*</Subject>", "<Subject><![CDATA[a < b]]></Subject>");
		// The pattern [^<]* matches only a subject written with no raw <, which the escaping above
		// gives; had it not matched, the subject would stay as it was and the CDATA check below
		// would fail.
		parsed = new MM7Envelope();
		assertTrue(parsed.setXML(peer.getBytes("UTF-8")));
		assertEquals("a < b", ((MM7SubmitReq) parsed.getBody()).getSubject());
		String again = new String(parsed.getXML(), "UTF-8");
		// The expected text has the two attributes in the reverse of their input order and
		// ReplyCharging as the last child of SubmitReq.
		assertTrue(again, again.contains("<ReplyCharging replyDeadline=\"2026-01-01T00:00:00+08:00\" replyChargingSize=\"1024\"/></SubmitReq>"));

		// a content that does not allow adaptations stays so when sent on
		parsed = new MM7Envelope();
		assertTrue(parsed.setXML(peer.replace("href=\"cid:text1\"", "href=\"cid:text1\" allowAdaptations=\"false\"").getBytes("UTF-8")));
		again = new String(new MM7Envelope("1", (MM7SubmitReq) parsed.getBody()).getXML(), "UTF-8");
		assertTrue(again, again.contains("allowAdaptations=\"false\""));
		// The first XML had no allowAdaptations, so the attribute is written only when the parsed
		// content carried it.
		assertTrue(again, !new String(xml, "UTF-8").contains("allowAdaptations"));
	}

	@Test
	public void deliveryReportKeepsItsStatusAndText() throws Exception {
		MM7DeliveryReportReq report = new MM7DeliveryReportReq();
		report.setStatusCode("Retrieved");
		report.setStatusText("delivered");
		String xml = new String(new MM7Envelope("1", report).getXML(), "UTF-8");
		assertTrue(xml, xml.contains("<MMStatus>Retrieved</MMStatus><StatusText>delivered</StatusText>"));
		MM7Envelope parsed = new MM7Envelope();
		assertTrue(parsed.setXML(xml.getBytes("UTF-8")));
		assertEquals("Retrieved", ((MM7DeliveryReportReq) parsed.getBody()).getStatusCode());
		assertEquals("delivered", ((MM7DeliveryReportReq) parsed.getBody()).getStatusText());
	}
}
