/*
 * Client for an MPCP session over a TCP socket. The constructor stores the account, the password
 * and the service and enterprise codes in a TagNode for MPCPAuthenticate. connect opens the socket
 * and runs a login exchange; close runs a logout exchange before closing. login and logout each
 * write one request and read exactly one reply, checking its command code, and they are the only
 * methods that change the authenticated flag close consults. The synchronized available,
 * readPacket and writePacket forward to MPCPConnection and convert its exceptions to IOException.
 * main submits one message on the loopback address and loops until a deliver arrives.
 */
package com.zalrelia.api;

import com.zalrelia.Decimal;
import com.zalrelia.Hex;
import com.zalrelia.IntegerTimestamp;
import com.zalrelia.SimpleSequence;
import com.zalrelia.adapter.stream.SocketAdapter;
import com.zalrelia.connection.ConnectionException;
import com.zalrelia.connection.protocol.mpcp.MPCPConnection;
import com.zalrelia.log.LogRequests;
import com.zalrelia.log.SimpleLog;
import com.zalrelia.packet.BufferException;
import com.zalrelia.packet.mpcp.MPCPActiveTest;
import com.zalrelia.packet.mpcp.MPCPActiveTestResponse;
import com.zalrelia.packet.mpcp.MPCPCommandStatus;
import com.zalrelia.packet.mpcp.MPCPDeliver;
import com.zalrelia.packet.mpcp.MPCPDeliverResponse;
import com.zalrelia.packet.mpcp.MPCPLogin;
import com.zalrelia.packet.mpcp.MPCPLoginResponse;
import com.zalrelia.packet.mpcp.MPCPLogout;
import com.zalrelia.packet.mpcp.MPCPLogoutResponse;
import com.zalrelia.packet.mpcp.MPCPPacket;
import com.zalrelia.packet.mpcp.MPCPSubmit;
import com.zalrelia.packet.mpcp.MPCPSubmitResponse;
import com.zalrelia.tag.TagNode;
import com.zalrelia.transactor.authenticate.MPCPAuthenticate;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

public class MPCPAPI
{
	private static final String CLASS_NAME = "MPCPAPI";
	// member
	private boolean				authenticated;
	/**
	 * Supplies sequence numbers for logout and for packets callers build through nextSequence;
	 * login does not draw from it and sends a fixed 0x01.
	 */
	private SimpleSequence		sequence = new SimpleSequence();
	private MPCPConnection		connection = new MPCPConnection();
	private MPCPAuthenticate	authenticate;

	public MPCPAPI(String enterprise_code,String service_code,String account,String password)
	{
		// Only the four credentials go into the tag; the protocol version is set on each login
		// packet instead.
		TagNode					tag = new TagNode("authenticate");

		tag.addNode("account",account);
		tag.addNode("password",password);
		tag.addNode("service_code",service_code);
		tag.addNode("enterprise_code",enterprise_code);
		authenticate = new MPCPAuthenticate(tag);
	}

	/**
	 * Afterwards the null-checking methods return 0, false or null, or skip the write, but close
	 * and login read connection or authenticate directly, so they must not run after this.
	 */
	public void finalize()
	{
		sequence = null;
		connection = null;
		authenticate = null;
	}

	public int nextSequence()
	{
		return sequence != null ? sequence.nextInteger() : 0;
	}

	public synchronized boolean available() throws IOException
	{
		try
		{
			return connection != null ? connection.available() : false;
		}
		catch (BufferException e)
		{
			throw new IOException(e.getMessage());
		}
		catch (ConnectionException e)
		{
			throw new IOException(e.getMessage());
		}
	}

	/**
	 * main dispatches on the concrete subclass of the packet returned here.
	 */
	public synchronized MPCPPacket readPacket() throws IOException
	{
		try
		{
			return connection != null ? (MPCPPacket)connection.readPacket() : null;
		}
		catch (BufferException e)
		{
			throw new IOException(e.getMessage());
		}
		catch (ConnectionException e)
		{
			throw new IOException(e.getMessage());
		}
	}

	public synchronized void writePacket(MPCPPacket packet) throws IOException
	{
		try
		{
			if (connection != null)
				connection.writePacket(packet);
		}
		catch (BufferException e)
		{
			throw new IOException(e.getMessage());
		}
		catch (ConnectionException e)
		{
			throw new IOException(e.getMessage());
		}
	}

