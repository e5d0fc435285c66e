/*
 * Loads a SOAP document whose Body uses href references and checks that SOAPTarget.recoverTarget
 * puts the referenced multiRef content in place of each href, following a reference nested inside
 * another.
 */
package com.zalrelia.tag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zalrelia.StreamReader;

import java.io.File;

import org.junit.Test;

public class SOAPTargetTest {

	@Test
	public void hrefsUnderBodyAreReplacedByTheNodesTheyName() throws Exception {
		XMLDocument document = new XMLDocument();
		assertTrue(document.loadXML(StreamReader.readFullBytes(new File("../config/mm7/soap-href.xml"), Integer.MAX_VALUE)));
		TagNode body = document.getTagNode().getNode("Body");

		assertTrue(SOAPTarget.recoverTarget(body));

		// message names multiRef id0, whose destination names multiRef id1
		TagNode message = body.getNode("sendMessage").getNode("message");
		assertNull(message.getAttributeValue("href"));
		// destination is reachable only through the second reference, so its value shows that the
		// chain was followed.
		assertEquals("13900000000", message.getString("\\destination", null));
		assertEquals("Hello World !", message.getString("\\content", null));
	}
}
