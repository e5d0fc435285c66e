/*
 * Exercises PacketGateway through a test subclass whose requests never reach a session, so
 * unanswered requests time out, are retried and end as a status or are dropped. Messages go in
 * with sendMessage and come out of the transmitter as requests. Tests then feed responses and
 * report requests back through onResponse and onRequest, and read the outcome with readMessage or
 * popMessage. Each test gets a freshly started gateway with a forbidden word, one transmit retry
 * and 300 ms index timeouts, and shuts it down afterwards.
 */
package com.zalrelia.gateway.packet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.zalrelia.SimpleXml;
import com.zalrelia.message.Message2;
import com.zalrelia.message.MessageLink;
import com.zalrelia.packet.Packet2;
import com.zalrelia.packet.PacketAddress;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The engine's rules, on a gateway whose packets carry a text, a report flag and a correlation id. */
public class PacketGatewayTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    private TestGateway gateway;

    /**
     * Carries what buildMessage copies into a message: its text, whether it is a report, and its
     * correlation id.
     */
    static class TestPacket extends Packet2 {
        String text = "hello";
        boolean report;
        String correlation;

        TestPacket(int command) {
            super(command);
        }

        /** A request finds no session for 300 ms rather than 60 s. */
        public void setTimeout(long deadline) {
            // A positive deadline becomes now plus 300 ms; zero or negative values pass through
            // unchanged.
            super.setTimeout(deadline > 0 ? System.currentTimeMillis() + 300 : deadline);
        }
    }

    static class TestGateway extends PacketGateway {
        /**
         * Counts createRequest calls, retries included; passes uses it to know when to stop.
         */
        int requests;

        TestGateway() {
            super(0x12010000, "gw");
        }

        protected Packet2 createRequest(Message2 m) {
            requests++;
            TestPacket req = new TestPacket(5);
            preparePacket(req);
            return req;
        }

        /**
         * Every message built from an inbound packet gets the packet's text, report flag and
         * correlation id, plus report count 3 and two links, as the multipart messages of these
         * tests have.
         */
        protected Message2 buildMessage(Packet2 req) {
            Message2 m = super.buildMessage(req);
            TestPacket packet = (TestPacket) req;
            m.getContent().setData(packet.text.getBytes());
            m.setReport(packet.report);
            m.setCorrelationId(packet.correlation);
            m.setReportCount(3);
            m.addLink(new MessageLink());
            m.addLink(new MessageLink());
            return m;
        }
    }

    @Before
    public void start() throws Exception {
        gateway = new TestGateway();
        gateway.setDirectory(dir.getRoot());
        // The filter refuses text containing casino, transmit retry 1 allows one resend, and both
        // index timeouts are 300 ms.
        gateway.loadConfig(SimpleXml.loadXml(("<gateway name=\"gw\" type=\"idmp\"><filter><word>casino</word></filter>" +
            "<transmit retry=\"1\"><index timeout=\"300\"/></transmit><receive><index timeout=\"300\"/></receive>" +
            "</gateway>").getBytes("UTF-8")));
        assertTrue(gateway.startup());
    }

    @After
    public void stop() {
        gateway.shutdown();
    }

    /**
     * links is the number of MessageLink entries; the tests use 2 for a multipart message and 1
     * for a plain one.
     */
    private static Message2 message(String id, int links, String correlation) {
        Message2 m = new Message2();
        m.setMessageId(id);
        m.setCorrelationId(correlation);
        for (int i = 0; i < links; i++) {
            m.addLink(new MessageLink());
        }
        return m;
    }

    /** Hands the message in and takes its request out of the transmitter. */
    private Packet2 transmit(Message2 m) {
        gateway.sendMessage(m);
        assertTrue(gateway.getTransmitter().canSend());
        return gateway.getTransmitter().take();
    }

    /**
     * The response copies the request's address id, which lets the gateway pair it with its
     * request. result goes into error, where 0 is success.
     */
    private static TestPacket response(Packet2 req, int result) {
        TestPacket res = new TestPacket(0x80000005);
        res.error = result;
        res.setAddress(new PacketAddress());
        res.getAddress().setId(req.getAddress().getId());
        return res;
    }

    /**
     * Command 7 with the report flag set; the correlation id ties it to the sent message with the
     * same id.
     */
    private static TestPacket report(String correlation) {
        TestPacket report = new TestPacket(7);
        report.report = true;
        report.correlation = correlation;
        return report;
    }

    /** Runs passes for up to the time, until the gateway made that many requests. */
    private void passes(long millis, int requests) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (gateway.requests < requests && System.currentTimeMillis() < end) {
            assertTrue(gateway.process());
            Thread.sleep(5);
        }
    }

    @Test
    public void requestWithNoSessionIsRetriedThenTurnsIntoNoPortOrIsDiscarded() throws Exception {
        Message2 multipart = message("m1", 2, null);
        gateway.sendMessage(multipart);
        gateway.sendMessage(message("m2", 1, null));
        // each gets one retry (transmit retry 1), so four requests, then the status or nothing
        passes(20000, 4);
        assertEquals(4, gateway.requests);
        // Integer.MAX_VALUE is never reached, so this runs passes for the whole second, long
        // enough for the last 300 ms timeouts to expire.
        passes(1000, Integer.MAX_VALUE);
        // The message read back is the multipart one.
        assertSame(multipart, gateway.readMessage());
        assertEquals("NO PORT", multipart.getStatus());
        assertNull(gateway.readMessage());
    }

    @Test
    public void forbiddenWordRefusesMultipartWithForbidnAndCleanTextIsDelivered() {
        TestPacket req = new TestPacket(5);
        req.text = "win at casino";
        // onRequest still returns true for refused text. The refused message is not readable, but
        // popMessage hands it out.
        assertTrue(gateway.onRequest(req));
        assertFalse(gateway.isReady());
        Message2 refused = gateway.popMessage();
        assertEquals("FORBIDN", refused.getStatus());
        // the refused request no longer holds the receiver's window
        StringWriter flow = new StringWriter();
        gateway.getReceiver().dump(new PrintWriter(flow));
        // The dump text is the failure message, so a wrong window count shows in the test output.
        assertTrue(flow.toString(), flow.toString().contains("open = 0/"));

        req = new TestPacket(5);
        // The same command with the default text hello passes the filter and is readable at once.
        assertTrue(gateway.onRequest(req));
        assertEquals("hello", gateway.readMessage().getContent().getText());
    }

    @Test
    public void responseResultGivesDelivrdOrErrStatus() {
        Message2 good = message("m1", 2, null);
        // transmit pulls the queued request, and result 0 turns the message DELIVRD.
        assertTrue(gateway.onResponse(response(transmit(good), 0)));
        assertSame(good, gateway.readMessage());
        assertEquals("DELIVRD", good.getStatus());

        Message2 bad = message("m2", 2, null);
        // A non-zero result becomes ERR plus four hex digits: 0x45 gives ERR0045.
        assertTrue(gateway.onResponse(response(transmit(bad), 0x45)));
        assertSame(bad, gateway.readMessage());
        assertEquals("ERR0045", bad.getStatus());
    }

    @Test
    public void reportBeforeResponseIsMergedIntoTheMessage() {
        Message2 m = message("m1", 2, "c1");
        Packet2 req = transmit(m);
        // With correlation c1 the report matches the message still awaiting its response, so
        // nothing is ready yet.
        assertTrue(gateway.onRequest(report("c1")));
        assertFalse(gateway.isReady());

        assertTrue(gateway.onResponse(response(req, 0)));
        assertSame(m, gateway.readMessage());
        // The 3 matches the report count buildMessage sets on the report's message, and the report
        // also sets the done time.
        assertEquals(3, m.getErrorCode());
        assertNotNull(m.getDoneTime());
    }

    @Test
    public void responseBeforeReportDeliversTheMessageOnceItsReportComes() {
        Message2 m = message("m1", 2, "c1");
        // Response first: the message is held, not readable, until its report arrives.
        assertTrue(gateway.onResponse(response(transmit(m), 0)));
        assertFalse(gateway.isReady());

        assertTrue(gateway.onRequest(report("c1")));
        assertSame(m, gateway.readMessage());
        assertEquals(3, m.getErrorCode());
        assertNotNull(m.getDoneTime());

        // the message was paired once: a second report waits for an original of its own
        assertTrue(gateway.onRequest(report("c1")));
        assertFalse(gateway.isReady());
    }
}
