/*
 * Tests the provisioning JDBC gateway, which turns provision_record rows into messages addressed
 * to a service code and writes messages back as provision_reply rows. Each test starts with empty
 * tables and one service, S1 with code 1065. The first test runs a simulator center as a separate
 * process with provision_jdbc.xml. The second drives a started ProvisionGateway in-process through
 * loadMessage and saveMessage.
 */
package com.zalrelia.gateway.jdbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

public class ProvisionGatewayTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    private Connection db;
    private CenterProcess center;
    /**
     * Only the in-process test sets it; stop shuts it down when set.
     */
    private ProvisionGateway gateway;

    @Before
    public void reset() throws Exception {
        db = TestDatabase.reset();
        // S1 maps to code 1065, the prefix of every destination the second test expects. No
        // service S9 is added, so a record for S9 is refused.
        PreparedStatement ps = db.prepareStatement("INSERT INTO service VALUES (?, ?, NULL)");
        ps.setString(1, "S1");
        ps.setString(2, "1065");
        ps.execute();
    }

    @After
    public void stop() throws Exception {
        if (center != null) {
            center.exit();
        }
        if (gateway != null) {
            gateway.shutdown();
        }
        db.close();
    }

    /**
     * FeeUserAddress is always 13900000001 and LinkID always L1. These show up as the sender's
     * number and the link id of loaded messages.
     */
    private void record(String type, String id, String service, String device, int action)
        throws Exception {
        PreparedStatement ps = db.prepareStatement("INSERT INTO provision_record (MsgType, " +
            "TransactionID, SPServiceID, SendDeviceID, FeeUserAddress, ActionID, LinkID) " +
            "VALUES (?, ?, ?, ?, ?, ?, ?)");
        ps.setString(1, type);
        ps.setString(2, id);
        ps.setString(3, service);
        ps.setString(4, device);
        ps.setString(5, "13900000001");
        ps.setInt(6, action);
        ps.setString(7, "L1");
        ps.execute();
    }

    /**
     * Under the simulator a subscribe record reaches the center and a record of an unknown
     * service is refused; the simulator's deliver to 9999 is written back as a subscribe record.
     */
    @Test
    public void recordsGoToTheCenterAndItsMessageComesBackAsRecord() throws Exception {
        // Both records exist before the center starts, so they wait for its first poll.
        record("SubscribeServiceReq", "T1", "S1", null, 0);
        record("SubscribeServiceReq", "T2", "S9", null, 0);
        center = new CenterProcess(dir.getRoot(), "com.zalrelia.gateway.SimulatorCenter",
            TestDatabase.config("provision_jdbc.xml"));
        // The log names T1, the record's transaction id, as the message's id.
        center.await("SimpleMessage(T1)@provision : provision was selected !");
        center.await("invalid service id(S9) !");
        // the echo goes back to the subscriber, which is no provisioning address
        center.await("invalid destination address(13900000001) !");
        // Both records are marked loaded, including the refused S9 one, so neither is read again.
        assertEquals(2, TestDatabase.count(db, "provision_record WHERE loaded = ?", 1));

        // The reply row shows 13900000000 as both subscriber numbers and 0001 as DestDeviceID for
        // the simulator's message.
        center.type("cmpp_deliver");
        TestDatabase.await(db, "provision_reply", 1);
        ResultSet rs = db.createStatement().executeQuery("SELECT * FROM provision_reply");
        rs.next();
        assertEquals("SubscribeServiceReq", rs.getString("MsgType"));
        assertEquals("13900000000", rs.getString("FeeUserMSISDN"));
        assertEquals("13900000000", rs.getString("DestUserMSISDN"));
        assertEquals("0001", rs.getString("DestDeviceID"));
        assertEquals("400", rs.getString("SendDeviceType"));
    }

    /**
     * Empties provision_record first so the SELECT finds only the new row, then loads it with load
     * time 0xabc.
     */
    private Message2 load(String type, String id, String device, int action) throws Exception {
        db.createStatement().execute("DELETE FROM provision_record");
        record(type, id, "S1", device, action);
        ResultSet rs = db.createStatement().executeQuery("SELECT * FROM provision_record");
        rs.next();
        return gateway.loadMessage(rs, 0xabcL);
    }

    /**
     * Each record type addresses the service code with its suffix; an empty transaction id
     * leaves the load time as message id; a 15-digit sender splits into device id and number as
     * the record is saved, and a deliver address is not saved.
     */
    @Test
    public void recordTypesAddressTheServiceCode() throws Exception {
        gateway = new ProvisionGateway("provision");
        gateway.loadConfig(SimpleXml.loadXml(TestDatabase.config("provision_jdbc.xml")
            .getBytes("UTF-8")));
        // The gateway is started before use and shut down in stop.
        assertTrue(gateway.startup());

        // Service code 1065 plus the subscribe suffix 9999 gives 10659999. The empty transaction
        // id leaves 0xabc, formatted as 0000000000000abc, as the id. Device 1234 and fee number
        // 13900000001 join into the 15-digit sender, and the content text is the record type.
        Message2 message = load("SubscribeServiceReq", "", "1234", 0);
        assertEquals("10659999", message.getDestination(0));
        assertEquals("0000000000000abc", message.getId());
        assertEquals("123413900000001", message.getSender());
        assertEquals("SubscribeServiceReq", message.getContent().getText());
        // Unsubscribe uses suffix 9998. SyncOrderRelationReq with ActionID 1 gives 106599971, one
        // digit longer. DeliverMessage uses 9996 and keeps LinkID L1 as its link id.
        assertEquals("10659998", load("UnSubscribeServiceReq", "T", null, 0).getDestination(0));
        assertEquals("106599971", load("SyncOrderRelationReq", "T", null, 1).getDestination(0));
        message = load("DeliverMessage", "T", null, 0);
        assertEquals("10659996", message.getDestination(0));
        assertEquals("L1", message.getLinkId());
        // A record type with no suffix yields null instead of a message.
        assertNull(load("OtherReq", "T", null, 0));

        message = new Message2();
        message.setMessageId("T3");
        message.setSender("123413900000001");
        message.setDestinationCount(1);
        // The unsubscribe suffix 9998 comes before the service code here, and saveMessage writes
        // that as an UnSubscribeServiceReq reply.
        message.setDestination(0, "99981065");
        // The statement is the SQL between the save tags of the shipped config; the (?s) flag lets
        // .* span line breaks.
        PreparedStatement ps = db.prepareStatement(TestDatabase.read("provision_jdbc.xml")
            .replaceAll("(?s).*<save>(.*)</save>.*", "$1"));
        // The 15-digit sender splits into DestDeviceID 1234 and FeeUserMSISDN 13900000001.
        gateway.saveMessage(message, ps);
        ResultSet rs = db.createStatement().executeQuery("SELECT * FROM provision_reply");
        rs.next();
        assertEquals("UnSubscribeServiceReq", rs.getString("MsgType"));
        assertEquals("T3", rs.getString("TransactionID"));
        assertEquals("1234", rs.getString("DestDeviceID"));
        assertEquals("13900000001", rs.getString("FeeUserMSISDN"));

        message.setDestination(0, "99961065");
        // With the deliver suffix 9996, saveMessage returns false.
        assertFalse(gateway.saveMessage(message, ps));
    }
}
