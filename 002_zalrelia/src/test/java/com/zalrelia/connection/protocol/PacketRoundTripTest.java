/*
 * Opens a loopback socket pair for each test and puts a fresh connection of one protocol class on
 * each end. It sends a login or connect packet and then a submit from one end to the other, one
 * packet at a time in a single thread. roundTrip owns the three sockets and closes them in its
 * finally block. dump turns a packet into the text that both sides are compared by, so every field
 * that dump prints has to survive packing and unpacking.
 */
package com.zalrelia.connection.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalrelia.adapter.stream.SocketAdapter;
import com.zalrelia.coder.Base64Coder;
import com.zalrelia.connection.PacketConnection;
import com.zalrelia.connection.protocol.cmpp.CMPP3Connection;
import com.zalrelia.connection.protocol.cmpp.CMPPConnection;
import com.zalrelia.connection.protocol.cngp.CNGPConnection;
import com.zalrelia.connection.protocol.mpcp.MPCPConnection;
import com.zalrelia.connection.protocol.smgp.SMGPConnection;
import com.zalrelia.connection.protocol.smias.SMIASConnection;
import com.zalrelia.packet.SimplePacket;
import com.zalrelia.packet.cmpp.CMPP3Submit;
import com.zalrelia.packet.cmpp.CMPPConnect;
import com.zalrelia.packet.cmpp.CMPPSubmit;
import com.zalrelia.packet.cngp.CNGPLogin;
import com.zalrelia.packet.cngp.CNGPSubmit;
import com.zalrelia.packet.mpcp.MPCPLogin;
import com.zalrelia.packet.mpcp.MPCPSubmit;
import com.zalrelia.packet.smgp.SMGPLogin;
import com.zalrelia.packet.smgp.SMGPSubmit;
import com.zalrelia.packet.smias.SMIASConnect;
import com.zalrelia.packet.smias.SMIASSubmit;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;

/**
 * Each protocol's login and submit, written by its connection class to a socket and read back by
 * another connection of the same class, come back as the same packet with the same fields.
 */
public class PacketRoundTripTest {

	/**
	 * The content of every submit, thirteen ASCII bytes. Each test sets its length field from
	 * TEXT.length, so length and content agree.
	 */
	private static final byte[] TEXT = "Hello World !".getBytes();
	/**
	 * Sixteen bytes, given as the authenticator of every login and connect packet.
	 */
	private static final byte[] DIGEST = "0123456789abcdef".getBytes();

	private static void roundTrip(PacketConnection writer, PacketConnection reader,
			SimplePacket... packets) throws Exception {
		// Port 0 lets the system pick a free port, and a backlog of 1 is enough for the single
		// client. Binding to loopback keeps the traffic on the host.
		ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		// The connect completes against the listen backlog before accept is called, so one thread
		// can set up both ends without blocking.
		Socket client = new Socket(InetAddress.getLoopbackAddress(), server.getLocalPort());
		Socket accepted = server.accept();
		try {
			writer.open(new SocketAdapter(client));
			reader.open(new SocketAdapter(accepted));
			for (SimplePacket sent : packets) {
				// Taken before writePacket, so the received packet is compared with the packet as
				// the test built it, not as packing may have left it.
				String expected = dump(sent);
				writer.writePacket(sent);
				// Each packet is read right after it is written, so sent and received packets pair
				// up by order.
				SimplePacket received = reader.readPacket();
				// Class equality shows that the reader built the same packet subclass from the
				// bytes.
				assertEquals(sent.getClass(), received.getClass());
				assertEquals(sent.command, received.command);
				assertEquals(sent.sequence, received.sequence);
				assertEquals(expected, dump(received));
			}
		} finally {
			client.close();
			accepted.close();
			server.close();
		}
	}

	/**
	 * The PrintWriter is flushed before the buffer is read. The non-empty check stops two empty
	 * dumps from passing as equal in roundTrip.
	 */
	private static String dump(SimplePacket packet) {
		StringWriter text = new StringWriter();
		PrintWriter writer = new PrintWriter(text);
		packet.dump(writer);
		writer.flush();
		assertTrue(text.toString().length() > 0);
		return text.toString();
	}

	/**
	 * Returns the object it was given, so it can be called inline in a roundTrip argument list.
	 * cmpp3 passes a CMPP3Submit and casts the result back.
	 */
	private static CMPPSubmit fill(CMPPSubmit submit) {
		// Each of the eight bytes differs, so a swapped or shifted byte changes the dump.
		submit.msg_id = 0x0102030405060708L;
		submit.pk_total = 2;
		submit.pk_number = 1;
		submit.registered_delivery = 1;
		submit.service_id = "HELP";
		submit.fee_user_type = 2;
		submit.fee_terminal_id = "13900000001";
		submit.tp_pid = 4;
		submit.tp_udhi = 5;
		submit.msg_fmt = 15;
		submit.msg_src = "044022";
		submit.fee_type = "01";
		submit.fee_code = "000010";
		submit.valid_time = "0612011200000032+";
		submit.at_time = "0612011000000032+";
		submit.src_terminal_id = "9999";
		// two numbers, which come back in the order they were given
		submit.dest_usr_tl = 2;
		submit.dest_terminal_id = new String[] {"13900000000", "13900000001"};
		submit.msg_content = TEXT;
		submit.msg_length = TEXT.length;
		submit.reserve = "12345678";
		return submit;
	}

	@Test
	public void cmpp() throws Exception {
		// Sequence 1 for the connect and 2 for the submit; roundTrip checks that each comes back
		// unchanged.
		CMPPConnect connect = new CMPPConnect(1);
		connect.source_addr = "044022";
		connect.authenticator_sp = DIGEST;
		connect.timestamp = 1217120000;
		roundTrip(new CMPPConnection(), new CMPPConnection(), connect, fill(new CMPPSubmit(2)));
	}

