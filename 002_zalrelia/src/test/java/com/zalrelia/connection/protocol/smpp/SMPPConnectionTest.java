/*
 * Drives SMPPAPI against a hand-written peer on SMPPConnection, and checks a raw SMPP frame read
 * directly. In the main test the peer runs on its own thread inside a FutureTask: it answers the
 * bind, acknowledges the submit, sends a delivery report, then reads the report's response and the
 * unbind, answers the unbind and returns the four packets it read. The test thread meanwhile
 * connects, submits, reads the acknowledgement and the report, answers the report and closes, then
 * compares both sides. Two shorter tests check that a bind with an overlong password is never
 * written and that an alert notification is parsed.
 */
package com.zalrelia.connection.protocol.smpp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalrelia.adapter.stream.SocketAdapter;
import com.zalrelia.api.SMPPAPI;
import com.zalrelia.packet.smpp.*;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * SMPPAPI, as its main joins it, against a peer on an SMPPConnection over a loopback socket.
 */
public class SMPPConnectionTest {

	@Test
	public void bindSubmitDeliverReadBackEqual() throws Exception {
		final ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		// The constructor argument sets the sequence, as the 77 given to the deliver below is read
		// back; 1 matches the bind's expected sequence.
		final SMPPBindTransceiverResponse bound = new SMPPBindTransceiverResponse(1);
		bound.system_id = "SMSC";
		final SMPPSubmitSMResponse accepted = new SMPPSubmitSMResponse();
		accepted.message_id = "0000002a";
		final SMPPDeliverSM report = new SMPPDeliverSM(77);
		report.source = new SMPPSMEAddress("13900000000");
		report.destination = new SMPPSMEAddress("9999");
		report.registered_delivery = 1;
		report.id = "0000002a";
		report.submit_date = "0701011200";
		report.done_date = "0701011201";
		report.stat = "DELIVRD";
		report.err = "000";
		report.short_message = "Hello World !".getBytes("US-ASCII");
		FutureTask<List<SMPPPacket>> peer = new FutureTask<List<SMPPPacket>>(() -> {
			List<SMPPPacket> read = new ArrayList<SMPPPacket>();
			try (Socket socket = server.accept()) {
				SMPPConnection connection = new SMPPConnection();
				connection.open(new SocketAdapter(socket));
				read.add((SMPPPacket) connection.readPacket());
				connection.writePacket(bound);
				read.add((SMPPPacket) connection.readPacket());
				// The submit's sequence is known only once it has been read, so the
				// acknowledgement copies it and SMPPAPI receives a response matching its submit.
				accepted.sequence = read.get(1).sequence;
				connection.writePacket(accepted);
				connection.writePacket(report);
				read.add((SMPPPacket) connection.readPacket());
				read.add((SMPPPacket) connection.readPacket());
				// The unbind response echoes the unbind's sequence; read.get(3) is the unbind
				// because the deliver response is read before it.
				connection.writePacket(new SMPPUnbindResponse(read.get(3).sequence));
			}
			return read;
		});
		new Thread(peer).start();

		SMPPAPI api = new SMPPAPI("logica", "9999", "333", "PASSWORD");
		// connect's bind is the first packet the peer reads, and true is expected once the peer
		// has answered it.
		assertTrue(api.connect("127.0.0.1", server.getLocalPort()));
		SMPPSubmitSM submit = new SMPPSubmitSM(api.nextSequence());
		submit.service_type = "HELP";
		submit.source = new SMPPSMEAddress("9999");
		submit.destination = new SMPPSMEAddress("13900000000");
		submit.registered_delivery = 1;
		submit.short_message = "Hello World !".getBytes("US-ASCII");
		submit.sm_length = submit.short_message.length;
		api.writePacket(submit);
		SMPPSubmitSMResponse result = (SMPPSubmitSMResponse) api.readPacket();
		SMPPDeliverSM deliver = (SMPPDeliverSM) api.readPacket();
		api.writePacket(new SMPPDeliverSMResponse(deliver.sequence));
		// Closing is expected to send the unbind, the fourth packet the peer reads before it
		// answers and returns.
		api.close();
		// get waits at most 10 seconds for the peer and rethrows here any failure the peer thread
		// hit.
		List<SMPPPacket> read = peer.get(10, TimeUnit.SECONDS);
		server.close();

		SMPPBindTransceiver bind = (SMPPBindTransceiver) read.get(0);
		assertEquals(1, bind.sequence);
		assertEquals("333", bind.system_id);
		assertEquals("PASSWORD", bind.password);
		assertEquals("logica", bind.system_type);
		assertEquals(0x33, bind.interface_version);

		SMPPSubmitSM submitted = (SMPPSubmitSM) read.get(1);
		assertEquals(submit.sequence, submitted.sequence);
		assertEquals("HELP", submitted.service_type);
		assertEquals("9999", submitted.source.address);
		assertEquals("13900000000", submitted.destination.address);
		assertEquals(1, submitted.registered_delivery);
		assertEquals(13, submitted.sm_length);
		assertArrayEquals(submit.short_message, submitted.short_message);

		assertEquals(accepted.sequence, result.sequence);
		assertEquals("0000002a", result.message_id);

		assertEquals(77, deliver.sequence);
		assertEquals("13900000000", deliver.source.address);
		assertEquals("9999", deliver.destination.address);
		assertEquals(1, deliver.registered_delivery);
		assertArrayEquals(report.short_message, deliver.short_message);
		assertEquals("0000002a", deliver.id);
		assertEquals("0701011200", deliver.submit_date);
		assertEquals("0701011201", deliver.done_date);
		assertEquals("DELIVRD", deliver.stat);
		assertEquals("000", deliver.err);
		// Only the first ten bytes of the 13-byte message, Hello Worl, are expected in text, while
		// short_message comes back whole.
		assertEquals("Hello Worl", new String(deliver.text, "US-ASCII"));

		assertEquals(77, read.get(2).sequence);
		assertTrue(read.get(2) instanceof SMPPDeliverSMResponse);
		assertTrue(read.get(3) instanceof SMPPUnbind);
	}

	@Test
	public void bindWithOverlongPasswordIsNotSent() throws Exception {
		ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		// PASSWORD9 has nine characters, one more than the PASSWORD that binds in the first test.
		SMPPAPI api = new SMPPAPI("logica", "9999", "333", "PASSWORD9");
		// The TCP connection is still made and waits in the backlog, which is why accept below
		// succeeds after connect has returned false.
		assertFalse(api.connect("127.0.0.1", server.getLocalPort()));
		try (Socket socket = server.accept()) {
			api.close();
			// The timeout turns a read that would block into SocketTimeoutException; -1 means the
			// stream ended with no byte sent, so no bind went out.
			socket.setSoTimeout(5000);
			assertEquals(-1, socket.getInputStream().read());
		}
		server.close();
	}

	@Test
	public void alertNotificationFromTheSmscIsRead() throws Exception {
		ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		Socket smsc = new Socket("127.0.0.1", server.getLocalPort());
		SMPPConnection connection = new SMPPConnection();
		connection.open(new SocketAdapter(server.accept()));
		server.close();
		// alert_notification is command_id 0x00000102; header only, sequence 5
		smsc.getOutputStream().write(new byte[] {0, 0, 0, 16, 0, 0, 1, 2, 0, 0, 0, 0, 0, 0, 0, 5});
		SMPPPacket read = (SMPPPacket) connection.readPacket();
		connection.close();
		smsc.close();
		assertTrue(read instanceof SMPPAlertNotification);
		assertEquals(5, read.sequence);
	}
}
