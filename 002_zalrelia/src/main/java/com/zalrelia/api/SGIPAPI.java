/*
 * Wraps an SGIP connection so that a caller can bind as a client or accept a bind as a server,
 * then exchange packets and unbind. The constructor packs the credentials into an authenticate tag
 * tree and derives the node id that every bind and unbind carries. connect opens a socket, hands
 * it to the shared connection and logs in. After that, writePacket, available and readPacket move
 * packets and turn buffer and connection errors into IOException. close unbinds first when the
 * session is marked authenticated and the connection is not terminated, and main runs one submit
 * against a local port and waits for its report.
 */
package com.zalrelia.api;

import com.zalrelia.Decimal;
import com.zalrelia.Hex;
import com.zalrelia.IntegerTimestamp;
import com.zalrelia.SimpleSequence;
import com.zalrelia.SimpleTime;
import com.zalrelia.adapter.stream.SocketAdapter;
import com.zalrelia.connection.ConnectionException;
import com.zalrelia.connection.protocol.sgip.SGIPConnection;
import com.zalrelia.log.LogRequests;
import com.zalrelia.log.SimpleLog;
import com.zalrelia.packet.BufferException;
import com.zalrelia.packet.sgip.SGIPBind;
import com.zalrelia.packet.sgip.SGIPBindResponse;
import com.zalrelia.packet.sgip.SGIPDeliver;
import com.zalrelia.packet.sgip.SGIPDeliverResponse;
import com.zalrelia.packet.sgip.SGIPGeneralResponse;
import com.zalrelia.packet.sgip.SGIPPacket;
import com.zalrelia.packet.sgip.SGIPReport;
import com.zalrelia.packet.sgip.SGIPReportResponse;
import com.zalrelia.packet.sgip.SGIPResult;
import com.zalrelia.packet.sgip.SGIPSubmit;
import com.zalrelia.packet.sgip.SGIPSubmitResponse;
import com.zalrelia.packet.sgip.SGIPUnbind;
import com.zalrelia.packet.sgip.SGIPUnbindResponse;
import com.zalrelia.tag.TagNode;
import com.zalrelia.transactor.authenticate.SGIPAuthenticate;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

public class SGIPAPI
{
	private static final String CLASS_NAME="SGIPAPI";
	/**
	 * Supplies sequence numbers for unbind and, through nextSequence, for packets that callers
	 * build; the bind in login uses the fixed value 1 instead.
	 */
	private SimpleSequence sequence=new SimpleSequence();
	private SGIPConnection connection=new SGIPConnection();
	private SGIPAuthenticate authenticate;
	private int node_id;
	/**
	 * Set true by a successful login or accept and cleared by a successful logout; close reads it
	 * to decide whether an unbind exchange is sent before closing.
	 */
	private boolean authenticated;

	/**
	 * Throws NumberFormatException when the enterprise code, or a four-character area code, is
	 * null or not numeric. Example: area "0270" and enterprise "044022" give
	 * 3000000000+270*100000+44022 = 3027044022, which is above the int range, so the cast stores
	 * 3027044022-4294967296 = -1267923274. Without a four-character area code the result is
	 * 300000+44022 = 344022.
	 */
	public SGIPAPI(String node_area_code,String node_enterprise_code,String service_code,String account,String password)
	{
		TagNode transactor_node=new TagNode("authenticate");
		transactor_node.addNode("account",account);
		transactor_node.addNode("password",password);
		transactor_node.addNode("service_code",service_code);
		transactor_node.addNode("enterprise_code",node_enterprise_code);
		authenticate=new SGIPAuthenticate(transactor_node);
		// node id is built from the leading 3, the area code (if given) and the enterprise code
		if(node_area_code!=null&&node_area_code.length()==4) node_id=(int)(3000000000L+Long.parseLong(node_area_code)*100000+Long.parseLong(node_enterprise_code));
		else node_id=(int)(300000L+Long.parseLong(node_enterprise_code));
	}

	/**
	 * After the references are dropped, nextSequence returns 0, available returns false,
	 * readPacket returns null and writePacket does nothing.
	 */
	public void finalize()
	{
		sequence=null;
		connection=null;
		authenticate=null;
	}

	public int nextSequence()
	{
		return sequence!=null?sequence.nextInteger():0;
	}

