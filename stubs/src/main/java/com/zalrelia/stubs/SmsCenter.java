/*
 * Answers as the SMS centre for one of the eight protocols in PROTOCOLS. serve() hands each
 * accepted socket to the Link that createLink picks. The Link's run() reads the login first, then
 * passes every later packet to process() until the logout has been answered. Unlike a real centre,
 * it knows one account for all links and listens only on 127.0.0.1. For each valid submit that
 * asks for a report, it also sends a DELIVRD report right away on the same link, without
 * delivering anything.
 */
package com.zalrelia.stubs;

import com.zalrelia.Decimal;
import com.zalrelia.Hex;
import com.zalrelia.IntegerTimestamp;
import com.zalrelia.SimpleSequence;
import com.zalrelia.SimpleTime;
import com.zalrelia.adapter.stream.SocketAdapter;
import com.zalrelia.connection.protocol.SMPacketConnection;
import com.zalrelia.connection.protocol.cmpp.CMPP3Connection;
import com.zalrelia.connection.protocol.cmpp.CMPPConnection;
import com.zalrelia.connection.protocol.cngp.CNGPConnection;
import com.zalrelia.connection.protocol.mpcp.MPCPConnection;
import com.zalrelia.connection.protocol.sgip.SGIPConnection;
import com.zalrelia.connection.protocol.smgp.SMGPConnection;
import com.zalrelia.connection.protocol.smias.SMIASConnection;
import com.zalrelia.connection.protocol.smpp.SMPPConnection;
import com.zalrelia.packet.SimplePacket;
import com.zalrelia.packet.cmpp.CMPP3ConnectResponse;
import com.zalrelia.packet.cmpp.CMPP3Deliver;
import com.zalrelia.packet.cmpp.CMPP3Submit;
import com.zalrelia.packet.cmpp.CMPP3SubmitResponse;
import com.zalrelia.packet.cmpp.CMPPActiveTest;
import com.zalrelia.packet.cmpp.CMPPActiveTestResponse;
import com.zalrelia.packet.cmpp.CMPPConnect;
import com.zalrelia.packet.cmpp.CMPPConnectResponse;
import com.zalrelia.packet.cmpp.CMPPDeliver;
import com.zalrelia.packet.cmpp.CMPPDeliverResponse;
import com.zalrelia.packet.cmpp.CMPPSequence;
import com.zalrelia.packet.cmpp.CMPPSubmit;
import com.zalrelia.packet.cmpp.CMPPSubmitResponse;
import com.zalrelia.packet.cmpp.CMPPTerminate;
import com.zalrelia.packet.cmpp.CMPPTerminateResponse;
import com.zalrelia.packet.cngp.CNGPActiveTest;
import com.zalrelia.packet.cngp.CNGPActiveTestResponse;
import com.zalrelia.packet.cngp.CNGPCommandStatus;
import com.zalrelia.packet.cngp.CNGPDeliver;
import com.zalrelia.packet.cngp.CNGPDeliverResponse;
import com.zalrelia.packet.cngp.CNGPExit;
import com.zalrelia.packet.cngp.CNGPExitResponse;
import com.zalrelia.packet.cngp.CNGPLogin;
import com.zalrelia.packet.cngp.CNGPLoginResponse;
import com.zalrelia.packet.cngp.CNGPSequence;
import com.zalrelia.packet.cngp.CNGPSubmit;
import com.zalrelia.packet.cngp.CNGPSubmitResponse;
import com.zalrelia.packet.mpcp.MPCPActiveTest;
import com.zalrelia.packet.mpcp.MPCPActiveTestResponse;
import com.zalrelia.packet.mpcp.MPCPCommandStatus;
import com.zalrelia.packet.mpcp.MPCPDeliver;
import com.zalrelia.packet.mpcp.MPCPDeliverResponse;
import com.zalrelia.packet.mpcp.MPCPLogin;
import com.zalrelia.packet.mpcp.MPCPLoginResponse;
import com.zalrelia.packet.mpcp.MPCPLogout;
import com.zalrelia.packet.mpcp.MPCPLogoutResponse;
import com.zalrelia.packet.mpcp.MPCPSubmit;
import com.zalrelia.packet.mpcp.MPCPSubmitResponse;
import com.zalrelia.packet.sgip.SGIPBind;
import com.zalrelia.packet.sgip.SGIPBindResponse;
import com.zalrelia.packet.sgip.SGIPPacket;
import com.zalrelia.packet.sgip.SGIPReport;
import com.zalrelia.packet.sgip.SGIPReportResponse;
import com.zalrelia.packet.sgip.SGIPSubmit;
import com.zalrelia.packet.sgip.SGIPSubmitResponse;
import com.zalrelia.packet.sgip.SGIPUnbind;
import com.zalrelia.packet.sgip.SGIPUnbindResponse;
import com.zalrelia.packet.smgp.SMGPActiveTest;
import com.zalrelia.packet.smgp.SMGPActiveTestResponse;
import com.zalrelia.packet.smgp.SMGPDeliver;
import com.zalrelia.packet.smgp.SMGPDeliverResponse;
import com.zalrelia.packet.smgp.SMGPExit;
import com.zalrelia.packet.smgp.SMGPExitResponse;
import com.zalrelia.packet.smgp.SMGPLogin;
import com.zalrelia.packet.smgp.SMGPLoginResponse;
import com.zalrelia.packet.smgp.SMGPSequence;
import com.zalrelia.packet.smgp.SMGPStatus;
import com.zalrelia.packet.smgp.SMGPSubmit;
import com.zalrelia.packet.smgp.SMGPSubmitResponse;
import com.zalrelia.packet.smias.SMIASActiveTest;
import com.zalrelia.packet.smias.SMIASActiveTestResponse;
import com.zalrelia.packet.smias.SMIASCommandStatus;
import com.zalrelia.packet.smias.SMIASConnect;
import com.zalrelia.packet.smias.SMIASConnectResponse;
import com.zalrelia.packet.smias.SMIASDeliver;
import com.zalrelia.packet.smias.SMIASDeliverResponse;
import com.zalrelia.packet.smias.SMIASSubmit;
import com.zalrelia.packet.smias.SMIASSubmitResponse;
import com.zalrelia.packet.smias.SMIASTerminate;
import com.zalrelia.packet.smias.SMIASTerminateResponse;
import com.zalrelia.packet.smpp.SMPPBind;
import com.zalrelia.packet.smpp.SMPPBindResponse;
import com.zalrelia.packet.smpp.SMPPCommandStatus;
import com.zalrelia.packet.smpp.SMPPDeliverSM;
import com.zalrelia.packet.smpp.SMPPDeliverSMResponse;
import com.zalrelia.packet.smpp.SMPPEnquireLink;
import com.zalrelia.packet.smpp.SMPPEnquireLinkResponse;
import com.zalrelia.packet.smpp.SMPPSMEAddress;
import com.zalrelia.packet.smpp.SMPPSubmitSM;
import com.zalrelia.packet.smpp.SMPPSubmitSMResponse;
import com.zalrelia.packet.smpp.SMPPUnbind;
import com.zalrelia.packet.smpp.SMPPUnbindResponse;
import com.zalrelia.tag.TagNode;
import com.zalrelia.transactor.authenticate.CMPPAuthenticate;
import com.zalrelia.transactor.authenticate.CNGPAuthenticate;
import com.zalrelia.transactor.authenticate.MPCPAuthenticate;
import com.zalrelia.transactor.authenticate.SMGPAuthenticate;
import com.zalrelia.transactor.authenticate.SMIASAuthenticate;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.MessageDigest;
import java.util.Arrays;

