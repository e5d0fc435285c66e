/*
 * start binds a ServerSocket to a system-chosen loopback port (port 0, backlog 50), runs the
 * SmsCenter's serve loop on a daemon thread and returns the port for the client's connect. The
 * socket is kept in a field so the @After method can close it once each test ends. The report is
 * read straight after the submit response, so each submitting test needs the centre to send the
 * response first, or the casts fail. Every submitting test except sgip ties the report to the
 * submit through the message ID the submit response carried; sgip uses the submit's sequence
 * number instead and checks state 0 where the others check DELIVRD. cmppWrongPasswordIsRefused
 * only checks that connect returns false when the client's password differs from the one the
 * centre was started with.
 */
package com.zalrelia.stubs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalrelia.api.CMPP3API;
import com.zalrelia.api.CMPPAPI;
import com.zalrelia.api.CNGPAPI;
import com.zalrelia.api.MPCPAPI;
import com.zalrelia.api.SGIPAPI;
import com.zalrelia.api.SMGPAPI;
import com.zalrelia.api.SMIASAPI;
import com.zalrelia.api.SMPPAPI;
import com.zalrelia.packet.cmpp.CMPP3Deliver;
import com.zalrelia.packet.cmpp.CMPP3DeliverResponse;
import com.zalrelia.packet.cmpp.CMPP3Submit;
import com.zalrelia.packet.cmpp.CMPP3SubmitResponse;
import com.zalrelia.packet.cmpp.CMPPDeliver;
import com.zalrelia.packet.cmpp.CMPPDeliverResponse;
import com.zalrelia.packet.cmpp.CMPPSubmit;
import com.zalrelia.packet.cmpp.CMPPSubmitResponse;
import com.zalrelia.packet.cngp.CNGPDeliver;
import com.zalrelia.packet.cngp.CNGPDeliverResponse;
import com.zalrelia.packet.cngp.CNGPSubmit;
import com.zalrelia.packet.cngp.CNGPSubmitResponse;
import com.zalrelia.packet.mpcp.MPCPDeliver;
import com.zalrelia.packet.mpcp.MPCPDeliverResponse;
import com.zalrelia.packet.mpcp.MPCPSubmit;
import com.zalrelia.packet.mpcp.MPCPSubmitResponse;
import com.zalrelia.packet.sgip.SGIPReport;
import com.zalrelia.packet.sgip.SGIPReportResponse;
import com.zalrelia.packet.sgip.SGIPSubmit;
import com.zalrelia.packet.sgip.SGIPSubmitResponse;
import com.zalrelia.packet.smgp.SMGPDeliver;
import com.zalrelia.packet.smgp.SMGPDeliverResponse;
import com.zalrelia.packet.smgp.SMGPSubmit;
import com.zalrelia.packet.smgp.SMGPSubmitResponse;
import com.zalrelia.packet.smias.SMIASDeliver;
import com.zalrelia.packet.smias.SMIASDeliverResponse;
import com.zalrelia.packet.smias.SMIASSubmit;
import com.zalrelia.packet.smias.SMIASSubmitResponse;
import com.zalrelia.packet.smpp.SMPPDeliverSM;
import com.zalrelia.packet.smpp.SMPPDeliverSMResponse;
import com.zalrelia.packet.smpp.SMPPSMEAddress;
import com.zalrelia.packet.smpp.SMPPSubmitSM;
import com.zalrelia.packet.smpp.SMPPSubmitSMResponse;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.After;
import org.junit.Test;

/**
 * Each API client's job against the SMS centre stand-in: log in, submit one message asking for
 * a report (fields as the API's main sets them), read the submit response and the report,
 * answer it and log out.
 */
public class SmsCenterTest
{
	private static final byte[] TEXT	= "Hello World !".getBytes();
	
	private ServerSocket server;
	
	private int start(String protocol, String account, String password)
		throws Exception
	{
		this.server	= new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		
		final SmsCenter center	= new SmsCenter(protocol, account, password);
		Thread thread	= new Thread(new Runnable() { public void run() { center.serve(server); } });
		thread.setDaemon(true);
		thread.start();
		
		return this.server.getLocalPort();
	}
	
	@After
	public void stop()
		throws Exception
	{
		this.server.close();
	}
	
	@Test
	public void cmpp()
		throws Exception
	{
		CMPPAPI api	= new CMPPAPI("044022", "9999", "333", "PASSWORD");
		assertTrue(api.connect("127.0.0.1", start("cmpp", "333", "PASSWORD")));
		
		CMPPSubmit submit	= new CMPPSubmit(api.nextSequence());
		submit.pk_total				= 1;
		submit.pk_number			= 1;
		submit.registered_delivery	= 1;
		submit.service_id			= "HELP";
		submit.msg_src				= "044022";
		submit.src_terminal_id		= "9999";
		submit.dest_usr_tl			= 1;
		submit.dest_terminal_id		= new String[] {"13900000000"};
		submit.msg_content			= TEXT;
		submit.msg_length			= TEXT.length;
		api.writePacket(submit);
		
		CMPPSubmitResponse response	= (CMPPSubmitResponse)api.readPacket();
		CMPPDeliver report			= (CMPPDeliver)api.readPacket();
		CMPPDeliverResponse resp2	= new CMPPDeliverResponse(report.sequence);
		resp2.msg_id	= report.msg_id;
		api.writePacket(resp2);
		api.close();
		
		assertEquals(0, response.result);
		assertEquals(1, report.registered_delivery);
		assertEquals(response.msg_id, report.submit_id);
		assertEquals("DELIVRD", report.status);
		assertEquals("13900000000", report.dest_terminal_id);
	}
	