	/**
	 * Synchronized, like readPacket and writePacket, so these three calls on one instance do not
	 * interleave; login, logout and accept use the connection without this lock.
	 */
	public synchronized boolean available() throws IOException
	{
		try {
			return connection!=null?connection.available():false;
		} catch(BufferException e) {
			throw new IOException(e.getMessage());
		} catch(ConnectionException e) {
			throw new IOException(e.getMessage());
		}
	}

	/**
	 * Returns null once finalize has cleared the connection, so callers must handle null as well
	 * as packet types they do not expect.
	 */
	public synchronized SGIPPacket readPacket() throws IOException
	{
		try {
			return connection!=null?(SGIPPacket)connection.readPacket():null;
		} catch(BufferException e) {
			throw new IOException(e.getMessage());
		} catch(ConnectionException e) {
			throw new IOException(e.getMessage());
		}
	}

	public synchronized void writePacket(SGIPPacket packet) throws IOException
	{
		try {
			if(connection!=null) connection.writePacket(packet);
		} catch(BufferException e) {
			throw new IOException(e.getMessage());
		} catch(ConnectionException e) {
			throw new IOException(e.getMessage());
		}
	}

	/**
	 * Sends a bind with the node id, the current timestamp, the account and the password, then
	 * reads one reply. Success needs a matching command, the same node id, timestamp and sequence
	 * as were sent, and a result of 0. Each failed check is logged and returns false, and any
	 * exception returns false too, including a failed cast to SGIPGeneralResponse.
	 */
	private boolean login()
	{
		SGIPBind bind=new SGIPBind();
		// Fixed at 1 rather than taken from the sequence, so the echo check below compares the
		// reply's sequence against 1.
		bind.sequence=1;
		bind.node_id=node_id;
		bind.timestamp=IntegerTimestamp.getTimestamp(System.currentTimeMillis());
		bind.login_name=authenticate.getAccount();
		bind.login_password=authenticate.getPassword();
		bind.login_type=1;
		if(bind.isValid()==false) {
			if(LogRequests.isRequested(-9214083362623324160L)) SimpleLog.log(CLASS_NAME,"login").message("invalid SGIP connect !").end();
			return false;
		}
		try {
			connection.writePacket(bind);
			SGIPPacket response=(SGIPPacket)connection.readPacket();
			if(response==null) {
				if(LogRequests.isRequested(-9214083362623324160L)) SimpleLog.log(CLASS_NAME,"login").message("fail to read packet !").end();
				return false;
			}
			// Any other command value is logged as an invalid bind response.
			if(response.command!=-2147483647) {
				if(LogRequests.isRequested(-9214083362623324160L)) SimpleLog.log(CLASS_NAME,"login").message("invalid bind response packet !").end();
				return false;
			}
			if(bind.node_id!=response.node_id||bind.timestamp!=response.timestamp||bind.sequence!=response.sequence) {
				if(LogRequests.isRequested(-9214083362623324160L)) SimpleLog.log(CLASS_NAME,"login").message("sequence is not according to previous !").end();
				return false;
			}
			SGIPGeneralResponse general_response=(SGIPGeneralResponse)response;
			if(general_response.result!=0) {
				if(LogRequests.isRequested(-9214083362623324160L)) SimpleLog.log(CLASS_NAME,"login").begin().append(SGIPResult.toString(general_response.result)).append(" !").end();
				return false;
			}
			authenticated=true;
			return true;
		} catch(Exception e) {
			if(LogRequests.isRequested(-9214083362623324160L)) SimpleLog.log(CLASS_NAME,"login").exception(e,false).end();
			return false;
		}
	}

	/**
	 * Returns false and logs the exception when host lookup, socket creation or open throws;
	 * otherwise it returns the result of login, so true means the session is bound.
	 */
	public boolean connect(String remote_host,int remote_port)
	{
		try {
			Socket socket=new Socket(InetAddress.getByName(remote_host),remote_port);
			SocketAdapter adapter=new SocketAdapter(socket);
			adapter.setTimeout(5000);
			connection.open(adapter);
			return login();
		} catch(Exception e) {
			if(LogRequests.isRequested(-9213801887646613504L)) SimpleLog.log(CLASS_NAME,"connect").exception(e,false).end();
		}
		return false;
	}

