/*
 * Client for a CMPP 3 link built on CMPP3Connection over a socket. The constructor turns the four
 * credentials into a CMPPAuthenticate. connect opens a socket with a 5-second timeout, opens the
 * connection on a SocketAdapter and runs the connect/connect-response login, which sets
 * authenticated. Callers then exchange packets through available, readPacket and writePacket,
 * taking sequence numbers from nextSequence, the same counter login and logout use. close sends a
 * terminate while still authenticated, then closes the connection.
 */
package com.zalrelia.api;

import com.zalrelia.Decimal;
import com.zalrelia.Hex;
import com.zalrelia.IntegerTimestamp;
import com.zalrelia.SimpleSequence;
import com.zalrelia.adapter.stream.SocketAdapter;
import com.zalrelia.connection.ConnectionException;
import com.zalrelia.connection.protocol.cmpp.CMPP3Connection;
import com.zalrelia.log.LogRequests;
import com.zalrelia.log.SimpleLog;
import com.zalrelia.packet.BufferException;
import com.zalrelia.packet.cmpp.CMPP3ConnectResponse;
import com.zalrelia.packet.cmpp.CMPP3Deliver;
import com.zalrelia.packet.cmpp.CMPP3DeliverResponse;
import com.zalrelia.packet.cmpp.CMPP3Submit;
import com.zalrelia.packet.cmpp.CMPP3SubmitResponse;
import com.zalrelia.packet.cmpp.CMPPActiveTest;
import com.zalrelia.packet.cmpp.CMPPActiveTestResponse;
import com.zalrelia.packet.cmpp.CMPPConnect;
import com.zalrelia.packet.cmpp.CMPPPacket;
import com.zalrelia.packet.cmpp.CMPPStatus;
import com.zalrelia.packet.cmpp.CMPPTerminate;
import com.zalrelia.packet.cmpp.CMPPTerminateResponse;
import com.zalrelia.tag.TagNode;
import com.zalrelia.transactor.authenticate.CMPPAuthenticate;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

public class CMPP3API{
	
	private static final String CLASS_NAME = "CMPP3API";
	
	/**
	 * Set only by a successful login and cleared only by a successful logout; close sends a logout
	 * only while it is true.
	 */
	private boolean authenticated;
	
	/**
	 * Supplies the sequence numbers for requests built here and, through nextSequence, for
	 * callers' own packets.
	 */
	private SimpleSequence sequence;
	
	private CMPP3Connection connection;
	
	private CMPPAuthenticate authenticate;

	/**
	 * Builds an authenticate tag tree from the four credentials for CMPPAuthenticate; no network
	 * activity happens until connect.
	 */
	public CMPP3API(String enterprise, String service, String account, String password){
		sequence = new SimpleSequence();
		connection = new CMPP3Connection();
		
		TagNode root = new TagNode("authenticate");
		root.addNode("account", account);
		root.addNode("password", password);
		root.addNode("service_code", service);
		root.addNode("enterprise_code", enterprise);
		
		authenticate = new CMPPAuthenticate(root);
	}

	public void finalize(){
		sequence = null;
		connection = null;
		authenticate = null;
	}

	/** sequence */
	public int nextSequence(){
		// Yields 0 once finalize has cleared the counter.
		return sequence != null ? sequence.nextInteger() : 0;
	}
	
	/** connection blocking i/o */
	public synchronized boolean available() throws IOException{
		// Synchronized like readPacket and writePacket, so threads sharing this instance do not
		// interleave these connection calls; both checked failure types are rethrown as
		// IOException with the message only, and a null connection gives false.
		try{
			return connection != null ? connection.available() : false;
		}
		catch(BufferException e){
			throw new IOException(e.getMessage());
		}
		catch(ConnectionException e){
			throw new IOException(e.getMessage());
		}
	}
	
	public synchronized CMPPPacket readPacket() throws IOException{
		try{
			// The result is cast to CMPPPacket, and a null result passes through unchanged.
			return connection != null ? (CMPPPacket)connection.readPacket() : null;
		}
		catch(BufferException e){
			throw new IOException(e.getMessage());
		}
		catch(ConnectionException e){
			throw new IOException(e.getMessage());
		}
	}
	
