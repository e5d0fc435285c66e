/*
 * Drives a CNGP session over a socket. The constructor turns the credentials into a tag tree for
 * CNGPAuthenticate. connect opens the socket, hands it to CNGPConnection and sends a login, and
 * close sends an exit only when the login succeeded, then closes the connection. Callers exchange
 * packets through the synchronized writePacket, available and readPacket, which rethrow buffer and
 * connection errors as IOException. Exits and caller packets take numbers from one SimpleSequence,
 * while login always uses sequence 1. main runs connect, one submit, a poll loop that answers
 * delivers and active tests until a deliver arrives, then close.
 */
package com.zalrelia.api;

import com.zalrelia.Decimal;
import com.zalrelia.Hex;
import com.zalrelia.IntegerTimestamp;
import com.zalrelia.SimpleSequence;
import com.zalrelia.adapter.stream.SocketAdapter;
import com.zalrelia.connection.ConnectionException;
import com.zalrelia.connection.protocol.cngp.CNGPConnection;
import com.zalrelia.log.LogRequests;
import com.zalrelia.log.SimpleLog;
import com.zalrelia.packet.BufferException;
import com.zalrelia.packet.cngp.CNGPActiveTest;
import com.zalrelia.packet.cngp.CNGPActiveTestResponse;
import com.zalrelia.packet.cngp.CNGPCommandStatus;
import com.zalrelia.packet.cngp.CNGPDeliver;
import com.zalrelia.packet.cngp.CNGPDeliverResponse;
import com.zalrelia.packet.cngp.CNGPExit;
import com.zalrelia.packet.cngp.CNGPExitResponse;
import com.zalrelia.packet.cngp.CNGPLogin;
import com.zalrelia.packet.cngp.CNGPLoginResponse;
import com.zalrelia.packet.cngp.CNGPPacket;
import com.zalrelia.packet.cngp.CNGPSubmit;
import com.zalrelia.packet.cngp.CNGPSubmitResponse;
import com.zalrelia.tag.TagNode;
import com.zalrelia.transactor.authenticate.CNGPAuthenticate;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

public class CNGPAPI
{
	private static final String CLASS_NAME	= "CNGPAPI";
	
	// 日志请求标志
	private static final long LOG_ERROR		= -9214083362623324160L;
	/**
	 * LOG_FATAL gates only the exception entries in connect and close. LOG_DEBUG gates the two
	 * close notices, LOG_ACTION the exit traffic, and LOG_ERROR the handshake and exit failures.
	 */
	private static final long LOG_FATAL		= -9220557287087669248L;
	private static final long LOG_DEBUG		= 1155736254373953536L;
	private static final long LOG_ACTION	= 1162210178838298624L;
	
	// Transaction 发送序列
	private SimpleSequence sequence			= new SimpleSequence();
	// 协议连接
	private CNGPConnection connection		= new CNGPConnection();
	// 认证信息
	private CNGPAuthenticate authenticate	= null;
	
	/**
	 * Set by a login whose response carries error 0 and cleared by a successful logout. close
	 * sends an exit only while this is true.
	 */
	private boolean authenticated			= false;
	
	/**
	 * Builds the authentication tag tree from the four credentials with no network activity. login
	 * later reads the account and authenticator from the CNGPAuthenticate made here.
	 */
	public CNGPAPI(String enterpriseCode, String serviceCode, String account, String password)
	{
		TagNode authenticateTagNode	= new TagNode("authenticate");
		authenticateTagNode.addNode("account", account);
		authenticateTagNode.addNode("password", password);
		authenticateTagNode.addNode("service_code", serviceCode);
		authenticateTagNode.addNode("enterprise_code", enterpriseCode);
		
		authenticate	= new CNGPAuthenticate(authenticateTagNode);
	}
	
	/**
	 * Once these references are dropped, nextSequence returns 0, available returns false,
	 * readPacket returns null and writePacket does nothing.
	 */
	public void finalize()
	{
		// 销毁 Transaction 发送序列
		this.sequence	= null;
		// 销毁协议连接
		this.connection	= null;
		// 销毁认证信息
		this.authenticate	= null;
	}
	
	/**
	 * Draws from the shared counter, or returns 0 after finalize. The login packet does not use
	 * this counter.
	 */
	public int nextSequence()
	{
		return (this.sequence != null) ? this.sequence.nextInteger() : 0;
	}
	