	@Test
	public void cmppWrongPasswordIsRefused()
		throws Exception
	{
		CMPPAPI api	= new CMPPAPI("044022", "9999", "333", "WRONG");
		assertFalse(api.connect("127.0.0.1", start("cmpp", "333", "PASSWORD")));
		api.close();
	}
	
	@Test
	public void cmpp3()
		throws Exception
	{
		CMPP3API api	= new CMPP3API("044022", "9999", "333", "PASSWORD");
		assertTrue(api.connect("127.0.0.1", start("cmpp3", "333", "PASSWORD")));
		
		CMPP3Submit submit	= new CMPP3Submit(api.nextSequence());
		submit.pk_total				= 1;
		submit.pk_number			= 1;
		submit.registered_delivery	= 1;
		submit.service_id			= "HELP";
		submit.msg_src				= "044022";
		submit.src_terminal_id		= "9999";
		submit.dest_usr_tl			= 1;
		submit.dest_terminal_id		= new String[] {"13900000000"};
		submit.msg_content			= TEXT;
		submit.msg_length			= TEXT.length;
		submit.link_id				= "012345678901234567890";
		api.writePacket(submit);
		
		CMPP3SubmitResponse response	= (CMPP3SubmitResponse)api.readPacket();
		CMPP3Deliver report				= (CMPP3Deliver)api.readPacket();
		CMPP3DeliverResponse resp2		= new CMPP3DeliverResponse(report.sequence);
		resp2.msg_id	= report.msg_id;
		api.writePacket(resp2);
		api.close();
		
		assertEquals(0, response.result);
		assertEquals(response.msg_id, report.submit_id);
		assertEquals("DELIVRD", report.status);
		assertEquals("13900000000", report.dest_terminal_id);
	}
	
	@Test
	public void cngp()
		throws Exception
	{
		CNGPAPI api	= new CNGPAPI("044022", "9999", "333", "PASSWORD");
		assertTrue(api.connect("127.0.0.1", start("cngp", "333", "PASSWORD")));
		
		CNGPSubmit submit	= new CNGPSubmit(api.nextSequence());
		submit.sp_id				= "044022";
		submit.sub_type				= 2;
		submit.need_report			= 1;
		submit.service_id			= "HELP";
		submit.src_term_id			= "9999";
		submit.dest_term_id_count	= 1;
		submit.dest_term_id			= new String[] {"13900000000"};
		submit.msg_content			= TEXT;
		submit.msg_length			= TEXT.length;
		api.writePacket(submit);
		
		CNGPSubmitResponse response	= (CNGPSubmitResponse)api.readPacket();
		CNGPDeliver report			= (CNGPDeliver)api.readPacket();
		CNGPDeliverResponse resp2	= new CNGPDeliverResponse(report.sequence);
		resp2.msg_id	= report.msg_id;
		api.writePacket(resp2);
		api.close();
		
		assertEquals(0, response.error);
		assertEquals(1, report.is_report);
		assertArrayEquals(response.msg_id, report.id);
		assertEquals("DELIVRD", report.stat);
		assertEquals("13900000000", report.src_term_id);
	}
	
	@Test
	public void smgp()
		throws Exception
	{
		SMGPAPI api	= new SMGPAPI("ENTERPRISE_CODE", "9999", "ACCOUNT", "PASSWORD");
		assertTrue(api.connect("127.0.0.1", start("smgp", "ACCOUNT", "PASSWORD")));
		
		SMGPSubmit submit	= new SMGPSubmit(api.nextSequence());
		submit.msg_type				= 3;
		submit.need_report			= 1;
		submit.service_id			= "HELP";
		submit.src_term_id			= "9999";
		submit.dest_term_id_count	= 1;
		submit.dest_term_id			= new String[] {"13800000000"};
		submit.msg_content			= TEXT;
		submit.msg_length			= TEXT.length;
		submit.reserve				= null;
		api.writePacket(submit);
		
		SMGPSubmitResponse response	= (SMGPSubmitResponse)api.readPacket();
		SMGPDeliver report			= (SMGPDeliver)api.readPacket();
		SMGPDeliverResponse resp2	= new SMGPDeliverResponse(report.sequence);
		resp2.msg_id	= report.msg_id;
		api.writePacket(resp2);
		api.close();
		
		assertEquals(0, response.status);
		assertEquals(1, report.is_report);
		assertArrayEquals(response.msg_id, report.id);
		assertEquals("DELIVRD", report.stat);
		assertEquals("13800000000", report.src_term_id);
	}
	