	public synchronized void writePacket(CMPPPacket p) throws IOException{
		try{
			if(connection != null)
				connection.writePacket(p);
		}
		catch(BufferException e){
			throw new IOException(e.getMessage());
		}
		catch(ConnectionException e){
			throw new IOException(e.getMessage());
		}
	}

	/** login : CMPP_CONNECT/CMPP_CONNECT_RESP */
	private boolean login(){
		// One stamp feeds both the timestamp field and the authenticator, so both carry the same
		// time value.
		IntegerTimestamp stamp = new IntegerTimestamp();
		
		/** CMPP_CONNECT */
		CMPPConnect connect = new CMPPConnect();
		connect.version = 48; // 0x30
		connect.timestamp = stamp.getTimestamp();
		connect.source_addr = authenticate.getAccount();
		connect.authenticator_sp = authenticate.getAuthenticate(stamp);
		// The request takes a fresh sequence number, which the response must echo; an invalid
		// request is never sent.
		connect.sequence = nextSequence();
		if(!connect.isValid()){
			if(LogRequests.isRequested(-9220838762064379904L))
				SimpleLog.log(CLASS_NAME, "login").message("invalid CMPP3 connect !").end();
			return false;
		}
		
		/** CMPP_CONNECT_RESP */
		try{
			// Any exception from sending or reading lands in the catch below and yields false.
			connection.writePacket(connect);
			CMPPPacket response = (CMPPPacket)connection.readPacket();
			// Checks run in order: a reply must exist, carry command 0x80000001 and echo the
			// request's sequence, and only after the command check is it cast to
			// CMPP3ConnectResponse.
			if(response == null){
				if(LogRequests.isRequested(-9220838762064379904L))
					SimpleLog.log(CMPP3API.CLASS_NAME, "login").message("fail to read packet !").end();
				return false;
			}
			else if(response.command != 0x80000001){
				if(LogRequests.isRequested(-9220838762064379904L))
					SimpleLog.log(CMPP3API.CLASS_NAME, "login").message("invalid connect response packet !").end();
				return false;
			}
			else if(response.sequence != connect.sequence){
				if(LogRequests.isRequested(-9220838762064379904L))
					SimpleLog.log(CMPP3API.CLASS_NAME, "login").message("sequence is not according to previous !").end();
				return false;
			}
			else{
				CMPP3ConnectResponse cRsp = (CMPP3ConnectResponse)response;
				// A nonzero status is logged through CMPPStatus.toString and leaves authenticated
				// false.
				if(cRsp.status != 0){
					if(LogRequests.isRequested(-9220838762064379904L))
						SimpleLog.log(CMPP3API.CLASS_NAME, "login").begin().append(CMPPStatus.toString(cRsp.status)).append(" !").end();
					return false;
				}
				authenticated = true; // login success
				return true;
			}
		}
		catch(Exception e){
			if(LogRequests.isRequested(-9220838762064379904L))
				SimpleLog.log(CMPP3API.CLASS_NAME, "login").exception(e, false).end();
			return false;
		}
	}
	
	/** open connection */
	public boolean connect(String remote, int port){
		try{
			// Resolves the host by name and connects; unknown hosts or refused connections are
			// caught below and give false.
			Socket socket = new Socket(InetAddress.getByName(remote), port);
	 		SocketAdapter adapter = new SocketAdapter(socket);
	 		// Sets a 5-second socket read timeout before the adapter is handed to the connection.
	 		adapter.setTimeout(5000); // milliseconds
			connection.open(adapter);
			// A failed login leaves the opened connection in place, so close is still needed; main
			// calls it on both paths.
			return login();
		}
		catch(Exception e){
			if(LogRequests.isRequested(-9220838762064379904L))
				SimpleLog.log(CLASS_NAME, "connect").exception(e, false).end();
			return false;
		}
	}