/**
 * Stand-in for the SMS centre (CMPP ISMG, CNGP / SMGP gateway, SGIP SMG, SMPP SMSC, SMIAS / MPCP
 * server) that the api.*API clients log in to; no such centre can be had here. One protocol per
 * run, chosen by argument, on 127.0.0.1 and the given port (default 7890). It speaks through
 * 002's own connection and packet classes: it checks the login against the account and password
 * it was started with (the digest built by the same Authenticate class the client uses; SGIP and
 * SMPP send the password itself), answers each submit with a message id it makes, then, when the
 * submit asks for one, sends a DELIVRD status report of that id for each destination on the same
 * link, and answers active tests and the logout.
 *
 * A protocol is one Link subclass (login and process), its name in PROTOCOLS and one line in
 * createLink.
 */
public class SmsCenter
{
	private static final String CLASS_NAME	= "SmsCenter";
	
	public static final String[] PROTOCOLS	= {"cmpp", "cmpp3", "cngp", "smgp", "sgip", "smpp", "smias", "mpcp"};
	
	// Status report state sent for every submit that asks for one
	private static final String DELIVERED	= "DELIVRD";
	
	// Message ids this centre gives (gateway code 1); SMIAS and MPCP ids are text: time and counter
	private static final CMPPSequence CMPP_MSG_ID	= new CMPPSequence(1);
	private static final CNGPSequence CNGP_MSG_ID	= new CNGPSequence(1);
	private static final SMGPSequence SMGP_MSG_ID	= new SMGPSequence(1);
	private static final SimpleSequence TEXT_MSG_ID	= new SimpleSequence();
	private static final SimpleSequence SMPP_MSG_ID	= new SimpleSequence();
	
	// SGIP node id of this centre, in the header of the REPORTs it starts
	private static final int SGIP_NODE_ID			= 1;
	
	private static synchronized long nextCMPPMessageId()
	{
		return CMPP_MSG_ID.nextSequence();
	}
	
	private static synchronized byte[] nextCNGPMessageId()
	{
		return CNGP_MSG_ID.nextSequence();
	}
	
	private static synchronized byte[] nextSMGPMessageId()
	{
		return SMGP_MSG_ID.nextSequence();
	}
	
	private static String nextTextMessageId()
	{
		return SimpleTime.getCompactFormat() + String.format("%06d", TEXT_MSG_ID.nextInteger());
	}
	
	// SMPP message_id: hex text, the form SMPPSM reads a receipt id in
	private static String nextSMPPMessageId()
	{
		return Hex.toString(SMPP_MSG_ID.nextInteger());
	}
	