	@Test
	public void cmpp3() throws Exception {
		CMPPConnect connect = new CMPPConnect(1);
		// Only this connect sets version, here to 0x30; the cmpp test keeps whatever
		// CMPPConnect(1) sets.
		connect.version = 0x30;
		connect.source_addr = "333";
		connect.authenticator_sp = DIGEST;
		connect.timestamp = 1217120000;
		// fill is declared on CMPPSubmit, so the cast recovers the subclass for link_id and
		// dest_terminal_type.
		CMPP3Submit submit = (CMPP3Submit) fill(new CMPP3Submit(2));
		submit.link_id = "01234567890123456789";
		// pseudo numbers: 32 bytes each, given as Base64
		submit.dest_terminal_type = 1;
		// Each 32-byte string encodes to 44 Base64 characters, eleven groups of four. The last
		// group ends in one '=' because 32 mod 3 is 2.
		submit.dest_terminal_id = new String[] {Base64Coder.encode("0123456789abcdef0123456789abcdef".getBytes()),
			Base64Coder.encode("fedcba9876543210fedcba9876543210".getBytes())};
		roundTrip(new CMPP3Connection(), new CMPP3Connection(), connect, submit);
	}

	@Test
	public void cngp() throws Exception {
		CNGPLogin login = new CNGPLogin(1);
		login.client_id = "333";
		login.authenticator_client = DIGEST;
		login.login_mode = 2;
		login.timestamp = 1217120000;
		CNGPSubmit submit = new CNGPSubmit(2);
		submit.sp_id = "044022";
		submit.sub_type = 2;
		submit.need_report = 1;
		submit.service_id = "HELP";
		submit.fee_type = "01";
		submit.fee_user_type = 1;
		submit.fee_code = "000010";
		submit.msg_fmt = 15;
		submit.valid_time = "061201120000032+";
		submit.at_time = "061201100000032+";
		submit.src_term_id = "9999";
		submit.charge_term_id = "13900000001";
		// The count is set to match the two-element array, as in each multi-destination submit
		// here.
		submit.dest_term_id_count = 2;
		submit.dest_term_id = new String[] {"13900000000", "13900000001"};
		submit.msg_content = TEXT;
		submit.msg_length = TEXT.length;
		roundTrip(new CNGPConnection(), new CNGPConnection(), login, submit);
	}

	@Test
	public void smgp() throws Exception {
		SMGPLogin login = new SMGPLogin(1);
		login.client_id = "ACCOUNT";
		login.authenticator_client = DIGEST;
		login.login_mode = 2;
		login.timestamp = 1217120000;
		SMGPSubmit submit = new SMGPSubmit(2);
		submit.msg_type = 6;
		submit.need_report = 1;
		submit.service_id = "HELP";
		submit.fee_type = "01";
		submit.fee_code = "000010";
		submit.fixed_fee = "000020";
		submit.msg_fmt = 15;
		submit.valid_time = "061201120000032+";
		submit.at_time = "061201100000032+";
		submit.src_term_id = "9999";
		submit.charge_term_id = "13800000001";
		submit.dest_term_id_count = 2;
		submit.dest_term_id = new String[] {"13800000000", "13800000001"};
		submit.msg_content = TEXT;
		submit.msg_length = TEXT.length;
		submit.reserve = "12345678";
		roundTrip(new SMGPConnection(), new SMGPConnection(), login, submit);
	}

	@Test
	public void smias() throws Exception {
		SMIASConnect connect = new SMIASConnect(1);
		connect.source_addr = "044022";
		connect.authenticator_sp = DIGEST;
		connect.bind_type = 2;
		connect.timestamp = 994573501;
		SMIASSubmit submit = new SMIASSubmit(2);
		submit.sp_id = "044022";
		submit.service_type = "HELP";
		submit.fee_type = 2;
		submit.info_fee = 10;
		submit.protocol_id = 3;
		submit.message_mode = 1;
		submit.validity_period = "061201120000032+";
		submit.schedule = "061201100000032+";
		submit.fee_user_type = 2;
		submit.fee_user = "13900000001";
		submit.source_address = "9999";
		submit.count_of_destination = 2;
		submit.destination_address = new String[] {"13900000000", "13900000001"};
		submit.data_coding = 15;
		submit.short_message = TEXT;
		submit.sm_length = TEXT.length;
		roundTrip(new SMIASConnection(), new SMIASConnection(), connect, submit);
	}

	@Test
	public void mpcp() throws Exception {
		MPCPLogin login = new MPCPLogin(1);
		login.source_addr = "044022";
		login.authenticator_sp = DIGEST;
		login.bind_type = 2;
		login.timestamp = 994573501;
		MPCPSubmit submit = new MPCPSubmit(2);
		submit.sp_id = "044022";
		submit.service_type = "HELP";
		submit.fee_type = 2;
		submit.info_fee = 10;
		submit.protocol_id = 3;
		submit.message_mode = 1;
		submit.validity_period = "061201120000032+";
		submit.schedule = "061201100000032+";
		submit.fee_user_type = 2;
		submit.fee_user = "13900000001";
		submit.source_address = "9999";
		// MPCPSubmit takes a single destination String, so no count field is set in this test.
		submit.destination_address = "13900000000";
		submit.mo_message_id = "0123456789";
		submit.delivery_time = "0612011000000";
		submit.digest = "digest";
		submit.data_coding = 15;
		submit.short_message = TEXT;
		submit.sm_length = TEXT.length;
		// Each test opens its own sockets and connections, so the six tests share no state and can
		// run in any order.
		roundTrip(new MPCPConnection(), new MPCPConnection(), login, submit);
	}
}
