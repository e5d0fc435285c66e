/*
 * Exercises SmgpConnection and SmiasConnection against an SmsCenter from the test stubs. The
 * center serves a loopback ServerSocket on a daemon thread and is built with account 333 and
 * password PASSWORD. Each protocol test logs in with an authenticator computed from those
 * credentials and a timestamp, submits a text asking for a report, reads the submit response and
 * then the report, and acknowledges the report; the SMGP test also exits. A third test feeds
 * decode raw frames whose command ids have no packet class and checks the error message.
 */
package com.zalrelia.connection;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zalrelia.IntegerTimestamp;
import com.zalrelia.adapter.stream.SocketAdapter;
import com.zalrelia.packet.SimplePacket;
import com.zalrelia.packet.smgp.SMGPDeliver;
import com.zalrelia.packet.smgp.SMGPDeliverResponse;
import com.zalrelia.packet.smgp.SMGPExit;
import com.zalrelia.packet.smgp.SMGPExitResponse;
import com.zalrelia.packet.smgp.SMGPLogin;
import com.zalrelia.packet.smgp.SMGPLoginResponse;
import com.zalrelia.packet.smgp.SMGPSubmit;
import com.zalrelia.packet.smgp.SMGPSubmitResponse;
import com.zalrelia.packet.smias.SMIASConnect;
import com.zalrelia.packet.smias.SMIASConnectResponse;
import com.zalrelia.packet.smias.SMIASDeliver;
import com.zalrelia.packet.smias.SMIASDeliverResponse;
import com.zalrelia.packet.smias.SMIASSubmit;
import com.zalrelia.packet.smias.SMIASSubmitResponse;
import com.zalrelia.stubs.SmsCenter;
import com.zalrelia.tag.TagNode;
import com.zalrelia.transactor.authenticate.SMGPAuthenticate;
import com.zalrelia.transactor.authenticate.SMIASAuthenticate;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.After;
import org.junit.Test;

/**
 * The 001 SMGP and SMIAS codecs as the clients of the SMS centre stand-in, which speaks through
 * 002's own connections: log in, submit asking for a report, read the submit response and the
 * report, answer it.
 */
public class SmConnectionTest {
    private static final byte[] TEXT = "Hello World !".getBytes();

    private ServerSocket server;

    /**
     * Each test opens its own server socket, which stop() closes.
     */
    private Socket start(String protocol) throws Exception {
        server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        final SmsCenter center = new SmsCenter(protocol, "333", "PASSWORD");
        // The daemon flag keeps a center still blocked in serve from holding the JVM open.
        Thread thread = new Thread(() -> center.serve(server));
        thread.setDaemon(true);
        thread.start();
        Socket socket = new Socket("127.0.0.1", server.getLocalPort());
        // A 10 second read timeout makes a missing packet fail the test instead of hanging it.
        socket.setSoTimeout(10000);
        return socket;
    }

    @After
    public void stop() throws Exception {
        if (server != null)
            server.close();
    }

    /**
     * Uses the same account and password that SmsCenter is built with in start.
     */
    private static TagNode credentials() {
        TagNode node = new TagNode("authenticate");
        node.addNode("account", "333");
        node.addNode("password", "PASSWORD");
        return node;
    }