	private String protocol;
	private String account;
	private String password;
	
	public SmsCenter(String protocol, String account, String password)
	{
		if (! Arrays.asList(PROTOCOLS).contains(protocol))
			throw new IllegalArgumentException("protocol(" + protocol + ") not supported");
		
		this.protocol	= protocol;
		this.account	= account;
		this.password	= password;
	}
	
	/**
	 * Accepts links until the server socket is closed; each link runs in its own thread.
	 */
	public void serve(ServerSocket server)
	{
		try
		{
			for (;;)
			{
				Socket socket	= server.accept();
				
				Thread thread	= new Thread(createLink(socket), CLASS_NAME + "(" + this.protocol + ")");
				thread.setDaemon(true);
				thread.start();
			}
		}
		catch (Exception e)
		{
			if (! server.isClosed())
				print("serve : " + e.getMessage());
		}
	}
	
	private Link createLink(Socket socket)
	{
		if ("cmpp".equals(this.protocol))
			return new CMPPLink(socket, false);
		if ("cmpp3".equals(this.protocol))
			return new CMPPLink(socket, true);
		if ("cngp".equals(this.protocol))
			return new CNGPLink(socket);
		if ("smgp".equals(this.protocol))
			return new SMGPLink(socket);
		if ("sgip".equals(this.protocol))
			return new SGIPLink(socket);
		if ("smpp".equals(this.protocol))
			return new SMPPLink(socket);
		if ("smias".equals(this.protocol))
			return new SMIASLink(socket);
		return new MPCPLink(socket);
	}
	
	private void print(String text)
	{
		System.out.println(CLASS_NAME + "(" + this.protocol + ") : " + text);
	}
	
	/**
	 * The credentials the centre was started with, in the form the Authenticate classes read.
	 */
	private TagNode getCredentials()
	{
		// Every link is checked against this single account and password, while a real centre
		// keeps credentials for each of its service providers.
		TagNode authenticateTagNode	= new TagNode("authenticate");
		authenticateTagNode.addNode("account", this.account);
		authenticateTagNode.addNode("password", this.password);
		
		return authenticateTagNode;
	}
	
	/**
	 * Server authenticator of the login responses: MD5 over the status, the client's
	 * authenticator and the shared password.
	 */
	private byte[] getServerAuthenticate(int status, byte[] clientAuthenticate)
		throws Exception
	{
		MessageDigest md5	= MessageDigest.getInstance("MD5");
		md5.update((byte)status);
		if (clientAuthenticate != null)
			md5.update(clientAuthenticate);
		md5.update(this.password.getBytes("US-ASCII"));
		
		return md5.digest();
	}
	
	/**
	 * One accepted link: the first packet must be a login; after an accepted login every packet
	 * goes to process() until the logout is answered or the peer goes away.
	 */
	private abstract class Link implements Runnable
	{
		protected Socket socket;
		protected SMPacketConnection connection;
		
		// Sequence of the packets the centre itself starts (DELIVER)
		protected SimpleSequence sequence	= new SimpleSequence();
		
		protected boolean closing			= false;
		
		protected Link(Socket socket, SMPacketConnection connection)
		{
			this.socket		= socket;
			this.connection	= connection;
		}
		
		/**
		 * Answers the login; returns true only when it was accepted.
		 */
		protected abstract boolean login(SimplePacket packet) throws Exception;
		
		protected abstract void process(SimplePacket packet) throws Exception;
		
		public void run()
		{
			print("link from " + this.socket.getInetAddress().getHostAddress() + ":" + this.socket.getPort() + " !");
			
			try
			{
				this.connection.open(new SocketAdapter(this.socket));
				
				if (login(this.connection.readPacket()))
					while (! this.closing)
						process(this.connection.readPacket());
			}
			catch (Exception e)
			{
				print("link : " + ((e.getMessage() != null) ? e.getMessage() : e.getClass().getName()));
			}
			
			try
			{
				this.connection.close();
			}
			catch (Exception e)
			{
				print("close : " + e.getMessage());
			}
			
			print("link was closed !");
		}
		
		protected boolean accept(String client, int status)
		{
			print("login(" + client + ") " + (status == 0 ? "accepted" : "refused, status " + status) + " !");
			
			return status == 0;
		}
		
		protected boolean notLogin(SimplePacket packet)
		{
			print("packet(0x" + Integer.toHexString(packet.command) + ") before login !");
			
			return false;
		}
		
		protected void ignore(SimplePacket packet)
		{
			print("packet(0x" + Integer.toHexString(packet.command) + ") ignored !");
		}
		
		protected void logout(SimplePacket response)
			throws Exception
		{
			this.connection.writePacket(response);
			this.closing	= true;
			
			print("logout !");
		}
	}
	
	/**
	 * CMPP 2.0 and, with the CMPP 3.0 layouts, CMPP 3.0.
	 */
	private class CMPPLink extends Link
	{
		private boolean version3;
		
		protected CMPPLink(Socket socket, boolean version3)
		{
			super(socket, version3 ? new CMPP3Connection() : new CMPPConnection());
			this.version3	= version3;
		}
		
