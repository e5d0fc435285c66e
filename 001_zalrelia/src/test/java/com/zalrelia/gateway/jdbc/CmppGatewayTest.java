/*
 * Drives the CMPP JDBC gateway against the test database. Tests insert rows into cmpp_submit, then
 * read back and check the rows the gateway writes to cmpp_deliver. Two tests run a center program
 * as a separate process with the shipped cmpp_jdbc.xml config. The third builds a CmppGateway
 * in-process and calls loadMessage on a submit row directly. Each test starts from emptied tables,
 * and any center it started is ended before the connection closes.
 */
package com.zalrelia.gateway.jdbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zalrelia.SimpleXml;
import com.zalrelia.gateway.CenterProcess;
import com.zalrelia.message.Message2;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CmppGatewayTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /**
     * Reopened for each test by reset, which also empties the gateway tables, so rows from one
     * test never reach the next.
     */
    private Connection db;
    /**
     * Set only by the tests that launch a center process, so stop checks it for null.
     */
    private CenterProcess center;

    @Before
    public void reset() throws Exception {
        db = TestDatabase.reset();
    }

    @After
    public void stop() throws Exception {
        if (center != null) {
            center.exit();
        }
        db.close();
    }

    /**
     * Inserts one submit row. msg_id 1a2b, service HELP, source 1065 and routing gateway gwx are
     * fixed. That is why the tests expect 1065 as dest_id and gwx as ih_gateway, and why the
     * report carries 1a2b zero-padded to sixteen characters as 0000000000001a2b.
     */
    private void submit(String dest, int registeredDelivery, int format, byte[] content)
        throws Exception {
        PreparedStatement ps = db.prepareStatement("INSERT INTO cmpp_submit (msg_id, " +
            "registered_delivery, service_id, src_terminal_id, dest_terminal_id, msg_fmt, " +
            "msg_content, ih_gateway) VALUES (?, ?, ?, ?, ?, ?, ?, ?)");
        ps.setString(1, "1a2b");
        ps.setInt(2, registeredDelivery);
        ps.setString(3, "HELP");
        ps.setString(4, "1065");
        ps.setString(5, dest);
        ps.setInt(6, format);
        ps.setBytes(7, content);
        ps.setString(8, "gwx");
        ps.execute();
    }

    /**
     * Returns the deliver row from the given source number with its cursor already on that row. If
     * there is none, the assertion fails naming the number.
     */
    private ResultSet mo(String src) throws Exception {
        PreparedStatement ps = db.prepareStatement(
            "SELECT * FROM cmpp_deliver WHERE src_terminal_id = ?");
        ps.setString(1, src);
        ResultSet rs = ps.executeQuery();
        assertTrue(src, rs.next());
        return rs;
    }

    /**
     * Under the simulator a submit row comes back as an MO row, its UCS-2 content as GBK, and a
     * row asking for a report as a DELIVRD report; each row is loaded once.
     */
    @Test
    public void rowsComeBackAsMoAndReportRowsOnce() throws Exception {
        center = new CenterProcess(dir.getRoot(), "com.zalrelia.gateway.SimulatorCenter",
            TestDatabase.config("cmpp_jdbc.xml"));
        center.await("SimulatorCenter.main : system startup !");
        // Format 8 with UTF-16BE bytes arrives as format 15 in GBK, and msg_length 4 counts the
        // two bytes each character takes in GBK.
        submit("13900000001;13900000002", 0, 8, "你好".getBytes("UTF-16BE"));
        // registered_delivery 1 asks for a report, which comes back as the DELIVRD row checked
        // below.
        submit("13900000003", 1, 0, "hi".getBytes());
        // Polls until at least two deliver rows exist, then asserts exactly two; the test config
        // makes the center poll every 100 ms.
        TestDatabase.await(db, "cmpp_deliver", 2);

        ResultSet rs = mo("13900000001");
        assertEquals("1065", rs.getString("dest_id"));
        assertEquals(15, rs.getInt("msg_fmt"));
        assertEquals("你好", new String(rs.getBytes("msg_content"), "GBK"));
        assertEquals(4, rs.getInt("msg_length"));
        assertEquals(0, rs.getInt("registered_delivery"));
        assertEquals("gwx", rs.getString("ih_gateway"));

        rs = mo("13900000003");
        assertEquals("1065", rs.getString("dest_id"));
        assertEquals(1, rs.getInt("registered_delivery"));
        assertEquals("DELIVRD", rs.getString("stat"));
        assertEquals("0000000000001a2b", rs.getString("report_msg_id"));
        assertEquals("13900000003", rs.getString("report_dest_terminal_id"));

        // a third row comes back after further polls, and the first two are not loaded again
        submit("13900000004", 0, 0, "again".getBytes());
        // The number is passed as a query parameter, so the condition needs no quoting.
        TestDatabase.await(db, "cmpp_deliver WHERE src_terminal_id = ?", 1, "13900000004");
        assertEquals(3, TestDatabase.count(db, "cmpp_deliver"));
        // loaded is set to 1 on each submit row the gateway took, and three deliver rows in all
        // show that the first two were not turned into rows again.
        assertEquals(3, TestDatabase.count(db, "cmpp_submit WHERE loaded = ?", 1));
    }

    /** SingleCenter's cmpp_submit is saved as a row from its sender to its destination. */
    @Test
    public void centerSubmitIsSavedWithItsAddressesAndText() throws Exception {
        center = new CenterProcess(dir.getRoot(), "com.zalrelia.gateway.SingleCenter",
            TestDatabase.config("cmpp_jdbc.xml"));
        center.await("SingleCenter.main : system startup !");
        // type sends the command to the center's console. SingleCenter then submits Hello World !
        // from 6666 to 13900000000, as checked below.
        center.type("cmpp_submit");
        TestDatabase.await(db, "cmpp_deliver", 1);

        ResultSet rs = mo("6666");
        assertEquals("13900000000", rs.getString("dest_id"));
        assertEquals("Hello World !", new String(rs.getBytes("msg_content")));
        // 13 is the byte count of the 13-character text.
        assertEquals(13, rs.getInt("msg_length"));
    }

    /**
     * A row's destination list, registered_delivery nibbles and routing gateway make the message
     * the center gets.
     */
    @Test
    public void rowBecomesMessageWithItsDestinations() throws Exception {
        // Built in-process without startup; loadConfig alone is enough for loadMessage to read a
        // row here.
        CmppGateway gateway = new CmppGateway("gw");
        String config = TestDatabase.config("cmpp_jdbc.xml");
        gateway.loadConfig(SimpleXml.loadXml(config.getBytes("UTF-8")));
        // Spaces around a number are trimmed and the empty entry between the two semicolons is
        // dropped, giving two destinations. registered_delivery 0x21 has 1 in its low nibble,
        // which requests a report, and 2 in its high nibble, read back as special_byte.
        submit(" 13900000001 ;;13900000002", 0x21, 0, "hello".getBytes());
        ResultSet rs = db.createStatement().executeQuery("SELECT * FROM cmpp_submit");
        rs.next();
        // The second argument is the load time, and the message id is its sixteen-hex-digit form
        // rather than the row's msg_id: 0x1234 gives 0000000000001234.
        Message2 message = gateway.loadMessage(rs, 0x1234L);

        assertEquals("0000000000001234", message.getId());
        assertEquals("1065", message.getSender());
        assertEquals(2, message.getDestinationCount());
        assertEquals("13900000001", message.getDestination(0));
        assertEquals("13900000002", message.getDestination(1));
        assertEquals("hello", message.getContent().getText());
        assertTrue(message.isReportRequested());
        assertEquals(2, message.getIntProperty("special_byte", -1));
        assertEquals("gwx", message.getGateway());

        // With the config's source attribute turned from false to true, the same row's message has
        // no gateway.
        gateway.loadConfig(SimpleXml.loadXml(config.replace("source=\"false\"", "source=\"true\"")
            .getBytes("UTF-8")));
        // The earlier cursor was already read, so the row is selected again.
        rs = db.createStatement().executeQuery("SELECT * FROM cmpp_submit");
        rs.next();
        assertNull(gateway.loadMessage(rs, 0L).getGateway());
    }
}
