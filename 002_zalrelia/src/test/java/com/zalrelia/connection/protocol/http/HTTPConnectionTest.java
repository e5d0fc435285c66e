/*
 * Feeds raw HTTP requests through a loopback socket pair into HTTPConnection.readPacket and checks
 * what the parsed packets hold. The client end writes the bytes, and the accepted end is wrapped
 * in a SocketAdapter and opened on one connection that reads two requests in turn. It then checks
 * that the two packets keep separate headers and parameters, and that a packet keeps its HTTP
 * version through Java serialization.
 */
package com.zalrelia.connection.protocol.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalrelia.adapter.stream.SocketAdapter;
import com.zalrelia.packet.http.HTTPFormRequest;
import com.zalrelia.packet.http.HTTPPacket;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;

public class HTTPConnectionTest {

	@Test
	public void parsesFormRequestFromTheWire() throws Exception {
		// Port 0 lets the system pick a free port; with a backlog of 1 the client's connect is
		// queued, so accept on this same thread returns at once.
		ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		Socket client = new Socket(InetAddress.getLoopbackAddress(), server.getLocalPort());
		Socket accepted = server.accept();
		try {
			String body = "name=zz&count=22";
			OutputStream out = client.getOutputStream();
			// Content-Length comes from body.length(), 16 here; that equals the byte count only
			// because every ASCII character is one byte.
			out.write(("POST /vas?mode=1 HTTP/1.1\r\n"
					+ "Host: 127.0.0.1\r\n"
					+ "content-type: application/x-www-form-urlencoded\r\n"
					+ "Content-Length: " + body.length() + "\r\n\r\n" + body).getBytes("US-ASCII"));
			out.flush();

			HTTPConnection connection = new HTTPConnection();
			connection.open(new SocketAdapter(accepted));
			HTTPPacket packet = (HTTPPacket) connection.readPacket();

			assertTrue(packet instanceof HTTPFormRequest);
			// The URL is expected without its query string, yet mode=1 from that query is read
			// below as a parameter alongside the body's fields.
			assertEquals("/vas", ((HTTPFormRequest) packet).getURL());
			assertEquals("127.0.0.1", packet.getHTTPHeader("host"));
			assertEquals("zz", packet.getHTTPParameter("name"));
			assertEquals(22, packet.getHTTPParameter("count", -1));
			assertEquals(1, packet.getHTTPParameter("mode", -1));
			// The defaulted getter gives back the default -1 when the value, here zz, is not a
			// number.
			assertEquals(-1, packet.getHTTPParameter("name", -1));

			// a second request on the link has only its own headers and parameters; the first keeps its own
			out.write(("POST /vas HTTP/1.1\r\nHost: two\r\ncontent-type: application/x-www-form-urlencoded\r\n"
					+ "Content-Length: 8\r\n\r\nname=two").getBytes("US-ASCII"));
			HTTPPacket second = (HTTPPacket) connection.readPacket();
			assertEquals("two", second.getHTTPHeader("host"));
			assertEquals("two", second.getHTTPParameter("name"));
			assertEquals("127.0.0.1", packet.getHTTPHeader("host"));
			assertEquals("zz", packet.getHTTPParameter("name"));

			// a stored copy keeps the HTTP version
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream stored = new ObjectOutputStream(bytes);
			stored.writeObject(second);
			stored.close();
			HTTPPacket copy = (HTTPPacket) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
			assertEquals("HTTP/1.1", copy.getHTTPVersion());
		} finally {
			client.close();
			accepted.close();
			server.close();
		}
	}
}