		protected boolean login(SimplePacket packet)
			throws Exception
		{
			if (! (packet instanceof CMPPConnect))
				return notLogin(packet);
			
			CMPPConnect connect	= (CMPPConnect)packet;
			
			IntegerTimestamp timestamp	= new IntegerTimestamp();
			timestamp.setTimestamp(connect.timestamp);
			
			byte[] expected	= new CMPPAuthenticate(getCredentials()).getAuthenticate(timestamp);
			
			CMPPConnectResponse response	= this.version3 ? new CMPP3ConnectResponse(connect.sequence) : new CMPPConnectResponse(connect.sequence);
			// 3: authentication error
			response.status				= Arrays.equals(expected, connect.authenticator_sp) ? 0 : 3;
			response.authenticator_ismg	= getServerAuthenticate(response.status, connect.authenticator_sp);
			response.version			= connect.version;
			this.connection.writePacket(response);
			
			return accept(connect.source_addr, response.status);
		}
		
		protected void process(SimplePacket packet)
			throws Exception
		{
			if (packet instanceof CMPPSubmit)
			{
				CMPPSubmit submit	= (CMPPSubmit)packet;
				
				CMPPSubmitResponse response	= this.version3 ? new CMPP3SubmitResponse(submit.sequence) : new CMPPSubmitResponse(submit.sequence);
				// 1: invalid message structure
				response.result	= submit.isValid() ? 0 : 1;
				response.msg_id	= (response.result == 0) ? nextCMPPMessageId() : 0L;
				this.connection.writePacket(response);
				
				print("submit(" + Arrays.toString(submit.dest_terminal_id) + ") result(" + response.result + ") msg_id(" + response.msg_id + ") !");
				
				// A real ISMG sends this report once the handset's delivery outcome is known, and
				// carries that outcome. Here the report follows the submit response at once and
				// always says DELIVRD, with submit_time and done_time both set to the current
				// time.
				if (response.result == 0 && (submit.registered_delivery & 0x0F) == 1)
					for (String destination : submit.dest_terminal_id)
						report(submit, response.msg_id, destination);
			}
			else if (packet instanceof CMPPDeliverResponse)
			{
				print("deliver response(" + ((CMPPDeliverResponse)packet).result + ") !");
			}
			else if (packet instanceof CMPPActiveTest)
			{
				CMPPActiveTestResponse response	= new CMPPActiveTestResponse(packet.sequence);
				response.success_id				= 0;
				this.connection.writePacket(response);
			}
			else if (packet instanceof CMPPTerminate)
			{
				logout(new CMPPTerminateResponse(packet.sequence));
			}
			else
				ignore(packet);
		}
		
		private void report(CMPPSubmit submit, long msgId, String destination)
			throws Exception
		{
			CMPPDeliver deliver	= this.version3 ? new CMPP3Deliver(this.sequence.nextInteger()) : new CMPPDeliver(this.sequence.nextInteger());
			deliver.msg_id				= nextCMPPMessageId();
			deliver.destination_id		= submit.src_terminal_id;
			deliver.service_id			= submit.service_id;
			deliver.msg_fmt				= 0;
			deliver.src_terminal_id		= destination;
			deliver.registered_delivery	= 1;
			deliver.submit_id			= msgId;
			deliver.status				= DELIVERED;
			deliver.submit_time			= SimpleTime.getReportFormat();
			deliver.done_time			= SimpleTime.getReportFormat();
			deliver.dest_terminal_id	= destination;
			deliver.smsc_sequence		= submit.sequence;
			// report body: 8+7+10+10+21+4, or 71 with CMPP 3.0's 32-byte terminal id
			deliver.msg_length			= this.version3 ? 71 : 60;
			if (this.version3)
				((CMPP3Deliver)deliver).link_id	= ((CMPP3Submit)submit).link_id;
			this.connection.writePacket(deliver);
			
			print("report(" + DELIVERED + ") of msg_id(" + msgId + ") to " + destination + " !");
		}
	}
	
	private class CNGPLink extends Link
	{
		protected CNGPLink(Socket socket)
		{
			super(socket, new CNGPConnection());
		}
		
		protected boolean login(SimplePacket packet)
			throws Exception
		{
			if (! (packet instanceof CNGPLogin))
				return notLogin(packet);
			
			CNGPLogin login	= (CNGPLogin)packet;
			
			IntegerTimestamp timestamp	= new IntegerTimestamp();
			timestamp.setTimestamp(login.timestamp);
			
			byte[] expected	= new CNGPAuthenticate(getCredentials()).getAuthenticate(timestamp);
			
			CNGPLoginResponse response		= new CNGPLoginResponse(login.sequence);
			response.error					= Arrays.equals(expected, login.authenticator_client) ? CNGPCommandStatus.SUCCESS : CNGPCommandStatus.INVALID_AUTHENTICATE;
			response.authenticator_server	= getServerAuthenticate(response.error, login.authenticator_client);
			response.version				= login.version;
			this.connection.writePacket(response);
			
			return accept(login.client_id, response.error);
		}
		
