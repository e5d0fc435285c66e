/*
 * Runs GsmModemConnection against a GsmModem from the test stubs that serves a pseudo-terminal
 * device in a temporary folder, preloaded with the two PDUs above. Each test gets a new modem and
 * connection. Before each test the device path is configured, the connection is opened and pinged,
 * and a capacity of 10 is expected; after each test both are closed. The tests cover reading and
 * deleting stored messages, submitting and getting a report, and how the modem's error answers
 * become ConnectionException messages.
 */
package com.zalrelia.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.zalrelia.packet.pdu.PduDeliver;
import com.zalrelia.packet.pdu.PduReport;
import com.zalrelia.packet.pdu.PduSubmit;
import com.zalrelia.stubs.GsmModem;

import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * GsmModemConnection on the serial port of the GSM modem stand-in (a socat pseudo-terminal).
 */
public class GsmModemConnectionTest {
    /** "How are you?" from +31641600986, 7-bit, through SMSC +31624000000 */
    private static final String GSM7 = "07911326040000F0040B911346610089F60000208062917314080CC8F71D14969741F977FD07";
    /** UCS2 text from +8613800138000, no SMSC field */
    private static final String UCS2 = "00040D91683108108300F0000842307121436523044F60597D";

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    private GsmModem modem;
    /**
     * JUnit builds a new test instance for each test method, so each test gets a new connection.
     */
    private GsmModemConnection connection = new GsmModemConnection();

    @Before
    public void start() throws Exception {
        // The two PDUs are stored in this order. The first read below is expected from slot 1.
        modem = new GsmModem(dir.getRoot(), new String[] {GSM7, UCS2});
        modem.start();
        Properties settings = new Properties();
        settings.setProperty("device", modem.getDevice().getPath());
        connection.configure(settings);
        connection.open();
        connection.ping();
        assertEquals(10, connection.getCapacity());
    }

    @After
    public void stop() throws Exception {
        connection.close();
        modem.stop();
    }

    /** Each stored message is decoded with its sender and text, and deleted only once decoded. */
    @Test
    public void storedMessagesAreReadDecodedAndDeleted() throws Exception {
        // Trace: available() is 1; readMessage(1) returns the raw hex of GSM7 without removing it;
        // read() decodes it; after that, slot 1 answers ERROR, so the message was deleted once it
        // was decoded.
        assertEquals(1, connection.available());
        assertEquals(GSM7, connection.readMessage(1));
        PduDeliver deliver = (PduDeliver) connection.read();
        assertEquals(1, deliver.sequence);
        assertEquals("+31641600986", deliver.originator);
        assertEquals("How are you?", deliver.text);
        assertEquals("020826193741", deliver.timestamp);
        try {
            connection.readMessage(1);
            fail("slot 1 kept");
        }
        catch (ConnectionException e) {
            assertEquals("ERROR", e.getMessage());
        }

        // The second stored message then becomes available. Once it has been read, available()
        // returns -1.
        assertEquals(1, connection.available());
        deliver = (PduDeliver) connection.read();
        assertEquals("+8613800138000", deliver.originator);
        assertEquals("\u4f60\u597d", deliver.text);
        assertEquals(-1, connection.available());
    }

    /** A submit goes out as its PDU; the modem's message reference comes back in a report. */
    @Test
    public void submitGetsItsMessageReference() throws Exception {
        PduSubmit submit = new PduSubmit();
        submit.destination = "+8613800138000";
        submit.text = "Hello [1]";
        submit.sequence = 7;
        submit.setContext("message 7");
        // The sequence and the context set on the submit are expected back on the report.
        connection.send(submit);
        assertEquals(1, connection.available());
        PduReport report = (PduReport) connection.read();
        assertEquals("OK", report.status);
        // The message reference is the one the modem answered with.
        assertEquals(1, report.messageReference);
        assertEquals(7, report.sequence);
        assertEquals("message 7", report.getContext());
    }

    /** The modem's error line becomes the exception's message, in either error mode. */
    @Test
    public void errorAnswerIsTheMessage() throws Exception {
        try {
            // With verbose errors off, the modem's bare ERROR line is the exception message.
            connection.deleteMessage(11);
            fail("slot 11 deleted");
        }
        catch (ConnectionException e) {
            assertEquals("ERROR", e.getMessage());
        }
        // After this, the same failing delete gives the numbered +CMS ERROR line instead.
        connection.setVerboseErrors(true);
        try {
            connection.deleteMessage(11);
            fail("slot 11 deleted");
        }
        catch (ConnectionException e) {
            assertEquals("+CMS ERROR: 321", e.getMessage());
        }
    }
}