	/** logout : CMPP_TERMINATE/CMPP_TERMINATE_RESP */
	private boolean logout(){
		
		/** CMPP_TERMINATE */
		CMPPTerminate terminate = new CMPPTerminate();
		terminate.sequence = nextSequence();
		
		/** CMPP_TERMINATE_RESP */
		try{
			connection.writePacket(terminate);
			// Exactly one packet is read as the answer.
			CMPPPacket next = (CMPPPacket)connection.readPacket();
			if(next == null){
				if(LogRequests.isRequested(-9220838762064379904L))
					SimpleLog.log(CLASS_NAME, "logout").message("fail to read packet !").end();
				return false;
			}
			// Command 2 is handled as a terminate request from the peer and answered with a
			// CMPPTerminateResponse echoing its sequence; 0x80000002 is accepted as the reply;
			// anything else returns false and leaves authenticated true.
			if(next.command == 2){
				CMPPTerminateResponse response = new CMPPTerminateResponse(next.sequence);
				connection.writePacket(response);
				if(LogRequests.isRequested(1155454779397242880L))
					SimpleLog.log(CMPP3API.CLASS_NAME, "logout").message("terminate request was received !").end();
			}
			else if(next.command == 0x80000002){
				if(LogRequests.isRequested(1155454779397242880L))
					SimpleLog.log(CMPP3API.CLASS_NAME, "logout").message("terminate response was received !").end();
			}
			else{
				if(LogRequests.isRequested(-9220838762064379904L))
					SimpleLog.log(CMPP3API.CLASS_NAME, "logout").message("invalid terminate response packet !").end();
				return false;
			}
			authenticated = false;
			return true; // logout success
		}
		catch(Exception e){
			if(LogRequests.isRequested(-9220838762064379904L))
				SimpleLog.log(CLASS_NAME, "logout").exception(e, false).end();
			return false;
		}
	}

	/** close connection */
	public void close(){
		// Logs out first only while authenticated and not terminated; logout's result is ignored,
		// the connection is closed either way, and close errors are logged rather than thrown.
		if(!connection.isClosed()){
			if(!connection.isTerminated() && authenticated)
				logout();
			try{
				connection.close();
			}
			catch(Exception ec){
				if(LogRequests.isRequested(-9220838762064379904L))
					SimpleLog.log(CMPP3API.CLASS_NAME, "close").exception(ec, false).end();
			}
			if(LogRequests.isRequested(1155454779397242880L))
				SimpleLog.log(CMPP3API.CLASS_NAME, "close").message("connection was closed !").end();
		}
		else if(LogRequests.isRequested(1155454779397242880L))
			SimpleLog.log(CMPP3API.CLASS_NAME, "close").message("connection has already been closed !").end();
	}
	