		protected void process(SimplePacket packet)
			throws Exception
		{
			if (packet instanceof CNGPSubmit)
			{
				CNGPSubmit submit	= (CNGPSubmit)packet;
				
				CNGPSubmitResponse response	= new CNGPSubmitResponse(submit.sequence);
				response.error	= submit.isValid() ? CNGPCommandStatus.SUCCESS : CNGPCommandStatus.INVALID_MESSAGE_STRUCT;
				response.msg_id	= (response.error == 0) ? nextCNGPMessageId() : new byte[10];
				this.connection.writePacket(response);
				
				print("submit(" + Arrays.toString(submit.dest_term_id) + ") result(" + response.error + ") msg_id(" + Hex.toString(response.msg_id) + ") !");
				
				// As with CMPP, a real gateway reports the actual outcome later, while this report
				// is sent at once and is always DELIVRD.
				if (response.error == 0 && submit.need_report == 1)
					for (String destination : submit.dest_term_id)
						report(submit, response.msg_id, destination);
			}
			else if (packet instanceof CNGPDeliverResponse)
			{
				print("deliver response(" + packet.error + ") !");
			}
			else if (packet instanceof CNGPActiveTest)
			{
				this.connection.writePacket(new CNGPActiveTestResponse(packet.sequence));
			}
			else if (packet instanceof CNGPExit)
			{
				logout(new CNGPExitResponse(packet.sequence));
			}
			else
				ignore(packet);
		}
		
		private void report(CNGPSubmit submit, byte[] msgId, String destination)
			throws Exception
		{
			CNGPDeliver deliver	= new CNGPDeliver(this.sequence.nextInteger());
			deliver.msg_id			= nextCNGPMessageId();
			deliver.is_report		= 1;
			deliver.receive_time	= SimpleTime.getCompactFormat();
			deliver.src_term_id		= destination;
			deliver.dest_term_id	= submit.src_term_id;
			// pack() turns these into the report text
			deliver.id				= msgId;
			deliver.stat			= DELIVERED;
			deliver.msg_content		= submit.msg_content;
			this.connection.writePacket(deliver);
			
			print("report(" + DELIVERED + ") of msg_id(" + Hex.toString(msgId) + ") to " + destination + " !");
		}
	}
	
	private class SMGPLink extends Link
	{
		protected SMGPLink(Socket socket)
		{
			super(socket, new SMGPConnection());
		}
		
		protected boolean login(SimplePacket packet)
			throws Exception
		{
			if (! (packet instanceof SMGPLogin))
				return notLogin(packet);
			
			SMGPLogin login	= (SMGPLogin)packet;
			
			IntegerTimestamp timestamp	= new IntegerTimestamp();
			timestamp.setTimestamp(login.timestamp);
			
			byte[] expected	= new SMGPAuthenticate(getCredentials()).getAuthenticate(timestamp);
			
			SMGPLoginResponse response		= new SMGPLoginResponse(login.sequence);
			response.status					= Arrays.equals(expected, login.authenticator_client) ? SMGPStatus.SUCCESS : SMGPStatus.INVALID_AUTHENTICATE;
			response.authenticator_server	= getServerAuthenticate(response.status, login.authenticator_client);
			response.version				= login.version;
			this.connection.writePacket(response);
			
			return accept(login.client_id, response.status);
		}
		
		protected void process(SimplePacket packet)
			throws Exception
		{
			if (packet instanceof SMGPSubmit)
			{
				SMGPSubmit submit	= (SMGPSubmit)packet;
				
				SMGPSubmitResponse response	= new SMGPSubmitResponse(submit.sequence);
				response.status	= submit.isValid() ? SMGPStatus.SUCCESS : SMGPStatus.INVALID_MESSAGE_STRUCT;
				response.msg_id	= (response.status == 0) ? nextSMGPMessageId() : new byte[10];
				this.connection.writePacket(response);
				
				print("submit(" + Arrays.toString(submit.dest_term_id) + ") result(" + response.status + ") msg_id(" + Hex.toString(response.msg_id) + ") !");
				
				// As with CMPP, a real gateway reports the actual outcome later, while this report
				// is sent at once and is always DELIVRD.
				if (response.status == 0 && submit.need_report == 1)
					for (String destination : submit.dest_term_id)
						report(submit, response.msg_id, destination);
			}
			else if (packet instanceof SMGPDeliverResponse)
			{
				print("deliver response(" + ((SMGPDeliverResponse)packet).status + ") !");
			}
			else if (packet instanceof SMGPActiveTest)
			{
				this.connection.writePacket(new SMGPActiveTestResponse(packet.sequence));
			}
			else if (packet instanceof SMGPExit)
			{
				logout(new SMGPExitResponse(packet.sequence));
			}
			else
				ignore(packet);
		}
		
		private void report(SMGPSubmit submit, byte[] msgId, String destination)
			throws Exception
		{
			SMGPDeliver deliver	= new SMGPDeliver(this.sequence.nextInteger());
			deliver.msg_id			= nextSMGPMessageId();
			deliver.is_report		= 1;
			deliver.receive_time	= SimpleTime.getCompactFormat();
			deliver.src_term_id		= destination;
			deliver.dest_term_id	= submit.src_term_id;
			// pack() turns these into the report text
			deliver.id				= msgId;
			deliver.stat			= DELIVERED;
			deliver.msg_content		= submit.msg_content;
			this.connection.writePacket(deliver);
			
			print("report(" + DELIVERED + ") of msg_id(" + Hex.toString(msgId) + ") to " + destination + " !");
		}
	}
	