	@Test
	public void sgip()
		throws Exception
	{
		SGIPAPI api	= new SGIPAPI("0270", "044022", "9999", "333", "PASSWORD");
		assertTrue(api.connect("127.0.0.1", start("sgip", "333", "PASSWORD")));
		
		SGIPSubmit submit	= new SGIPSubmit(api.nextSequence());
		submit.sp_number			= "9999";
		submit.user_count			= 1;
		submit.user_number			= new String[] {"13000000000"};
		submit.corporation_id		= "044022";
		submit.service_type			= "HELP";
		submit.mo_relate_to_mt_flag	= 2;
		submit.report_flag			= 1;
		submit.message_content		= TEXT;
		submit.message_length		= TEXT.length;
		api.writePacket(submit);
		
		SGIPSubmitResponse response	= (SGIPSubmitResponse)api.readPacket();
		SGIPReport report			= (SGIPReport)api.readPacket();
		api.writePacket(new SGIPReportResponse(report.sequence));
		api.close();
		
		assertEquals(0, response.result);
		assertEquals(submit.sequence, response.sequence);
		assertEquals(submit.sequence, report.submit_sequence_id);
		assertEquals(0, report.state);
		assertEquals("13000000000", report.user_number);
	}
	
	@Test
	public void smpp()
		throws Exception
	{
		SMPPAPI api	= new SMPPAPI("logica", "9999", "333", "PASSWORD");
		assertTrue(api.connect("127.0.0.1", start("smpp", "333", "PASSWORD")));
		
		SMPPSubmitSM submit	= new SMPPSubmitSM(api.nextSequence());
		submit.service_type			= "HELP";
		submit.registered_delivery	= 1;
		submit.source				= new SMPPSMEAddress("9999");
		submit.destination			= new SMPPSMEAddress("13900000000");
		submit.short_message		= TEXT;
		submit.sm_length			= TEXT.length;
		api.writePacket(submit);
		
		SMPPSubmitSMResponse response	= (SMPPSubmitSMResponse)api.readPacket();
		SMPPDeliverSM report			= (SMPPDeliverSM)api.readPacket();
		api.writePacket(new SMPPDeliverSMResponse(report.sequence));
		api.close();
		
		assertEquals(0, response.error);
		assertEquals(response.message_id, report.id);
		assertEquals("DELIVRD", report.stat);
		assertEquals("13900000000", report.source.address);
	}
	
	@Test
	public void smias()
		throws Exception
	{
		SMIASAPI api	= new SMIASAPI("044022", "9999", "333", "<password>");
		assertTrue(api.connect("127.0.0.1", start("smias", "333", "<password>")));
		
		SMIASSubmit submit	= new SMIASSubmit(api.nextSequence());
		submit.sp_id				= "044022";
		submit.service_type			= "HELP";
		submit.message_mode			= 1;
		submit.source_address		= "9999";
		submit.count_of_destination	= 1;
		submit.destination_address	= new String[] {"13900000000"};
		submit.short_message		= TEXT;
		submit.sm_length			= TEXT.length;
		api.writePacket(submit);
		
		SMIASSubmitResponse response	= (SMIASSubmitResponse)api.readPacket();
		SMIASDeliver report				= (SMIASDeliver)api.readPacket();
		api.writePacket(new SMIASDeliverResponse(report.sequence));
		api.close();
		
		assertEquals(0, response.error);
		assertEquals(1, report.message_mode);
		assertEquals(response.message_id, report.message_id);
		assertEquals("DELIVRD", report.status);
		assertEquals("13900000000", report.source_address);
	}
	
	@Test
	public void mpcp()
		throws Exception
	{
		MPCPAPI api	= new MPCPAPI("044022", "9999", "333", "PASSWORD");
		assertTrue(api.connect("127.0.0.1", start("mpcp", "333", "PASSWORD")));
		
		MPCPSubmit submit	= new MPCPSubmit(api.nextSequence());
		submit.sp_id				= "044022";
		submit.service_type			= "HELP";
		submit.message_mode			= 1;
		submit.source_address		= "9999";
		submit.destination_address	= "13900000000";
		submit.short_message		= TEXT;
		submit.sm_length			= TEXT.length;
		api.writePacket(submit);
		
		MPCPSubmitResponse response	= (MPCPSubmitResponse)api.readPacket();
		MPCPDeliver report			= (MPCPDeliver)api.readPacket();
		api.writePacket(new MPCPDeliverResponse(report.sequence));
		api.close();
		
		assertEquals(0, response.error);
		assertEquals(1, report.message_mode);
		assertEquals(response.message_id, report.submit_id);
		assertEquals("DELIVRD", report.status);
		assertEquals("13900000000", report.source_address);
	}
}
