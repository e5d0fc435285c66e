/*
 * Drives a CMPP session over a socket. The constructor packs the credentials into a tag tree for
 * CMPPAuthenticate. connect opens the socket, hands it to CMPPConnection and runs the login
 * handshake, and close sends a terminate only when that handshake succeeded, then closes the
 * connection. Between those calls, callers exchange packets through writePacket, available and
 * readPacket, which share the instance lock and rethrow buffer and connection errors as
 * IOException. Login, logout and callers all take sequence numbers from the one SimpleSequence
 * through nextSequence. main shows the order of calls: connect, submit one message, answer
 * incoming packets until a deliver arrives, then close.
 */
package com.zalrelia.api;

import com.zalrelia.Decimal;
import com.zalrelia.Hex;
import com.zalrelia.IntegerTimestamp;
import com.zalrelia.SimpleSequence;
import com.zalrelia.adapter.stream.SocketAdapter;
import com.zalrelia.connection.ConnectionException;
import com.zalrelia.connection.protocol.cmpp.CMPPConnection;
import com.zalrelia.log.LogRequests;
import com.zalrelia.log.SimpleLog;
import com.zalrelia.packet.BufferException;
import com.zalrelia.packet.cmpp.CMPPActiveTest;
import com.zalrelia.packet.cmpp.CMPPActiveTestResponse;
import com.zalrelia.packet.cmpp.CMPPConnect;
import com.zalrelia.packet.cmpp.CMPPConnectResponse;
import com.zalrelia.packet.cmpp.CMPPDeliver;
import com.zalrelia.packet.cmpp.CMPPDeliverResponse;
import com.zalrelia.packet.cmpp.CMPPPacket;
import com.zalrelia.packet.cmpp.CMPPStatus;
import com.zalrelia.packet.cmpp.CMPPSubmit;
import com.zalrelia.packet.cmpp.CMPPSubmitResponse;
import com.zalrelia.packet.cmpp.CMPPTerminate;
import com.zalrelia.packet.cmpp.CMPPTerminateResponse;
import com.zalrelia.tag.TagNode;
import com.zalrelia.transactor.authenticate.CMPPAuthenticate;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

public class CMPPAPI
{
	private static final String CLASS_NAME	= "CMPPAPI";
	
	// 日志请求标志
	private static final long LOG_ERROR		= -9220838762064379904L;
	/**
	 * LOG_ACTION gates the informational terminate and close messages, while LOG_ERROR gates
	 * failure messages. Every log call is wrapped in an isRequested check, so a message is only
	 * built when its flag is requested.
	 */
	private static final long LOG_ACTION	= 1155454779397242880L;
	
	// Transaction 发送序列
	private SimpleSequence sequence			= new SimpleSequence();
	// 协议连接
	private CMPPConnection connection		= new CMPPConnection();
	// 认证信息
	private CMPPAuthenticate authenticate	= null;
	
	/**
	 * Set only when login gets a connect response with status 0, and cleared by a successful
	 * logout. close sends a terminate only while this is true.
	 */
	private boolean authenticated			= false;
	
	/**
	 * Only stores the four credentials as child nodes named account, password, service_code and
	 * enterprise_code, with no network activity. CMPPAuthenticate is built from that tree and
	 * later supplies the source address and authenticator that login sends.
	 */
	public CMPPAPI(String enterpriseCode, String serviceCode, String account, String password)
	{
		TagNode authenticateTagNode	= new TagNode("authenticate");
		authenticateTagNode.addNode("account", account);
		authenticateTagNode.addNode("password", password);
		authenticateTagNode.addNode("service_code", serviceCode);
		authenticateTagNode.addNode("enterprise_code", enterpriseCode);
		
		authenticate	= new CMPPAuthenticate(authenticateTagNode);
	}
	
	/**
	 * After this drops the references, nextSequence returns 0, available returns false, readPacket
	 * returns null and writePacket does nothing.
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
	 * Returns the next number from the shared SimpleSequence, or 0 once finalize has cleared it.
	 * login, logout and callers building packets all draw from this one counter.
	 */
	public int nextSequence()
	{
		return (this.sequence != null) ? this.sequence.nextInteger() : 0;
	}
	