	/**
	 * SGIP: BIND carries the password itself; a submit is identified by its own sequence number
	 * (node id, time, sequence), which the REPORT names. The REPORT goes on the same link.
	 */
	private class SGIPLink extends Link
	{
		protected SGIPLink(Socket socket)
		{
			super(socket, new SGIPConnection());
		}
		
		/**
		 * A response carries the whole sequence number of its request.
		 */
		private void answer(SGIPPacket request, SGIPPacket response)
			throws Exception
		{
			response.node_id	= request.node_id;
			response.timestamp	= request.timestamp;
			this.connection.writePacket(response);
		}
		
		protected boolean login(SimplePacket packet)
			throws Exception
		{
			if (! (packet instanceof SGIPBind))
				return notLogin(packet);
			
			SGIPBind bind	= (SGIPBind)packet;
			
			SGIPBindResponse response	= new SGIPBindResponse(bind.sequence);
			// 1: invalid login
			response.result	= (byte)((account.equals(bind.login_name) && password.equals(bind.login_password)) ? 0 : 1);
			answer(bind, response);
			
			return accept(bind.login_name, response.result);
		}
		
		protected void process(SimplePacket packet)
			throws Exception
		{
			if (packet instanceof SGIPSubmit)
			{
				SGIPSubmit submit	= (SGIPSubmit)packet;
				
				SGIPSubmitResponse response	= new SGIPSubmitResponse(submit.sequence);
				// 5: invalid message structure
				response.result	= (byte)(submit.isValid() ? 0 : 5);
				answer(submit, response);
				
				print("submit(" + Arrays.toString(submit.user_number) + ") result(" + response.result + ") msg_id(" + getMessageId(submit) + ") !");
				
				// 1: report all status
				if (response.result == 0 && submit.report_flag == 1)
					for (String destination : submit.user_number)
						report(submit, destination);
			}
			else if (packet instanceof SGIPReportResponse)
			{
				print("report response(" + ((SGIPReportResponse)packet).result + ") !");
			}
			else if (packet instanceof SGIPUnbind)
			{
				SGIPUnbindResponse response	= new SGIPUnbindResponse(packet.sequence);
				response.node_id	= ((SGIPUnbind)packet).node_id;
				response.timestamp	= ((SGIPUnbind)packet).timestamp;
				logout(response);
			}
			else
				ignore(packet);
		}
		
		private String getMessageId(SGIPPacket submit)
		{
			return Hex.toString(submit.node_id) + "/" + submit.timestamp + "/" + submit.sequence;
		}
		
		private void report(SGIPSubmit submit, String destination)
			throws Exception
		{
			// An SGIP SMG sends REPORT to the SP over a connection it opens and binds itself, with
			// the SP acting as server. Here the REPORT is written on the SP's own submit link
			// instead.
			SGIPReport report	= new SGIPReport(this.sequence.nextInteger());
			report.node_id				= SGIP_NODE_ID;
			report.timestamp			= IntegerTimestamp.getTimestamp(SimpleTime.currentTimeMillis());
			report.submit_node_id		= submit.node_id;
			report.submit_time_stamp	= submit.timestamp;
			report.submit_sequence_id	= submit.sequence;
			// 0: submit report; state 0: delivered, error code 0
			report.report_type			= 0;
			report.user_number			= destination;
			// State 0 (delivered) is fixed, whatever happened to the message.
			report.state				= 0;
			report.error_code			= 0;
			this.connection.writePacket(report);
			
			print("report(" + DELIVERED + ") of msg_id(" + getMessageId(submit) + ") to " + destination + " !");
		}
	}
	
	/**
	 * SMPP: bind_transmitter, bind_receiver or bind_transceiver carry the password itself; a
	 * receipt asked for by registered_delivery goes as a deliver_sm with the receipt text.
	 */
	private class SMPPLink extends Link
	{
		protected SMPPLink(Socket socket)
		{
			super(socket, new SMPPConnection());
		}
		
		protected boolean login(SimplePacket packet)
			throws Exception
		{
			if (! (packet instanceof SMPPBind))
				return notLogin(packet);
			
			SMPPBind bind	= (SMPPBind)packet;
			
			// All three bind types are accepted alike, and the kind of bind is not kept. A real
			// SMSC refuses submit_sm on a bind_receiver session and sends deliver_sm only on
			// receiver or transceiver binds. Here both submits and receipts pass on every bind.
			SMPPBindResponse response	= new SMPPBindResponse(bind.command | 0x80000000, bind.sequence);
			if (! account.equals(bind.system_id))
				response.error	= SMPPCommandStatus.ESME_RINVSYSID;
			else if (! password.equals(bind.password))
				response.error	= SMPPCommandStatus.ESME_RINVPASWD;
			else
				response.error	= SMPPCommandStatus.ESME_ROK;
			// A fixed system_id answers every bind, whatever account logged in.
			response.system_id	= CLASS_NAME;
			this.connection.writePacket(response);
			
			return accept(bind.system_id, response.error);
		}
		
