/*
 * Tests HttpPacketConnection over sockets accepted from a loopback ServerSocket on a free port.
 * The POST test sends a request from HttpURLConnection on another thread, decodes it on the
 * accepted connection and answers through writePacket. The other test connects a second
 * HttpPacketConnection as the client; the server side refuses the GET it sends and then answers
 * 404, which the client decodes.
 */
package com.zalrelia.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.zalrelia.adapter.stream.SocketAdapter;
import com.zalrelia.packet.http.HTTPCommandID;
import com.zalrelia.packet.http.HTTPRequest;
import com.zalrelia.packet.http.HTTPResponse;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;

public class HttpPacketConnectionTest {
    /**
     * Port 0 lets the system pick a free port. The socket is bound to loopback with a backlog of
     * 50, created for each test instance and closed in stop().
     */
    private ServerSocket server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));

    /**
     * This constructor is needed only so the field initializer above may throw a checked
     * exception.
     */
    public HttpPacketConnectionTest() throws Exception {
    }

    @After
    public void stop() throws Exception {
        server.close();
    }

    private HttpPacketConnection accept() throws Exception {
        // Blocks until a client connects. The 10 second timeout makes a missing packet fail the
        // read instead of hanging.
        Socket socket = server.accept();
        socket.setSoTimeout(10000);
        HttpPacketConnection connection = new HttpPacketConnection();
        connection.open(new SocketAdapter(socket));
        return connection;
    }

    /** A POST of the JDK's HTTP client is decoded with its URL, headers and body; the answer reaches it. */
    @Test
    public void postIsDecoded() throws Exception {
        URL url = new URL("http://127.0.0.1:" + server.getLocalPort() + "/mm7");
        // The client runs asynchronously because accept() and readPacket() block the test thread.
        CompletableFuture<String> client = CompletableFuture.supplyAsync(() -> {
            try {
                HttpURLConnection http = (HttpURLConnection) url.openConnection();
                http.setReadTimeout(10000);
                http.setDoOutput(true);
                http.setRequestProperty("Content-Type", "text/xml");
                http.setRequestProperty("SOAPAction", "\"submit\"");
                try (OutputStream out = http.getOutputStream()) {
                    out.write("<submit/>".getBytes("UTF-8"));
                }
                try (InputStream in = http.getInputStream()) {
                    // Returns the status code and the first body line. Any exception is returned
                    // as text, so the final assertion shows it.
                    return http.getResponseCode() + " " + new BufferedReader(new InputStreamReader(in, "UTF-8")).readLine();
                }
            }
            catch (Exception e) {
                return e.toString();
            }
        });

        HttpPacketConnection connection = accept();
        HTTPRequest request = (HTTPRequest) connection.readPacket();
        assertEquals(HTTPCommandID.POST, request.command);
        assertEquals("/mm7", request.getURL());
        assertEquals("text/xml", request.getHTTPHeader("Content-Type"));
        assertEquals("\"submit\"", request.getHTTPHeader("SOAPAction"));
        // Only the first getSize() bytes of the buffer are compared.
        assertEquals("<submit/>", new String(request.getBuffer(), 0, request.getSize(), "UTF-8"));

        HTTPResponse response = new HTTPResponse();
        response.setHTTPStatus(200);
        // A Content-Length of 4 matches the "done" body the client reads.
        response.setHTTPHeader("Content-Length", "4");
        response.addBytes("done".getBytes("UTF-8"));
        connection.writePacket(response);
        // Waits at most 20 seconds for the client thread.
        assertEquals("200 done", client.get(20, TimeUnit.SECONDS));
        connection.close();
    }

    /** A GET is refused by name; a response read back is decoded with its status. */
    @Test
    public void getIsRefusedAndResponseIsDecoded() throws Exception {
        HttpPacketConnection client = new HttpPacketConnection();
        client.open(new SocketAdapter(new Socket("127.0.0.1", server.getLocalPort())));
        HttpPacketConnection connection = accept();

        // The client side writes the GET; the accepted side fails to decode it and names its
        // command id in the message.
        HTTPRequest get = new HTTPRequest(HTTPCommandID.GET);
        get.setURL("/");
        client.writePacket(get);
        try {
            connection.readPacket();
            fail("GET decoded");
        }
        catch (Exception e) {
            assertEquals("invalid HTTP command(0x00000001)", e.getMessage());
        }

        HTTPResponse answer = new HTTPResponse();
        answer.setHTTPStatus(404);
        // With Content-Length 0 the client reads a response without a body.
        answer.setHTTPHeader("Content-Length", "0");
        connection.writePacket(answer);
        HTTPResponse response = (HTTPResponse) client.readPacket();
        assertEquals(404, response.getHTTPStatus());
        client.close();
        connection.close();
    }
}