    @Test
    public void smgpLoginSubmitAndReport() throws Exception {
        SmgpConnection connection = new SmgpConnection();
        connection.open(new SocketAdapter(start("smgp")));

        // One timestamp supplies both the login field and the authenticator, so both are computed
        // over the same value.
        IntegerTimestamp timestamp = new IntegerTimestamp();
        SMGPLogin login = new SMGPLogin(1);
        login.client_id = "333";
        login.timestamp = timestamp.getTimestamp();
        login.authenticator_client = new SMGPAuthenticate(credentials()).getAuthenticate(timestamp);
        login.login_mode = 2;
        connection.writePacket(login);
        assertEquals(0, ((SMGPLoginResponse) connection.readPacket()).status);

        SMGPSubmit submit = new SMGPSubmit(2);
        submit.msg_type = 3;
        submit.need_report = 1;
        submit.service_id = "HELP";
        submit.src_term_id = "9999";
        submit.dest_term_id_count = 1;
        submit.dest_term_id = new String[] {"13800000000"};
        submit.msg_content = TEXT;
        // The length is set by hand to match the content.
        submit.msg_length = TEXT.length;
        connection.writePacket(submit);
        SMGPSubmitResponse response = (SMGPSubmitResponse) connection.readPacket();
        // The submit response is read before the report, in that order.
        SMGPDeliver report = (SMGPDeliver) connection.readPacket();
        // The report is acknowledged with its own sequence number.
        connection.writePacket(new SMGPDeliverResponse(report.sequence));

        assertEquals(0, response.status);
        assertEquals(2, response.sequence);
        assertEquals(1, report.is_report);
        // The report's id equals the msg_id from the submit response, which ties the report to the
        // submit.
        assertArrayEquals(response.msg_id, report.id);
        assertEquals("DELIVRD", report.stat);
        assertEquals("13800000000", report.src_term_id);

        // the exit and its response end each direction
        connection.writePacket(new SMGPExit(3));
        // After the exit response the connection reports itself terminated.
        assertTrue(connection.readPacket() instanceof SMGPExitResponse);
        assertTrue(connection.isTerminated());
        connection.close();
    }

    @Test
    public void smiasLoginSubmitAndReport() throws Exception {
        SmiasConnection connection = new SmiasConnection();
        connection.open(new SocketAdapter(start("smias")));

        SMIASConnect connect = new SMIASConnect();
        connect.sequence = 1;
        connect.timestamp = new IntegerTimestamp().getTimestamp();
        connect.source_addr = "333";
        // The authenticator is computed over the same timestamp placed in connect.timestamp.
        connect.authenticator_sp = new SMIASAuthenticate(credentials()).getAuthenticate(connect.timestamp);
        connect.bind_type = 2;
        connection.writePacket(connect);
        assertEquals(0, ((SMIASConnectResponse) connection.readPacket()).error);

        SMIASSubmit submit = new SMIASSubmit(2);
        submit.sp_id = "044022";
        submit.service_type = "HELP";
        submit.message_mode = 1;
        submit.source_address = "9999";
        submit.count_of_destination = 1;
        submit.destination_address = new String[] {"13900000000"};
        submit.short_message = TEXT;
        submit.sm_length = TEXT.length;
        connection.writePacket(submit);
        SMIASSubmitResponse response = (SMIASSubmitResponse) connection.readPacket();
        SMIASDeliver report = (SMIASDeliver) connection.readPacket();
        connection.writePacket(new SMIASDeliverResponse(report.sequence));
        // The connection closes before the assertions, which only use packets already read.
        connection.close();

        assertEquals(0, response.error);
        // The report's message_id equals the one in the submit response.
        assertEquals(response.message_id, report.message_id);
        assertEquals("DELIVRD", report.status);
        assertEquals("13900000000", report.source_address);
    }

    /** SMGP 5 (forward) and SMIAS 3 have no packet class: decode refuses them by name. */
    @Test
    public void unlistedCommandsAreRefused() throws Exception {
        assertRefused(new SmgpConnection(), "invalid SMGP command(0x00000005)");
        assertRefused(new SmiasConnection(), "invalid SMIAS command(0x00000003)");
    }

    /**
     * Builds a frame by hand and calls decode directly, so no socket is opened.
     */
    private static void assertRefused(FramedConnectionBase connection, String message) throws Exception {
        SimplePacket frame = new SimplePacket();
        // The command id is chosen from the expected text: 5 for SMGP, 3 for SMIAS. Then come the
        // integers 0 and 7.
        frame.addInteger(message.contains("SMGP") ? 5 : 3);
        frame.addInteger(0);
        frame.addInteger(7);
        frame.setOffset(true, 0);
        try {
            connection.decode(frame);
            fail(message);
        }
        catch (ConnectionException e) {
            // The refusal must be a ConnectionException whose message names the protocol and the
            // command id.
            assertEquals(message, e.getMessage());
        }
    }
}