	/**
	 * main calls readPacket only after this returns true. Both library exceptions become an
	 * IOException that keeps only the message text, not the original exception as a cause.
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
	 * Casts whatever the connection returns to CMPPPacket and passes a null through. main's
	 * instanceof tests all fail on null, so such a read is simply ignored there.
	 */
	public synchronized CMPPPacket readPacket()
		throws IOException
	{
		try
		{
			return (this.connection != null) ? (CMPPPacket)this.connection.readPacket() : null;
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
	 * Shares the instance lock with available and readPacket, so calls through these three methods
	 * never overlap. When finalize has cleared the connection, the packet is dropped without an
	 * error.
	 */
	public synchronized void writePacket(CMPPPacket packet)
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
	 * Performs the handshake on an already opened connection and reads exactly one reply. It
	 * returns true only when that reply has the connect-response command, echoes the request's
	 * sequence and carries status 0. Any other reply, a null read or an exception is logged and
	 * returns false, and authenticated stays unchanged.
	 */
	private boolean login()
	{
		IntegerTimestamp timestamp	= new IntegerTimestamp();
		
		CMPPConnect connect	= new CMPPConnect();
		
		connect.timestamp				= timestamp.getTimestamp();
		connect.source_addr				= this.authenticate.getEnterpriseCode();
		
		// The same IntegerTimestamp object feeds both the timestamp field and getAuthenticate, so
		// the authenticator is computed for the very timestamp that is sent.
		connect.authenticator_sp	= this.authenticate.getAuthenticate(timestamp);
		connect.sequence				= this.nextSequence();
		
		// The packet is checked before anything is written, so a failed check leaves the socket
		// untouched.
		if (! connect.isValid())
		{
			if (LogRequests.isRequested(LOG_ERROR))
				SimpleLog.log(CLASS_NAME, "login").message("invalid CMPP connect !").end();
			return false;
		}
		
		try
		{
			this.connection.writePacket(connect);
			// Only the very next packet is examined. Any other packet that arrives before the
			// connect response makes the handshake fail.
			CMPPPacket packet	= (CMPPPacket)this.connection.readPacket();
			
			if (packet == null)
			{
				if (LogRequests.isRequested(LOG_ERROR))
					SimpleLog.log(CLASS_NAME, "login").message("fail to read packet !").end();
				return false;
			}
			
			// CONNECT_RESP
			if (packet.command != -2147483647)
			{
				if (LogRequests.isRequested(LOG_ERROR))
					SimpleLog.log(CLASS_NAME, "login").message("invalid connect response packet !").end();
				
				return false;
			}
			else if (packet.sequence != connect.sequence)
			{
				if (LogRequests.isRequested(LOG_ERROR))
					SimpleLog.log(CLASS_NAME, "login").message("sequence is not according to previous !").end();
				return false;
			}
			
			// This cast is reached only after the command check has matched the connect response.
			CMPPConnectResponse response	= (CMPPConnectResponse)packet;
			// Any nonzero status is a refusal, and CMPPStatus.toString turns it into the logged
			// text.
			if (response.status != 0)
			{
				if (LogRequests.isRequested(LOG_ERROR))
					SimpleLog.log(CLASS_NAME, "login").begin().append(CMPPStatus.toString(response.status)).append(" !").end();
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
	 * Opens a TCP socket, wraps it with a timeout of 5000, hands it to the connection and returns
	 * login's result. True therefore means that both the socket and the handshake succeeded.
	 * Lookup, socket and open failures are logged and return false, and authenticated stays false,
	 * so a later close sends no terminate.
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
			if (LogRequests.isRequested(LOG_ERROR))
				SimpleLog.log(CLASS_NAME, "connect").exception(e, false).end();
		}
		
		return false;
	}
	
	/**
	 * Sends a terminate with a fresh sequence number and reads one packet. Either a terminate
	 * response or a terminate request from the peer counts as success and clears authenticated. A
	 * null read, any other command or an exception returns false and leaves authenticated set.
	 */
	private boolean logout()
	{
		CMPPTerminate terminate	= new CMPPTerminate();
		terminate.sequence		= this.nextSequence();
		
		try
		{
			this.connection.writePacket(terminate);
			
			CMPPPacket packet	= (CMPPPacket)this.connection.readPacket();
			
			if (packet == null)
			{
				if (LogRequests.isRequested(LOG_ERROR))
					SimpleLog.log(CLASS_NAME, "logout").message("fail to read packet !").end();
				return false;
			}
			
			// TERMINATE
			if (packet.command == 2)
			{
				// The reply reuses the sequence number from the peer's request rather than drawing
				// a new one.
				CMPPTerminateResponse resp	= new CMPPTerminateResponse(packet.sequence);
				this.connection.writePacket(resp);
				
				if (LogRequests.isRequested(LOG_ACTION))
					SimpleLog.log(CLASS_NAME, "logout").message("terminate request was received !").end();
			}
			// TERMINATE_RESP
			else if (packet.command == -2147483646)
			{
				if (LogRequests.isRequested(LOG_ACTION))
					SimpleLog.log(CLASS_NAME, "logout").message("terminate response was received !").end();
			}
			else
			{
				if (LogRequests.isRequested(LOG_ERROR))
					SimpleLog.log(CLASS_NAME, "logout").message("invalid terminate response packet !").end();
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
	 * Acts only while the connection is open. If the connection is not already terminated, a
	 * terminate is sent only when login succeeded earlier, and the connection is then closed
	 * whatever logout returned. A close failure is only logged, and a second call just logs that
	 * the connection is already closed.
	 */
	public void close()
	{
		if (! this.connection.isClosed())
		{
			if (! this.connection.isTerminated())
			{
				// 未必需要 TERMINATE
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
				if (LogRequests.isRequested(LOG_ERROR))
					SimpleLog.log(CLASS_NAME, "close").exception(e, false).end();
			}
			
			if (LogRequests.isRequested(LOG_ACTION))
				SimpleLog.log(CLASS_NAME, "close").message("connection was closed !").end();
		}
		else
		{
			if (LogRequests.isRequested(LOG_ACTION))
				SimpleLog.log(CLASS_NAME, "close").message("connection has already been closed !").end();
		}
	}
	
	/**
	 * Demonstration client with credentials fixed in the code, logging to a logs directory under
	 * the working directory. It connects to a local gateway and submits one message. It then
	 * polls, answering deliver and active-test packets and printing submit results, until one
	 * deliver has been received, and finally closes, shuts down logging and exits.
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
		
		// mkdir creates only one level, so the working directory must already exist. If creation
		// fails, main returns before logging starts.
		File logDir	= new File(base, "logs");
		if (! logDir.exists())
			if (! logDir.mkdir())
			{
				System.out.println("CMPPAPI.main : fail to create log directory !");
				return;
			}
		
		// Mode 15 is used unless args has at least two entries. In that case args[1] is parsed as
		// a decimal integer and echoed in hex, and args[0] is never read.
		int mode	= 15;
		if (args.length > 1)
		{
			mode		= Decimal.parseInteger(args[1]);
			System.out.println("CMPPAPI.main : log mode(0x" + Hex.toString(mode) + ") !");
		}
		
		if (! SimpleLog.initialize(logDir, mode))
		{
			System.out.println("CMPPAPI.main : fail to initialize log !");
			return;
		}

		CMPPAPI api	= null;
		try
		{
			api	= new CMPPAPI(enterpriseCode, serviceCode, account, password);
			
			if (api.connect("127.0.0.1", 7890))
			{
				System.out.println("CMPPAPI.main : connection was built !");
				
				CMPPSubmit submit			= null;
				CMPPSubmitResponse response	= null;
				CMPPDeliver deliver			= null;
				CMPPDeliverResponse resp2	= null;
				
				// maxSend limits both how many submits are written and how many delivers must
				// arrive before the loop ends. With 1, the first pass writes the single submit and
				// later passes only poll.
				int maxSend	=  1;

				int sendCount		= 0;
				int reportCount	= 0;
				
				while (reportCount < maxSend)
				{
					if (sendCount < maxSend)
					{
						// 构造 SUBMIT 包
						submit	= new CMPPSubmit(api.nextSequence());
						submit.msg_id				= 1L;
						submit.pk_total			= 1;
						submit.pk_number			= 1;
						submit.registered_delivery	= 1; // 要求返回状态报告
						submit.service_id		= "HELP";
						submit.fee_user_type	= 0;
						submit.fee_terminal_id	= null;
						submit.tp_pid			= 0;
						submit.tp_udhi			= 0;
						submit.msg_fmt			= 0;
						submit.msg_src			= enterpriseCode;
						submit.fee_type			= "01";
						submit.fee_code			= "000000";
						submit.valid_time		= null;
						submit.at_time			= null;
						submit.src_terminal_id	= serviceCode;
						submit.dest_usr_tl		= 1;
						submit.dest_terminal_id	= new String[] {"13900000000"};
						// msg_length is taken from the encoded array, so it counts bytes: 13 for
						// this 13-character ASCII text.
						submit.msg_content				= "Hello World !".getBytes("US-ASCII");
						submit.msg_length				= submit.msg_content.length;
						submit.reserve					= null;
						
						api.writePacket(submit);
						++sendCount;
					}
					
					// A packet is read only when data is available. A packet of a type not tested
					// below is read and then dropped.
					if (api.available())
					{
						// 从接口中读取包
						CMPPPacket packet	= api.readPacket();
						
						if (packet instanceof CMPPDeliver)
						{
							// 获取 DELIVER 信息
							deliver	= (CMPPDeliver)packet;
							
							// 回复 DELIVER_RESP
							resp2	= new CMPPDeliverResponse(packet.sequence);
							// Every deliver, whether a report or an ordinary message, is
							// acknowledged on its own sequence with result 0 and the same msg_id,
							// and counts toward reportCount.
							resp2.result	= 0;
							resp2.msg_id	= deliver.msg_id;
							api.writePacket(resp2);
							
							++reportCount;
							
							// Only the low four bits of registered_delivery are compared. A value
							// of 1 there is printed as a status report, and anything else as an
							// ordinary message with its source terminal.
							if ((deliver.registered_delivery & 0x0F) == 1)
							{
								// 状态报告
								System.out.println("CMPPAPI.main : report/status(" + deliver.status + ")");
								
								// 无需处理
							}
							else
							{
								// 正常消息来自于源地址
								System.out.println("CMPPAPI.main : normal/source(" + deliver.src_terminal_id + ")");
							}
						}
						else if (packet instanceof CMPPActiveTest)
						{
							// The active test is answered at once on the peer's sequence with
							// success_id 0.
							CMPPActiveTestResponse av	= new CMPPActiveTestResponse(packet.sequence);
							av.success_id				= 0;
							
							api.writePacket(av);
						}
						else if (packet instanceof CMPPSubmitResponse)
						{
							// Submit responses are only printed and do not advance reportCount, so
							// they never end the loop.
							response	= (CMPPSubmitResponse)packet;
							
							System.out.println("CMPPAPI.main : submit/result(" + response.msg_id + ")");
						}
					}
				}
			}
			else
			{
				System.out.println("CMPPAPI.main : fail to connect !");
			}
			
			// 关闭连接
			api.close();
			
			// Reached both after a finished session and after a failed connect. After a failed
			// connect authenticated is false, so close sends no terminate.
			System.out.println("CMPPAPI.main : connection was closed !");
		}
		catch(Exception e)
		{
			// Any exception during the session, including an IOException from the packet methods,
			// is printed, and the api is closed if it was constructed.
			System.out.println("CMPPAPI.main : " + e.getMessage());
			System.out.println("CMPPAPI.main : unexpected exit !");
			
			// 关闭连接
			if (api != null)
				api.close();
		}

		// Logging is shut down on both the normal and the exception path, and the process then
		// exits with status 0 whatever the outcome.
		SimpleLog.uninitialize();
		
		System.exit(0);
	}

}