	/**
	 * Both library exceptions are rethrown as an IOException that keeps only the message text.
	 * main reads a packet only after this returns true.
	 */
	public synchronized boolean available()
		throws IOException
	{
		try
		{
			return (this.connection != null) ? this.connection.available() : false;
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
	 * Casts the connection's packet to CNGPPacket and passes a null through. main ignores a null
	 * because none of its instanceof tests match it.
	 */
	public synchronized CNGPPacket readPacket()
		throws IOException
	{
		try
		{
			return (this.connection != null) ? (CNGPPacket)this.connection.readPacket() : null;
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
	 * Holds the same lock as available and readPacket, so these calls never overlap. After
	 * finalize the packet is dropped silently.
	 */
	public synchronized void writePacket(CNGPPacket packet)
		throws IOException
	{
		try
		{
			if (this.connection != null)
			{
				this.connection.writePacket(packet);
			}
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
	 * Sends a login built from the account as client id, a fresh timestamp and the authenticator
	 * for it, with version 16 and login mode 2 as set here. It reads exactly one reply. Success
	 * requires the login-response command, sequence 1 echoed back and error 0, which then sets
	 * authenticated. Every other outcome is logged and returns false.
	 */
	private boolean login()
	{
		IntegerTimestamp timestamp	= new IntegerTimestamp();
		
		CNGPLogin login	= new CNGPLogin();
		
		// The fixed sequence 1 does not advance the shared counter, and the reply check below
		// compares against this 1.
		login.sequence					= 1;
		login.version					= 16;
		login.timestamp					= timestamp.getTimestamp();
		login.client_id					= this.authenticate.getAccount();

		login.login_mode				= 2;

		// The authenticator is computed from the same timestamp object whose value is sent in the
		// packet.
		login.authenticator_client	= this.authenticate.getAuthenticate(timestamp);
		
		// An invalid login is rejected before anything is written to the socket.
		if (! login.isValid())
		{
			if (LogRequests.isRequested(LOG_ERROR))
				SimpleLog.log(CLASS_NAME, "login").message("invalid CNGP connect !").end();
			return false;
		}
		
		try
		{
			this.connection.writePacket(login);
			// Only the next packet is examined, so any other packet that arrives first fails the
			// login.
			CNGPPacket packet	= (CNGPPacket)this.connection.readPacket();
			
			if (packet == null)
			{
				if (LogRequests.isRequested(LOG_ERROR))
					SimpleLog.log(CLASS_NAME, "login").message("fail to read packet !").end();
				return false;
			}
			
			// LOGIN_RESP
			if (packet.command != -2147483647)
			{
				if (LogRequests.isRequested(LOG_ERROR))
					SimpleLog.log(CLASS_NAME, "login").message("invalid login response packet !").end();
				
				return false;
			}
			else if (packet.sequence != login.sequence)
			{
				if (LogRequests.isRequested(LOG_ERROR))
					SimpleLog.log(CLASS_NAME, "login").message("sequence is not according to previous !").end();
				return false;
			}
			
			// Reached only after the command check has matched the login response.
			CNGPLoginResponse response	= (CNGPLoginResponse)packet;
			// A nonzero error refuses the login, and CNGPCommandStatus.toString supplies the
			// logged text.
			if (response.error != 0)
			{
				if (LogRequests.isRequested(LOG_ERROR))
					SimpleLog.log(CLASS_NAME, "login").begin().append(CNGPCommandStatus.toString(response.error)).append(" !").end();
				return false;
			}
			
			this.authenticated	= true;
			return true;
		}
		catch (Exception e)
		{
			if (LogRequests.isRequested(LOG_ERROR))
				SimpleLog.log(CLASS_NAME, "login").exception(e, false).end();
		}
		
		return false;
	}
	
	/**
	 * Opens the socket with a timeout of 5000, opens the connection on it and returns login's
	 * result. Any exception is logged under LOG_FATAL and gives false, leaving authenticated
	 * false.
	 */
	public boolean connect(String remoteHost, int remotePort)
	{
		try
		{
			Socket socket	= new Socket(InetAddress.getByName(remoteHost), remotePort);
			
			SocketAdapter socketAdapter	= new SocketAdapter(socket);
			socketAdapter.setTimeout(5000L);	// Protocol Timeout
			
			this.connection.open(socketAdapter);
			
			return this.login();
		}
		catch (Exception e)
		{
			if (LogRequests.isRequested(LOG_FATAL))
				SimpleLog.log(CLASS_NAME, "connect").exception(e, false).end();
		}
		
		return false;
	}
	
	/**
	 * Sends an exit with a fresh sequence and reads one packet. An exit request from the peer is
	 * answered and counts as success, as does an exit response even when its error is nonzero,
	 * since that error is only logged. Success clears authenticated. A null read, another command
	 * or an exception returns false.
	 */
	private boolean logout()
	{
		CNGPExit exit	= new CNGPExit();
		exit.sequence		= this.nextSequence();
		
		try
		{
			this.connection.writePacket(exit);
			
			CNGPPacket packet	= (CNGPPacket)this.connection.readPacket();
			
			if (packet == null)
			{
				if (LogRequests.isRequested(LOG_ERROR))
					SimpleLog.log(CLASS_NAME, "logout").message("fail to read packet !").end();
				return false;
			}
			
			// EXIT
			if (packet.command == 6)
			{
				if (LogRequests.isRequested(LOG_ACTION))
					SimpleLog.log(CLASS_NAME, "logout").message("exit request was received !").end();

				// The reply reuses the peer's sequence number and reports error 0.
				CNGPExitResponse resp	= new CNGPExitResponse(packet.sequence);
				resp.error = 0;
				this.connection.writePacket(resp);
			}
			// EXIT_RESP
			else if (packet.command == -2147483642)
			{
				if (LogRequests.isRequested(LOG_ACTION))
					SimpleLog.log(CLASS_NAME, "logout").message("exit response was received !").end();
				
				// A nonzero error is only logged, and the method still returns true below.
				if (packet.error != 0)
					if (LogRequests.isRequested(LOG_ERROR))
						SimpleLog.log(CLASS_NAME, "logout").begin().append("invalid status(").append(packet.error).append(") !").end();
			}
			else
			{
				if (LogRequests.isRequested(LOG_ERROR))
					SimpleLog.log(CLASS_NAME, "logout").message("invalid exit response packet !").end();
				return false;
			}
			
			this.authenticated	= false;
			return true;
		}
		catch (Exception e)
		{
			if (LogRequests.isRequested(LOG_ERROR))
				SimpleLog.log(CLASS_NAME, "logout").exception(e, false).end();
		}
		return false;
	}
	
	/**
	 * If the connection is open and not already terminated, an exit is sent only when login
	 * succeeded, and the connection is then closed whatever logout returned. Close failures are
	 * logged under LOG_FATAL. A repeated call only logs that the connection is already closed.
	 */
	public void close()
	{
		if (! this.connection.isClosed())
		{
			if (! this.connection.isTerminated())
			{
				// 未必需要 EXIT
				if (this.authenticated)
					if (! this.logout())
						;
			}
			
			try
			{
				this.connection.close();
			}
			catch (Exception e)
			{
				if (LogRequests.isRequested(LOG_FATAL))
					SimpleLog.log(CLASS_NAME, "close").exception(e, false).end();
			}
			
			if (LogRequests.isRequested(LOG_DEBUG))
				SimpleLog.log(CLASS_NAME, "close").message("connection was closed !").end();
		}
		else
		{
			if (LogRequests.isRequested(LOG_DEBUG))
				SimpleLog.log(CLASS_NAME, "close").message("connection has already been closed !").end();
		}
	}
	
	/**
	 * Demonstration client with fixed credentials and logging under the working directory. It
	 * connects to a local gateway, submits one message, and then polls until one deliver arrives,
	 * answering delivers and active tests and printing submit results. It then closes, shuts down
	 * logging and exits.
	 */
	public static void main(String[] args)
	{
		// 服务商运营平台注册的用户名、口令、服务名、信息头等
		String account			= "333";
		String password			= "PASSWORD";
		String serviceCode		= "9999";
		String enterpriseCode	= "044022";
		
		// 创建日志
		String base	= System.getProperty("user.dir");
		new File(base);
		
		File logDir	= new File(base, "logs");
		// mkdir creates a single level only, and a failure ends main before logging starts.
		if (! logDir.exists())
			if (! logDir.mkdir())
			{
				System.out.println("CNGPAPI.main : fail to create log directory !");
				return;
			}
		
		// Mode 15 applies unless a second argument exists, which is parsed as decimal and echoed
		// in hex. The first argument is ignored.
		int mode	= 15;
		if (args.length > 1)
		{
			mode		= Decimal.parseInteger(args[1]);
			System.out.println("CNGPAPI.main : log mode(0x" + Hex.toString(mode) + ") !");
		}
		
		if (! SimpleLog.initialize(logDir, mode))
		{
			System.out.println("CNGPAPI.main : fail to initialize log !");
			return;
		}

		CNGPAPI api	= null;
		try
		{
			api	= new CNGPAPI(enterpriseCode, serviceCode, account, password);
			
			if (api.connect("127.0.0.1", 7890))
			{
				System.out.println("CNGPAPI.main : connection was built !");
				
				CNGPSubmit submit			= null;
				CNGPSubmitResponse response	= null;
				CNGPDeliver deliver			= null;
				CNGPDeliverResponse resp2	= null;
				
				// With maxSend 1, the first pass writes the one submit, and later passes only poll
				// until one deliver has been counted.
				int maxSend	= 1;

				int sendCount		= 0;
				int reportCount	= 0;
				
				while (reportCount < maxSend)
				{
					if (sendCount < maxSend)
					{
						submit	= new CNGPSubmit(api.nextSequence());
						submit.sp_id				= enterpriseCode;

						submit.sub_type			= 2;

						submit.need_report		= 1;
						submit.service_id		= "HELP";
						submit.fee_type			= "01";
						submit.fee_user_type	= 0;
						submit.fee_code			= "000000";
						
						submit.msg_fmt			= 0;
						submit.valid_time		= null;
						submit.at_time			= null;
						submit.src_term_id		= serviceCode;
						submit.charge_term_id		= null;
						
						submit.dest_term_id_count	= 1;
						submit.dest_term_id			= new String[] {"13900000000"};
						
						submit.msg_content	= "Hello World !".getBytes("US-ASCII");
						// msg_length counts the encoded bytes, 13 for this ASCII text.
						submit.msg_length	= submit.msg_content.length;
						
						api.writePacket(submit);
						++sendCount;
					}
					
					// A packet is read only when available reports data. Packets of other types
					// are read and dropped.
					if (api.available())
					{
						CNGPPacket packet	= api.readPacket();
						
						if (packet instanceof CNGPDeliver)
						{
							deliver	= (CNGPDeliver)packet;
							
							resp2	= new CNGPDeliverResponse(packet.sequence);

							// The acknowledgement carries the deliver's own sequence and msg_id,
							// and no other field is set here.
							resp2.msg_id	= deliver.msg_id;

							api.writePacket(resp2);
							
							++reportCount;
														
							// Only the low four bits of is_report are compared. A value of 1 there
							// is printed as a report status, and anything else as an ordinary
							// message with its source terminal.
							if ((deliver.is_report & 0x0F) == 1)
							{
								// 状态报告
								System.out.println("CNGPAPI.main : report/status(" + deliver.stat + ")");								
								// 无需处理
							}
							else
							{
								// 正常消息来自于源地址
								System.out.println("CNGPAPI.main : normal/source(" + deliver.src_term_id + ")");
							}
						}
						else if (packet instanceof CNGPActiveTest)
						{
							// The active test is answered immediately on the peer's sequence.
							CNGPActiveTestResponse av	= new CNGPActiveTestResponse(packet.sequence);
							api.writePacket(av);
						}
						else if (packet instanceof CNGPSubmitResponse)
						{
							// Submit responses are printed but do not count toward ending the
							// loop.
							response	= (CNGPSubmitResponse)packet;
							
							System.out.println("CNGPAPI.main : submit/result(" + response.msg_id + ")");
						}
					}
				}
			}
			else
			{
				System.out.println("CNGPAPI.main : fail to connect !");
			}
			
			// Also runs after a failed connect. authenticated is then false, so no exit is sent
			// before the connection is closed.
			api.close();
			
			System.out.println("CNGPAPI.main : connection was closed !");
		}
		catch(Exception e)
		{
			// Any exception from the session, including an IOException from the packet methods, is
			// printed, and the api is closed if it was constructed.
			System.out.println("CNGPAPI.main : " + e.getMessage());
			System.out.println("CNGPAPI.main : unexpected exit !");
			
			if (api != null)
				api.close();
		}

		// Logging is shut down on both paths, and the process then exits with status 0 regardless
		// of the outcome.
		SimpleLog.uninitialize();
		
		System.exit(0);
	}

}