	/** test only */
	public static void main(String args[]){
		// Test driver: sets up logging under user.dir/logs, connects to a local server, sends one
		// submit, loops until one deliver arrives, then closes.
		String account = "333";
		String password = "PASSWORD";
		String serviceCode = "9999";
		String enterpriseCode = "044022";
		
		/** create log directory */
		String userDirectory = System.getProperty("user.dir");
		new File(userDirectory);
		File logDirectory = new File(userDirectory, "logs");
		// Creates the logs directory if it is missing; mkdir makes only the last level, and a
		// failure ends main.
		if(!logDirectory.exists()){
			if(!logDirectory.mkdir()){
				System.out.println("CMPP3API.main : fail to create log directory !");
				return;
			}
		}
		/** initialize log */
		int logMode = 15;
		// Only args[1] is read, and only when two or more arguments are given; it is parsed as a
		// decimal integer and echoed in hex.
		if(args.length > 1){
			logMode = Decimal.parseInteger(args[1]);
			System.out.println(new StringBuffer().append("CMPP3API.main : log mode(0x").append(Hex.toString(logMode)).append(") !").toString());
		}
		if(!SimpleLog.initialize(logDirectory, logMode)){
			System.out.println("CMPP3API.main : fail to initialize log !");
			return; 
		}

		CMPP3API cmppApi = null;
		try{
			cmppApi = new CMPP3API(enterpriseCode, serviceCode, account, password);
			if(cmppApi.connect("127.0.0.1", 7890)){
				System.out.println("CMPP3API.main : connection was built !");
				int total = 1;
				int sent = 0;
				int received = 0;
				// With total 1 the first pass sends the only submit and later passes just poll;
				// submit responses and active tests do not advance received, so the loop ends only
				// after the first deliver.
				while(received < total){
					
					if(sent < total){
						/** CMPP_SUBMIT */
						CMPP3Submit submit = new CMPP3Submit(cmppApi.nextSequence());
						submit.msg_id = 1L;
						submit.pk_total = 1;
						submit.pk_number = 1;
						submit.registered_delivery = 1;
						submit.service_id = "HELP";
						submit.fee_user_type = 0;
						submit.fee_terminal_id = null;
						submit.tp_pid = 0;
						submit.tp_udhi = 0;
						submit.msg_fmt = 0;
						submit.msg_src = enterpriseCode;
						submit.fee_type = "01";
						submit.fee_code = "000000";
						submit.valid_time = null;
						submit.at_time = null;
						submit.src_terminal_id = serviceCode;
						submit.dest_usr_tl = 1;
						submit.dest_terminal_id = new String[]{"13900000000"};
						submit.msg_content = "Hello World !".getBytes("US-ASCII");
						// msg_length follows the encoded bytes: "Hello World !" in US-ASCII gives
						// 13.
						submit.msg_length = submit.msg_content.length;
						submit.link_id = "012345678901234567890";
						submit.reserve = null;
						/** send request --> check next */
						cmppApi.writePacket(submit);
						sent ++;
					}
					
					if(cmppApi.available()){
						CMPPPacket next = cmppApi.readPacket();
						if(next instanceof CMPP3Deliver){
							CMPP3Deliver deliver = (CMPP3Deliver)next;
							// The deliver response echoes the deliver's sequence and msg_id with
							// result 0.
							CMPP3DeliverResponse response = new CMPP3DeliverResponse(next.sequence);
							response.result = 0;
							response.msg_id = deliver.msg_id;
							/** send response --> check next */
							cmppApi.writePacket(response);
							received ++;
							// A low nibble of 1 in registered_delivery marks a status report,
							// whose status is printed; otherwise the source terminal is printed.
							if((deliver.registered_delivery & 0x0F) == 1) // status report
								System.out.println(new StringBuffer().append("CMPP3API.main : report/status(").append(deliver.status).append(")").toString());
							else
								System.out.println(new StringBuffer().append("CMPP3API.main : normal/source(").append(deliver.src_terminal_id).append(")").toString());
						}			
						else if(next instanceof CMPPActiveTest){
							// Active tests are answered with the same sequence and success_id 0.
							CMPPActiveTestResponse response = new CMPPActiveTestResponse(next.sequence);
							response.success_id = 0;
							/** send response --> check next */
							cmppApi.writePacket(response);
						}
						else if(next instanceof CMPP3SubmitResponse){
							CMPP3SubmitResponse sRsp = (CMPP3SubmitResponse)next;
							System.out.println(new StringBuffer().append("CMPP3API.main : submit/result(").append(sRsp.msg_id).append(")").toString());
						}
					}
				}
			}
			else
				System.out.println("CMPP3API.main : fail to connect !");
			/** close connection */
			cmppApi.close();
			System.out.println("CMPP3API.main : connection was closed !");
		}
		catch(Exception e){
			// Any exception prints its message and closes the API if it was built; then, as on the
			// normal path, the log is uninitialized and the VM exits with status 0.
			System.out.println(new StringBuffer().append("CMPP3API.main : ").append(e.getMessage()).toString());
			System.out.println("CMPP3API.main : unexpected exit !");
			if (cmppApi != null)
				cmppApi.close();
		}
		
		/** uninitialize log */
		SimpleLog.uninitialize();
		/** exit VM */
		System.exit(0);
	}
	
}