	/**
	 * The timestamp is computed once and passed both to the packet and to getAuthenticate, so the
	 * authenticator is built from the same value that is sent.
	 */
	private boolean login()
	{
		MPCPLogin			connect = new MPCPLogin();

		connect.sequence = 0x01;
		connect.timestamp = IntegerTimestamp.getTimestamp(System.currentTimeMillis());
		connect.version = (byte)0x12;
		connect.source_addr = authenticate.getEnterpriseCode();
		connect.authenticator_sp = authenticate.getAuthenticate(connect.timestamp);
		connect.bind_type = 2;
		// The packet is validated before anything is written; a failed check only logs and falls
		// through to return false.
		if (!connect.isValid())
		{
			if (LogRequests.isRequested(-9214083362623324160L))
				SimpleLog.log(CLASS_NAME,"login").message("invalid MPCP connect !").end();
		}
		else try
		{
			MPCPPacket				smias;

			connection.writePacket(connect);
			// Exactly one packet is read as the reply, so any other packet arriving first, such as
			// an active test, makes login fail; the reply must carry command 0x80000001 and the
			// request's sequence 0x01.
			smias = (MPCPPacket)connection.readPacket();
			if (smias == null)
			{
				if (LogRequests.isRequested(-9214083362623324160L))
					SimpleLog.log(CLASS_NAME,"login").message("fail to read packet !").end();
			}
			// login response
			else if (smias.command != 0x80000001)
			{
				if (LogRequests.isRequested(-9214083362623324160L))
					SimpleLog.log(CLASS_NAME,"login").message("invalid connect response packet !").end();
			}
			else if (smias.sequence != connect.sequence)
			{
				if (LogRequests.isRequested(-9214083362623324160L))
					SimpleLog.log(CLASS_NAME,"login").message("sequence is not according to previous !").end();
			}
			else
			{
				// The cast is reached only after the command and sequence matched; a non-zero
				// error is logged as text through MPCPCommandStatus and login returns false.
				MPCPLoginResponse	response = (MPCPLoginResponse)smias;

				if (response.error != 0)
				{
					if (LogRequests.isRequested(-9214083362623324160L))
						SimpleLog.log(CLASS_NAME,"login").begin().append(MPCPCommandStatus.toString(response.error)).append(" !").end();
				}
				else
				{
					// Only a zero-error reply sets authenticated, which later makes close run
					// logout.
					authenticated = true;
					return true;
				}
			}
		}
		catch (Exception e)
		{
			if (LogRequests.isRequested(-9214083362623324160L))
				SimpleLog.log(CLASS_NAME,"login").exception(e,false).end();
		}
		return false;
	}

	public boolean connect(String remote_host,int remote_port)
	{
		try
		{
			Socket					socket = new Socket(InetAddress.getByName(remote_host),remote_port);
			SocketAdapter			socket_adapter = new SocketAdapter(socket);

			socket_adapter.setTimeout(5000L);
			connection.open(socket_adapter);
			// The connection stays open when login returns false, so close is still required on
			// that path.
			return login();
		}
		catch (Exception e)
		{
			if (LogRequests.isRequested(-9216898112390430720L))
				SimpleLog.log(CLASS_NAME,"connect").exception(e,false).end();
		}
		return false;
	}

	private boolean logout()
	{
		MPCPLogout			terminate = new MPCPLogout();

		// Logout takes the next number from the shared sequence, unlike login's fixed value.
		terminate.sequence = nextSequence();
		try
		{
			MPCPPacket				smias;

			connection.writePacket(terminate);
			smias = (MPCPPacket)connection.readPacket();
			if (smias == null)
			{
				if (LogRequests.isRequested(-9214083362623324160L))
					SimpleLog.log(CLASS_NAME,"logout").message("fail to read packet !").end();
			}
			else
			{
				// terminate request from the peer
				if (smias.command == 2)
				{
					// When the peer sends its own terminate (command 2) instead of a reply, it is
					// answered with a zero-error response echoing the peer's sequence, and the
					// session still counts as logged out.
					MPCPLogoutResponse	response = new MPCPLogoutResponse(smias.sequence);

					if (LogRequests.isRequested(1162210178838298624L))
						SimpleLog.log(CLASS_NAME,"logout").message("terminate request was received !").end();
					response.error = 0;
					connection.writePacket(response);
				}
				// terminate response
				else if (smias.command == 0x80000002)
				{
					if (LogRequests.isRequested(1162210178838298624L))
						SimpleLog.log(CLASS_NAME,"logout").message("terminate response was received !").end();
					// A terminate response with a non-zero error is only logged; the session is
					// still marked logged out below.
					if (smias.error != 0)
					{
						if (LogRequests.isRequested(2315131683445145600L))
							SimpleLog.log(CLASS_NAME,"logout").begin().append(MPCPCommandStatus.toString(smias.error)).append(" !").end();
					}
				}
				else
				{
					// Any other command leaves authenticated set and returns false; the reply's
					// sequence is never compared with the request.
					if (LogRequests.isRequested(-9214083362623324160L))
						SimpleLog.log(CLASS_NAME,"logout").message("invalid terminate response packet !").end();
					return false;
				}
				// Reached for both a peer terminate and a terminate response.
				authenticated = false;
				return true;
			}
		}
		catch (Exception e)
		{
			if (LogRequests.isRequested(-9214083362623324160L))
				SimpleLog.log(CLASS_NAME,"logout").exception(e,false).end();
		}
		return false;
	}

