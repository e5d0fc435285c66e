/*
 * Parses an MM7 MIME file into a SOAPMultipart and checks that the envelope part and the content
 * part it points to are found, with the second content part decoded from base64. The path is
 * relative, so it resolves against the working directory the test runs in.
 */
package com.zalrelia.protocol.soap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalrelia.StreamReader;
import com.zalrelia.protocol.multipart.Multipart;

import java.io.ByteArrayInputStream;
import java.io.File;

import org.junit.Test;

public class SOAPMultipartTest {

	@Test
	public void mm7FileIsParsedIntoEnvelopeAndContentParts() throws Exception {
		ByteArrayInputStream in = new ByteArrayInputStream(
				StreamReader.readFullBytes(new File("../config/mm7/submit.mime"), Integer.MAX_VALUE));
		SOAPMultipart mp = new SOAPMultipart();
		// The multipart header is read first from the same stream, so read below starts where the
		// header ended.
		mp.getMultipartHeader().read(in);
		mp.read(in);

		Multipart envelope = mp.getEnvelopeMultipart();
		assertEquals("<vas00001-sub>", envelope.getContentID());
		assertTrue(new String(envelope.getMultipartData(), "utf-8").contains("<SubmitReq "));

		Multipart content = mp.getContentMultipart(envelope);
		assertEquals("<story>", content.getContentID());
		assertEquals(2, content.getMultipartCount());
		assertEquals("Hello World !", new String(content.getMultipart(0).getMultipartData(), "us-ascii").trim());
		assertEquals("A second part, sent in base64.", new String(content.getMultipart(1).getMultipartData(), "utf-8"));
	}
}