	/**
	 * Sends an unbind with a new sequence number and reads one packet. If the peer sends its own
	 * unbind instead of a reply, an unbind response that echoes its sequence, node id and
	 * timestamp is written back. In either case the session is marked unauthenticated and true is
	 * returned; any other command, a null read or an exception returns false and leaves
	 * authenticated set.
	 */
	private boolean logout()
	{
		SGIPUnbind unbind=new SGIPUnbind();
		unbind.node_id=node_id;
		unbind.timestamp=IntegerTimestamp.getTimestamp(SimpleTime.currentTimeMillis());
		unbind.sequence=nextSequence();
		try {
			connection.writePacket(unbind);
			SGIPPacket response=(SGIPPacket)connection.readPacket();
			if(response==null) {
				if(LogRequests.isRequested(-9214083362623324160L)) SimpleLog.log(CLASS_NAME,"logout").message("fail to read packet !").end();
				return false;
			}
			// A command of 2 is handled as the peer's unbind request, as the log message below
			// states.
			if(response.command==2) {
				SGIPUnbindResponse unbind_response=new SGIPUnbindResponse(response.sequence);
				unbind_response.node_id=response.node_id;
				unbind_response.timestamp=response.timestamp;
				connection.writePacket(unbind_response);
				if(LogRequests.isRequested(1162210178838298624L)) SimpleLog.log(CLASS_NAME,"logout").message("unbind request was received !").end();
			} else {
				if(response.command!=-2147483646) {
					if(LogRequests.isRequested(-9214083362623324160L)) SimpleLog.log(CLASS_NAME,"logout").message("invalid unbind response packet !").end();
					return false;
				}
				if(LogRequests.isRequested(1162210178838298624L)) SimpleLog.log(CLASS_NAME,"logout").message("unbind response was received !").end();
			}
			authenticated=false;
			return true;
		} catch(Exception e) {
			if(LogRequests.isRequested(-9214083362623324160L)) SimpleLog.log(CLASS_NAME,"logout").exception(e,false).end();
		}
		return false;
	}

	/**
	 * The result of logout is ignored, so the connection is closed whether or not the unbind
	 * succeeds. Close errors are logged, not thrown, and a second call only logs that the
	 * connection is already closed.
	 */
	public void close()
	{
		if(connection.isClosed()==false) {
			if(connection.isTerminated()==false&&authenticated) logout();
			try {
				connection.close();
			} catch(Exception e) {
				if(LogRequests.isRequested(-9213801887646613504L)) SimpleLog.log(CLASS_NAME,"close").exception(e,false).end();
			}
			if(LogRequests.isRequested(1162491653815009280L)) SimpleLog.log(CLASS_NAME,"close").message("connection was closed !").end();
		} else {
			if(LogRequests.isRequested(1162491653815009280L)) SimpleLog.log(CLASS_NAME,"close").message("connection has already been closed !").end();
		}
	}

	/**
	 * Server-side counterpart of login: reads one packet, requires command 1, and replies with a
	 * bind response that echoes the request's sequence, node id and timestamp.
	 */
	public boolean accept()
	{
		try {
			SGIPPacket bind=(SGIPPacket)connection.readPacket();
			if(bind==null) {
				if(LogRequests.isRequested(-9214083362623324160L)) SimpleLog.log(CLASS_NAME,"accept").message("fail to read packet !").end();
				return false;
			}
			if(bind.command!=1) {
				if(LogRequests.isRequested(-9214083362623324160L)) SimpleLog.log(CLASS_NAME,"accept").message("invalid bind packet !").end();
				return false;
			}
			// The cast assumes a command-1 packet is decoded as SGIPBind; otherwise the
			// ClassCastException is caught below and false is returned.
			SGIPBind bind_request=(SGIPBind)bind;
			SGIPBindResponse bind_response=new SGIPBindResponse(bind_request.sequence);
			bind_response.node_id=bind_request.node_id;
			bind_response.timestamp=bind_request.timestamp;
			connection.writePacket(bind_response);
			authenticated=true;
			return true;
		} catch(Exception e) {
			if(LogRequests.isRequested(-9214083362623324160L)) SimpleLog.log(CLASS_NAME,"accept").exception(e,false).end();
		}
		return false;
	}

