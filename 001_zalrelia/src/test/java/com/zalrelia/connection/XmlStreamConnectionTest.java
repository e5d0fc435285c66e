/*
 * Checks that an XmlStreamConnection opened on an accepted loopback socket turns the bytes a
 * client writes into typed stanza objects, one per readStanza call, in the order they were sent.
 * The test connects a client to a server socket on loopback and hands the accepted socket to the
 * connection. The client then writes a whole stream in one go. The reads return the XML
 * declaration, the stream header, an iq with a roster query, and a chat message, in that order,
 * and the closing stream tag comes back as a StreamHeader.
 */
package com.zalrelia.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalrelia.packet.xmpp.GroupElement;
import com.zalrelia.packet.xmpp.IqStanza;
import com.zalrelia.packet.xmpp.MessageStanza;
import com.zalrelia.packet.xmpp.RosterItem;
import com.zalrelia.packet.xmpp.RosterQuery;
import com.zalrelia.packet.xmpp.StreamHeader;
import com.zalrelia.packet.xmpp.XmlDeclaration;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;

public class XmlStreamConnectionTest {
    @Test
    public void readsTheStanzasOfAStream() throws Exception {
        // Port 0 lets the system pick a free port, and a backlog of 1 fits the single client. The
        // client connects before accept, so accept returns at once.
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        Socket client = new Socket("127.0.0.1", server.getLocalPort());
        XmlStreamConnection connection = new XmlStreamConnection();
        connection.open(server.accept());
        // Only the listening socket is closed; the accepted socket handed to the connection stays
        // open.
        server.close();

        OutputStream out = client.getOutputStream();
        out.write(("<?xml version='1.0' encoding='UTF-8'?>" +
            "<stream:stream to='127.0.0.1' xmlns='jabber:client' xmlns:stream='http://etherx.jabber.org/streams'>" +
            "<iq type='set' id='r1'><query xmlns='jabber:iq:roster'>" +
            "<item jid='bob@127.0.0.1' name='Bob'><group>friends</group></item></query></iq>" +
            "  <message to='bob@127.0.0.1' type='chat'><body>hi bob</body></message>" +
            "</stream:stream>").getBytes("UTF-8"));
        out.flush();

        XmlDeclaration declaration = (XmlDeclaration) connection.readStanza();
        assertEquals("UTF-8", declaration.getEncoding());
        StreamHeader header = (StreamHeader) connection.readStanza();
        assertEquals("127.0.0.1", header.getTo());
        assertEquals("http://etherx.jabber.org/streams", header.getXmlnsStream());

        IqStanza iq = (IqStanza) connection.readStanza();
        assertEquals("r1", iq.getId());
        RosterItem item = (RosterItem) ((RosterQuery) iq.getQuery()).getItems().nextElement();
        assertEquals("Bob", item.getItemName());
        assertEquals("friends", ((GroupElement) item.getGroups().nextElement()).getText());
        // toXml writes attributes with double quotes, so the single-quoted input comes back
        // normalized but otherwise unchanged.
        assertEquals("<iq type=\"set\" id=\"r1\"><query xmlns=\"jabber:iq:roster\">" +
            "<item jid=\"bob@127.0.0.1\" name=\"Bob\"><group>friends</group></item></query></iq>", iq.toXml());

        // spaces between stanzas are skipped
        assertEquals(1, connection.available());
        MessageStanza message = (MessageStanza) connection.readStanza();
        assertEquals("hi bob", new String(message.getBody().getValueBytes(), "UTF-8"));
        // The closing stream tag is read as a StreamHeader too, after the message.
        assertTrue(connection.readStanza() instanceof StreamHeader);

        client.close();
        connection.close();
    }
}