		/**
		 * Unknown commands only reach ignore(), which logs them. An SMSC answers an unrecognised
		 * command with generic_nack, so a client waiting for a response to one gets none here.
		 */
		protected void process(SimplePacket packet)
			throws Exception
		{
			if (packet instanceof SMPPSubmitSM)
			{
				SMPPSubmitSM submit	= (SMPPSubmitSM)packet;
				
				SMPPSubmitSMResponse response	= new SMPPSubmitSMResponse(submit.sequence);
				// An SMSC rejects a bad submit_sm with a status that names the fault, such as a
				// bad destination address. Here every failed isValid() gives ESME_RSYSERR.
				response.error		= submit.isValid() ? SMPPCommandStatus.ESME_ROK : SMPPCommandStatus.ESME_RSYSERR;
				response.message_id	= (response.error == 0) ? nextSMPPMessageId() : "";
				this.connection.writePacket(response);
				
				print("submit(" + submit.destination.address + ") result(" + response.error + ") msg_id(" + response.message_id + ") !");
				
				// The receipt is sent at once and always says DELIVRD, while an SMSC sends it when
				// the final outcome is known, and with that outcome.
				if (response.error == 0 && (submit.registered_delivery & 0x01) == 0x01)
					report(submit, response.message_id);
			}
			else if (packet instanceof SMPPDeliverSMResponse)
			{
				print("deliver response(" + packet.error + ") !");
			}
			else if (packet instanceof SMPPEnquireLink)
			{
				this.connection.writePacket(new SMPPEnquireLinkResponse(packet.sequence));
			}
			else if (packet instanceof SMPPUnbind)
			{
				logout(new SMPPUnbindResponse(packet.sequence));
			}
			else
				ignore(packet);
		}
		
		private void report(SMPPSubmitSM submit, String msgId)
			throws Exception
		{
			SMPPDeliverSM deliver	= new SMPPDeliverSM(this.sequence.nextInteger());
			deliver.service_type		= submit.service_type;
			deliver.source				= new SMPPSMEAddress(submit.destination.ton, submit.destination.npi, submit.destination.address);
			deliver.destination			= new SMPPSMEAddress(submit.source.ton, submit.source.npi, submit.source.address);
			// SMSC delivery receipt; registered_delivery 1 makes packParameters() write the receipt text
			deliver.esm_class			= 0x04;
			deliver.registered_delivery	= 1;
			deliver.id					= msgId;
			deliver.stat				= DELIVERED;
			deliver.short_message		= submit.short_message;
			this.connection.writePacket(deliver);
			
			print("report(" + DELIVERED + ") of msg_id(" + msgId + ") to " + submit.destination.address + " !");
		}
	}
	
	private class SMIASLink extends Link
	{
		protected SMIASLink(Socket socket)
		{
			super(socket, new SMIASConnection());
		}
		
		protected boolean login(SimplePacket packet)
			throws Exception
		{
			if (! (packet instanceof SMIASConnect))
				return notLogin(packet);
			
			SMIASConnect connect	= (SMIASConnect)packet;
			
			byte[] expected	= new SMIASAuthenticate(getCredentials()).getAuthenticate(connect.timestamp);
			
			SMIASConnectResponse response	= new SMIASConnectResponse(connect.sequence);
			response.error	= Arrays.equals(expected, connect.authenticator_sp) ? SMIASCommandStatus.SUCCESS : SMIASCommandStatus.INVALID_AUTHENTICATE;
			this.connection.writePacket(response);
			
			return accept(connect.source_addr, response.error);
		}
		
		protected void process(SimplePacket packet)
			throws Exception
		{
			if (packet instanceof SMIASSubmit)
			{
				SMIASSubmit submit	= (SMIASSubmit)packet;
				
				SMIASSubmitResponse response	= new SMIASSubmitResponse(submit.sequence);
				response.error		= submit.isValid() ? SMIASCommandStatus.SUCCESS : SMIASCommandStatus.INVALID_MESSAGE_STRUCT;
				response.message_id	= (response.error == 0) ? nextTextMessageId() : "";
				this.connection.writePacket(response);
				
				print("submit(" + Arrays.toString(submit.destination_address) + ") result(" + response.error + ") msg_id(" + response.message_id + ") !");
				
				// The report goes out at once for each destination and always says DELIVRD, rather
				// than reporting a real delivery outcome.
				if (response.error == 0 && (submit.message_mode & 0x01) == 0x01)
					for (String destination : submit.destination_address)
						report(submit, response.message_id, destination);
			}
			else if (packet instanceof SMIASDeliverResponse)
			{
				print("deliver response(" + packet.error + ") !");
			}
			else if (packet instanceof SMIASActiveTest)
			{
				this.connection.writePacket(new SMIASActiveTestResponse(packet.sequence));
			}
			else if (packet instanceof SMIASTerminate)
			{
				logout(new SMIASTerminateResponse(packet.sequence));
			}
			else
				ignore(packet);
		}
		
