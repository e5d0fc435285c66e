/*
 * Starts an MM7Relay on a loopback port, submits one MM7 request with a text attachment through
 * MM7API and checks the reply carries transaction ID vas00001, status 1000 and a message ID.
 */
package com.zalrelia.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.zalrelia.packet.mm7.HTTPMM7Request;
import com.zalrelia.packet.mm7.HTTPMM7Response;
import com.zalrelia.protocol.multipart.Multipart;
import com.zalrelia.protocol.soap.SOAPMultipart;
import com.zalrelia.stubs.MM7Relay;
import com.zalrelia.tag.mm7.MM7SubmitReq;
import com.zalrelia.tag.mm7.MM7SubmitRsp;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.Test;

public class MM7APITest {

	@Test
	public void submitWithTextAttachmentIsAnsweredWithItsTransactionID() throws Exception {
		ServerSocket server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
		new Thread(new MM7Relay(server)).start();
		MM7API api = new MM7API("/vas", "888888", "10658888", "zzzz", "zzzz");
		try {
			assertTrue(api.connect("127.0.0.1", server.getLocalPort()));

			MM7SubmitReq submit = new MM7SubmitReq();
			submit.setVersion("6.0.3");
			submit.setVASPID("888888");
			submit.setVASID("10658888");
			submit.addRecipient("13900000000");
			submit.setSubject("Hello");
			submit.setContentReference("cid:text1");

			Multipart text = new Multipart();
			text.setContentType("text/plain");
			text.setContentID("<text1>");
			text.setEncoding("8bit");
			text.setMultipartData("Hello World !".getBytes("us-ascii"));
			SOAPMultipart content = new SOAPMultipart();
			content.setContentType("multipart/mixed");
			content.addMultipart(text);

			HTTPMM7Request request = new HTTPMM7Request(api.nextSequence());
			request.setURL("/vas");
			request.setSOAPBody(submit);
			request.setTransactionID("vas00001");
			request.setMultipart(content);
			api.writePacket(request);

			HTTPMM7Response response = (HTTPMM7Response) api.readPacket();
			assertEquals("vas00001", response.getTransactionID());
			MM7SubmitRsp result = (MM7SubmitRsp) response.getSOAPBody();
			assertEquals("1000", result.getStatusCode());
			assertNotNull(result.getMessageID());
		} finally {
			api.close();
			server.close();
		}
	}
}
