/*
 * Round-trips each kind of SGIP packet between two SGIPConnections joined by a loopback socket,
 * one side named sp and the other smg. Before each test both are opened on the two ends of a fresh
 * socket pair, and after it both are closed. A test fills a packet, stamps its header with header,
 * and passes it to echo, which writes it on one side, reads it on the other and compares public
 * fields by reflection. Bind and submit go from sp to smg, deliver and report the other way, and
 * the report's response goes back.
 */
package com.zalrelia.connection.protocol.sgip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.zalrelia.adapter.stream.SocketAdapter;
import com.zalrelia.packet.sgip.SGIPBind;
import com.zalrelia.packet.sgip.SGIPDeliver;
import com.zalrelia.packet.sgip.SGIPPacket;
import com.zalrelia.packet.sgip.SGIPReport;
import com.zalrelia.packet.sgip.SGIPReportResponse;
import com.zalrelia.packet.sgip.SGIPSubmit;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * SGIP packets written by one SGIPConnection and read by another over a loopback socket pair.
 */
public class SGIPConnectionTest {
    /**
     * JUnit builds a new instance for each test, so every test gets its own pair of connections.
     */
    private SGIPConnection sp = new SGIPConnection();
    private SGIPConnection smg = new SGIPConnection();

    @Before
    public void open() throws Exception {
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        Socket client = new Socket("127.0.0.1", server.getLocalPort());
        sp.open(adapter(client));
        smg.open(adapter(server.accept()));
        // Only one connection is needed, so the listener is closed once the server end has been
        // accepted.
        server.close();
    }

    @After
    public void close() throws Exception {
        sp.close();
        smg.close();
    }

    private static SocketAdapter adapter(Socket socket) throws Exception {
        SocketAdapter adapter = new SocketAdapter(socket);
        adapter.setTimeout(5000);
        return adapter;
    }

    /** Writes the packet on one side, reads it on the other and compares every public field but total. */
    private static SGIPPacket echo(SGIPConnection from, SGIPConnection to, SGIPPacket written) throws Exception {
        from.writePacket(written);
        SGIPPacket read = (SGIPPacket) to.readPacket();
        assertSame(written.getClass(), read.getClass());
        // getFields also returns inherited public fields, so the header fields set by header are
        // compared too; traceID is skipped as well as total.
        for (Field f : written.getClass().getFields()) {
            if (Modifier.isStatic(f.getModifiers()) || f.getName().equals("total") || f.getName().equals("traceID")) continue;
            // Wrapping each value in a one-element array lets Arrays.deepToString compare arrays
            // such as user_number and message_content by content, and handle null fields; the
            // field name is the failure message.
            assertEquals(f.getName(), Arrays.deepToString(new Object[] {f.get(written)}), Arrays.deepToString(new Object[] {f.get(read)}));
        }
        return read;
    }

    private static <T extends SGIPPacket> T header(T packet, int sequence) {
        // The long exceeds Integer.MAX_VALUE, so the cast wraps it to -1267923274, a node id with
        // its top bit set that must come back unchanged.
        packet.node_id = (int) 3027044022L;
        packet.timestamp = 1231235959;
        packet.sequence = sequence;
        return packet;
    }

    @Test
    public void bind() throws Exception {
        SGIPBind bind = header(new SGIPBind(), 1);
        bind.login_type = 1;
        bind.login_name = "333";
        bind.login_password = "PASSWORD";
        bind.reserve = "r";
        assertTrue(bind.isValid());
        echo(sp, smg, bind);
    }

    @Test
    public void submit() throws Exception {
        SGIPSubmit submit = header(new SGIPSubmit(7), 7);
        submit.sp_number = "9999";
        submit.charge_number = "8613000000001";
        submit.user_count = 2;
        submit.user_number = new String[] {"8613000000002", "8613000000003"};
        submit.corporation_id = "44022";
        submit.service_type = "HELP";
        submit.fee_type = 2;
        submit.fee_value = "100";
        submit.given_value = "0";
        submit.agent_flag = 1;
        submit.mo_relate_to_mt_flag = 2;
        submit.priority = 9;
        submit.expire_time = "231231235959032+";
        submit.schedule_time = "231230235959032+";
        submit.report_flag = 1;
        submit.tp_pid = 3;
        submit.tp_udhi = 1;
        submit.message_coding = 8;
        submit.message_type = 0;
        // A zero byte and 0xFF check that raw bytes, NUL and high bit included, pass through as
        // they are; message_length becomes 4.
        submit.message_content = new byte[] {0, 'H', 'i', (byte) 0xFF};
        submit.message_length = submit.message_content.length;
        submit.reserve = "reserve";
        echo(sp, smg, submit);
    }

    @Test
    public void deliver() throws Exception {
        SGIPDeliver deliver = header(new SGIPDeliver(8), 8);
        deliver.user_number = "8613000000002";
        deliver.sp_number = "9999";
        deliver.tp_pid = 1;
        deliver.tp_udhi = 0;
        deliver.message_coding = 15;
        deliver.message_content = "reply".getBytes("US-ASCII");
        deliver.message_length = deliver.message_content.length;
        deliver.reserve = "x";
        echo(smg, sp, deliver);
    }

    @Test
    public void report() throws Exception {
        SGIPReport report = header(new SGIPReport(9), 9);
        report.submit_node_id = (int) 3027044022L;
        report.submit_time_stamp = 1231235959;
        report.submit_sequence_id = 7;
        report.report_type = 0;
        report.user_number = "8613000000002";
        report.state = 2;
        report.error_code = 0;
        echo(smg, sp, report);
        // The response gets no header call, so its node id and timestamp stay as the constructor
        // leaves them, and they are compared that way.
        SGIPReportResponse response = new SGIPReportResponse(9);
        response.result = 0;
        echo(sp, smg, response);
    }
}