	/**
	 * Sets up logging in a logs directory under the working directory, connects to port 7890 on
	 * the local host, sends one submit and loops until one report arrives, answering deliver and
	 * report packets along the way. The second command-line argument, when present, replaces the
	 * default log mode of 15; the first argument is not read.
	 */
	public static void main(String args[])
	{
		String account="333";
		String password="PASSWORD";
		String node_enterprise_code="044022";
		String service_code="9999";
		String node_area_code="0270";
		String log_directory=System.getProperty("user.dir");
		File logs=new File(log_directory);
		logs=new File(logs,"logs");
		if(logs.exists()==false) {
			if(logs.mkdir()==false) {
				System.out.println(CLASS_NAME+".main : fail to create log directory !");
				return;
			}
		}
		int log_mode=15;
		if(args.length>1) {
			log_mode=Decimal.parseInteger(args[1]);
			System.out.println(CLASS_NAME+".main : log mode(0x"+Hex.toString(log_mode)+") !");
		}
		if(SimpleLog.initialize(logs,log_mode)==false) {
			System.out.println(CLASS_NAME+".main : fail to initialize log !");
			return;
		}
		SGIPAPI api=null;
		try {
			api=new SGIPAPI(node_area_code,node_enterprise_code,service_code,account,password);
			if(api.connect("127.0.0.1",7890)==false) {
				System.out.println(CLASS_NAME+".main : fail to connect !");
			} else {
				System.out.println(CLASS_NAME+".main : connection was built !");
				int send_counter=0;
				int request_counter=1;
				int receive_counter=0;
				// Ends only when receive_counter reaches request_counter, and only reports raise
				// it; submit responses and delivers are printed but not counted. With
				// request_counter at 1, the first pass sends the single submit and later passes
				// only poll.
				while(receive_counter<request_counter) {
					if(send_counter<request_counter) {
						SGIPSubmit submit=new SGIPSubmit(api.nextSequence());
						submit.sp_number=service_code;
						submit.charge_number=null;
						submit.user_count=1;
						submit.user_number=new String[]{"13000000000"};
						submit.corporation_id=node_enterprise_code;
						submit.service_type="HELP";
						submit.fee_type=0;
						submit.fee_value=null;
						submit.given_value=null;
						submit.agent_flag=0;
						submit.mo_relate_to_mt_flag=2;
						submit.expire_time=null;
						submit.schedule_time=null;
						submit.report_flag=1;
						submit.tp_pid=0;
						submit.tp_udhi=0;
						submit.message_coding=0;
						submit.message_type=0;
						submit.message_content="Hello World !".getBytes("US-ASCII");
						// Taken from the encoded bytes, which is 13 for this ASCII text.
						submit.message_length=submit.message_content.length;
						submit.reserve=null;
						api.writePacket(submit);
						send_counter++;
					}
					if(api.available()) {
						SGIPPacket packet=api.readPacket();
						if(packet instanceof SGIPDeliver) {
							SGIPDeliver deliver=(SGIPDeliver)packet;
							// Each deliver and report is acknowledged with result 0 under the
							// sequence of the packet being answered.
							SGIPDeliverResponse deliver_response=new SGIPDeliverResponse(packet.sequence);
							deliver_response.result=0;
							api.writePacket(deliver_response);
							System.out.println(CLASS_NAME+".main : normal/source("+deliver.user_number+")");
						} else if(packet instanceof SGIPReport) {
							SGIPReport report=(SGIPReport)packet;
							SGIPReportResponse report_response=new SGIPReportResponse(packet.sequence);
							report_response.result=0;
							api.writePacket(report_response);
							receive_counter++;
							System.out.println(CLASS_NAME+".main : report/status("+report.error_code+")");
						} else if(packet instanceof SGIPSubmitResponse) {
							SGIPSubmitResponse response=(SGIPSubmitResponse)packet;
							System.out.println(CLASS_NAME+".main : submit/result("+response.result+")");
						}
					}
				}
			}
			api.close();
			System.out.println(CLASS_NAME+".main : connection was closed !");
		} catch(Exception e) {
			System.out.println(CLASS_NAME+".main : "+e.getMessage());
			System.out.println(CLASS_NAME+".main : unexpected exit !");
			if(api!=null) api.close();
		}
		SimpleLog.uninitialize();
		System.exit(0);
	}
}