		private void report(SMIASSubmit submit, String msgId, String destination)
			throws Exception
		{
			SMIASDeliver deliver	= new SMIASDeliver(this.sequence.nextInteger());
			deliver.source_address		= destination;
			deliver.destination_address	= submit.source_address;
			deliver.service_type		= submit.service_type;
			deliver.message_mode		= 1;
			deliver.message_id			= msgId;
			deliver.status				= DELIVERED;
			deliver.submit_time			= SimpleTime.getReportFormat();
			deliver.done_time			= SimpleTime.getReportFormat();
			this.connection.writePacket(deliver);
			
			print("report(" + DELIVERED + ") of msg_id(" + msgId + ") to " + destination + " !");
		}
	}
	
	private class MPCPLink extends Link
	{
		protected MPCPLink(Socket socket)
		{
			super(socket, new MPCPConnection());
		}
		
		protected boolean login(SimplePacket packet)
			throws Exception
		{
			if (! (packet instanceof MPCPLogin))
				return notLogin(packet);
			
			MPCPLogin login	= (MPCPLogin)packet;
			
			byte[] expected	= new MPCPAuthenticate(getCredentials()).getAuthenticate(login.timestamp);
			
			MPCPLoginResponse response	= new MPCPLoginResponse(login.sequence);
			response.error				= Arrays.equals(expected, login.authenticator_sp) ? MPCPCommandStatus.SUCCESS : MPCPCommandStatus.INVALID_AUTHENTICATE;
			response.authenticator_sp	= getServerAuthenticate(response.error, login.authenticator_sp);
			response.version			= login.version;
			this.connection.writePacket(response);
			
			return accept(login.source_addr, response.error);
		}
		
		protected void process(SimplePacket packet)
			throws Exception
		{
			if (packet instanceof MPCPSubmit)
			{
				MPCPSubmit submit	= (MPCPSubmit)packet;
				
				MPCPSubmitResponse response	= new MPCPSubmitResponse(submit.sequence);
				response.error		= submit.isValid() ? MPCPCommandStatus.SUCCESS : MPCPCommandStatus.INVALID_MESSAGE_STRUCT;
				response.message_id	= (response.error == 0) ? nextTextMessageId() : "";
				this.connection.writePacket(response);
				
				print("submit(" + submit.destination_address + ") result(" + response.error + ") msg_id(" + response.message_id + ") !");
				
				// The report goes out at once and always says DELIVRD, rather than reporting a
				// real delivery outcome.
				if (response.error == 0 && (submit.message_mode & 0x01) == 0x01)
					report(submit, response.message_id, submit.destination_address);
			}
			else if (packet instanceof MPCPDeliverResponse)
			{
				print("deliver response(" + packet.error + ") !");
			}
			else if (packet instanceof MPCPActiveTest)
			{
				this.connection.writePacket(new MPCPActiveTestResponse(packet.sequence));
			}
			else if (packet instanceof MPCPLogout)
			{
				logout(new MPCPLogoutResponse(packet.sequence));
			}
			else
				ignore(packet);
		}
		
		private void report(MPCPSubmit submit, String msgId, String destination)
			throws Exception
		{
			MPCPDeliver deliver	= new MPCPDeliver(this.sequence.nextInteger());
			deliver.message_id			= nextTextMessageId();
			deliver.source_address		= destination;
			deliver.destination_address	= submit.source_address;
			deliver.service_type		= submit.service_type;
			deliver.message_mode		= 1;
			deliver.submit_id			= msgId;
			deliver.status				= DELIVERED;
			deliver.submit_time			= SimpleTime.getReportFormat();
			deliver.done_time			= SimpleTime.getReportFormat();
			this.connection.writePacket(deliver);
			
			print("report(" + DELIVERED + ") of msg_id(" + msgId + ") to " + destination + " !");
		}
	}
	
	/**
	 * SmsCenter protocol [port] account password
	 */
	public static void main(String[] args)
	{
		if (args.length != 3 && args.length != 4)
		{
			System.out.println("Usage : java " + SmsCenter.class.getName() + " " + Arrays.toString(PROTOCOLS).replace(", ", "|") + " [port] account password");
			return;
		}
		
		// 7890 is CMPP's usual port, and the same default serves the other protocols, whose
		// centres usually listen elsewhere (SMPP on 2775, for one).
		int port		= (args.length == 4) ? Decimal.parseInteger(args[1]) : 7890;
		String account	= args[args.length - 2];
		String password	= args[args.length - 1];
		
		try
		{
			SmsCenter center	= new SmsCenter(args[0], account, password);
			
			// Binding to the loopback address means clients on other hosts cannot reach this
			// centre, unlike a real one.
			ServerSocket server	= new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
			
			System.out.println(CLASS_NAME + ".main : " + args[0] + " centre on port " + port + " for account(" + account + ") !");
			
			center.serve(server);
		}
		catch (Exception e)
		{
			System.out.println(CLASS_NAME + ".main : " + e.getMessage());
			System.out.println(CLASS_NAME + ".main : unexpected exit !");
		}
	}
}