	public void close()
	{
		if (!connection.isClosed())
		{
			// The statement body is empty: logout runs only when the connection is not terminated
			// and the session is authenticated, and its result is ignored so the close below
			// always follows.
			if (connection.isTerminated() || !authenticated || logout());
			try
			{
				connection.close();
			}
			catch (Exception e)
			{
				if (LogRequests.isRequested(-9216898112390430720L))
					SimpleLog.log(CLASS_NAME,"close").exception(e,false).end();
			}
			if (LogRequests.isRequested(1159395429071192064L))
				SimpleLog.log(CLASS_NAME,"close").message("connection was closed !").end();
		}
		else if (LogRequests.isRequested(1159395429071192064L))
			SimpleLog.log(CLASS_NAME,"close").message("connection has already been closed !").end();
	}

	public static void main(String argument[])
	{
		int						log_mode;
		String					account = "333";
		String					password = "PASSWORD";
		String					service_code = "9999";
		String					enterprise_code = "044022";
		String					user = System.getProperty("user.dir");
		File					work_path = new File(user);
		File					log_path = new File(user,"logs");

		if (!log_path.exists() && !log_path.mkdir())
		{
			System.out.println(CLASS_NAME + ".main : fail to create log directory !");
			return;
		}

		// The log mode defaults to 0x0F; a second argument parsed by Decimal.parseInteger replaces
		// it.
		log_mode = 0x0F;
		if (argument.length > 1)
		{
			log_mode = Decimal.parseInteger(argument[1]);
			System.out.println(CLASS_NAME + ".main : log mode(0x" + Hex.toString(log_mode) + ") !");
		}
		MPCPAPI					api = null;
		if (!SimpleLog.initialize(log_path,log_mode))
		{
			System.out.println(CLASS_NAME + ".main : fail to initialize log !");
			return;
		}
		else try
		{
			api = new MPCPAPI(enterprise_code,service_code,account,password);

			if (!api.connect("127.0.0.1",7890))
				System.out.println(CLASS_NAME + ".main : fail to connect !");
			else
			{
				int					times = 1;
				int					submit_times = 0;
				int					report_times = 0;

				System.out.println(CLASS_NAME + ".main : connection was built !");
				// With times at 1, a submit is written only on the first pass; every pass then
				// reads at most one packet, and the loop ends only once a deliver has been
				// answered.
				while (report_times < times)
				{
					if (submit_times < times)
					{
						// The submit draws its sequence from the shared counter; sm_length is the
						// byte count of the US-ASCII encoding, 13 for "Hello World !".
						MPCPSubmit			submit = new MPCPSubmit(api.nextSequence());

						submit.sp_id = enterprise_code;
						submit.service_type = "HELP";
						submit.fee_type = 1;
						submit.info_fee = 0;
						submit.protocol_id = 0;
						submit.message_mode = 1;
						submit.validity_period = null;
						submit.schedule = null;
						submit.fee_user_type = 1;
						submit.fee_user = null;
						submit.source_address = service_code;
						submit.destination_address = "13900000000";
						submit.data_coding = 0;
						submit.short_message = "Hello World !".getBytes("US-ASCII");
						submit.sm_length = submit.short_message.length;
						api.writePacket(submit);
						submit_times ++;
					}

					if (api.available())
					{
						MPCPPacket				packet = api.readPacket();

						// A deliver is acknowledged with a response echoing its sequence and
						// counted; low four bits of message_mode equal to 1 print its status, any
						// other value prints the source address.
						if (packet instanceof MPCPDeliver)
						{
							MPCPDeliver				deliver = (MPCPDeliver)packet;
							MPCPDeliverResponse		response = new MPCPDeliverResponse(packet.sequence);

							api.writePacket(response);
							report_times ++;

							if ((deliver.message_mode & 0x0F) == 1)
								System.out.println(CLASS_NAME + ".main : report/status(" + deliver.status + ")");
							else
								System.out.println(CLASS_NAME + ".main : normal/source(" + deliver.source_address + ")");
						}
						else if (packet instanceof MPCPActiveTest)
						{
							// Active tests are answered with the same sequence but do not count
							// toward ending the loop.
							MPCPActiveTestResponse	response = new MPCPActiveTestResponse(packet.sequence);

							api.writePacket(response);
						}
						else if (packet instanceof MPCPSubmitResponse)
						{
							// The submit response only prints its message id and does not count
							// toward ending the loop.
							MPCPSubmitResponse		response = (MPCPSubmitResponse)packet;

							System.out.println(CLASS_NAME + ".main : submit/result(" + response.message_id + ")");
						}
					}
				}
			}
			// Reached after the exchange or after a failed connect, so a socket left open by a
			// failed login is also closed.
			api.close();
			System.out.println(CLASS_NAME + ".main : connection was closed !");
		}
		catch (Exception e)
		{
			System.out.println(CLASS_NAME + ".main : " + e.getMessage());
			System.out.println(CLASS_NAME + ".main : unexpected exit !");
			if (api != null)
				api.close();
		}
		SimpleLog.uninitialize();
		System.exit(0);
	}
}
