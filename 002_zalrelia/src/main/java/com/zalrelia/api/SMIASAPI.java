/*
 * Runs a client session over the SMIAS packet protocol. connect opens a TCP socket, wraps it in a
 * SocketAdapter and opens an SMIASConnection on it, then at once performs a login handshake whose
 * authenticator is built from the stored credentials and the connect timestamp. Once connect
 * returns true, the synchronized available, readPacket and writePacket methods carry the traffic,
 * rewrapping buffer and connection exceptions as IOException. The authenticated flag is set by a
 * successful login and cleared by a successful logout, and close sends a terminate packet only
 * while it is set. main walks the whole order against a local server: submit one message, answer
 * active tests and deliver packets until one deliver arrives, then close.
 */
package com.zalrelia.api;

import com.zalrelia.Decimal;
import com.zalrelia.Hex;
import com.zalrelia.IntegerTimestamp;
import com.zalrelia.SimpleSequence;
import com.zalrelia.adapter.stream.SocketAdapter;
import com.zalrelia.connection.ConnectionException;
import com.zalrelia.connection.protocol.smias.SMIASConnection;
import com.zalrelia.log.LogRequests;
import com.zalrelia.log.SimpleLog;
import com.zalrelia.packet.BufferException;
import com.zalrelia.packet.smias.SMIASActiveTest;
import com.zalrelia.packet.smias.SMIASActiveTestResponse;
import com.zalrelia.packet.smias.SMIASCommandStatus;
import com.zalrelia.packet.smias.SMIASConnect;
import com.zalrelia.packet.smias.SMIASConnectResponse;
import com.zalrelia.packet.smias.SMIASDeliver;
import com.zalrelia.packet.smias.SMIASDeliverResponse;
import com.zalrelia.packet.smias.SMIASPacket;
import com.zalrelia.packet.smias.SMIASSubmit;
import com.zalrelia.packet.smias.SMIASSubmitResponse;
import com.zalrelia.packet.smias.SMIASTerminate;
import com.zalrelia.packet.smias.SMIASTerminateResponse;
import com.zalrelia.tag.TagNode;
import com.zalrelia.transactor.authenticate.SMIASAuthenticate;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

//
// the SMIAS API.
//
public class SMIASAPI {

	//
	// the class name.
	//
	private static final String CLASS_NAME = "SMIASAPI";

	//
	// the variables.
	//

	private boolean authenticated;					// the authenticated.
	/**
	 * Supplies sequence numbers for outgoing packets through nextSequence; login does not draw
	 * from it but uses the fixed sequence 1.
	 */
	private SimpleSequence sequence;					// the sequence.
	/**
	 * Created unopened here; connect opens it on a socket, close shuts it, and every packet call
	 * goes through it.
	 */
	private SMIASConnection connection;				// the connection.

	/**
	 * Used by login for the connect packet's source address and for its authenticator, which
	 * depends on the connect timestamp.
	 */
	private SMIASAuthenticate authenticate;	// the authenticate.

	//
	// the constructor.
	//
	// description() : the constructor.
	// parameter <enterprise_code> : the enterprise code.
	// parameter <service_code> : the service code.
	// parameter <account> : the account.
	// parameter <password> : the password.
	//
	public SMIASAPI(String enterprise_code, String service_code, String account, String password) {

		sequence = new SimpleSequence();		// create.

		connection = new SMIASConnection();		// create.

		// create the tag node.
		TagNode node = new TagNode("authenticate");

		// The four credentials reach SMIASAuthenticate only as named children of this one tag
		// node.
		node.addNode("account", account);				// set.
		node.addNode("password", password);				// set.
		node.addNode("service_code", service_code);		// set.
		node.addNode("enterprise_code", enterprise_code);		// set.

		authenticate = new SMIASAuthenticate(node);		// create.
	}

	/**
	 * Clears the references, after which nextSequence returns 0 and available, readPacket and
	 * writePacket return false, return null or do nothing, since each checks its field for null.
	 */
	public void finalize() {

		sequence = null;

		connection = null;

		authenticate = null;
	}



	public int nextSequence() {

		return (sequence != null ? sequence.nextInteger() : 0);
	}



	//
	// description : check whether a packet is available.
	// return : if a packet is available.
	//
	public synchronized boolean available() throws IOException {

		try {
			// With no connection this reports no packet instead of throwing; both library
			// exceptions are rewrapped with only their message, so callers handle one IOException
			// type.
			return (connection != null ? connection.available() : false);
		} catch(BufferException e) {
			throw new IOException(e.getMessage());
		} catch(ConnectionException e) {
			throw new IOException(e.getMessage());
		}
	}

	//
	// description : read packet.
	// return : the packet.
	//
	public synchronized SMIASPacket readPacket() throws IOException {

		try {
			// The connection's result is cast to SMIASPacket; with no connection the result is
			// null.
			return (SMIASPacket)(connection != null ? connection.readPacket() : null);
		} catch(BufferException e) {
			throw new IOException(e.getMessage());
		} catch(ConnectionException e) {
			throw new IOException(e.getMessage());
		}
	}

	//
	// description : write packet.
	// parameter <packet> : the packet.
	//
	public synchronized void writePacket(SMIASPacket packet) throws IOException {

		try {
			// With no connection the packet is dropped without an error.
			if(connection != null) {
				connection.writePacket(packet);
			}
		} catch(BufferException e) {
			throw new IOException(e.getMessage());
		} catch(ConnectionException e) {
			throw new IOException(e.getMessage());
		}
	}



	/**
	 * Writes one connect packet and reads exactly one reply, which must be command 0x80000001 with
	 * the same sequence and a zero error; each failed check is logged when the matching log
	 * request is on and returns false, leaving authenticated unchanged.
	 */
	private boolean login() {

		SMIASConnect connect = new SMIASConnect();		// create.

		// The reply's sequence is compared with this fixed value further down.
		connect.sequence = 1;										// set.
		// This one timestamp goes both into the packet and into the authenticator, so the two
		// always agree.
		connect.timestamp = IntegerTimestamp.getTimestamp(System.currentTimeMillis());	// set.
		connect.version = 0x12;										// set.

		connect.source_addr = authenticate.getEnterpriseCode();		// set.
		connect.authenticator_sp = authenticate.getAuthenticate(connect.timestamp);

		connect.bind_type = 2;										// set.

		// A packet failing its own isValid check is never written, so a bad credential set ends
		// the login without network traffic.
		if(!(connect.isValid())) {
			if(LogRequests.isRequested(-9214083362623324160L)) {
				SimpleLog.log(CLASS_NAME, "login").message("invalid SMIAS connect !").end();
			}

			return false;
		}

		try {
			connection.writePacket(connect);			// write connect.

			// read connect response.
			SMIASPacket response = (SMIASPacket)(connection.readPacket());

			if(response == null) {
				if(LogRequests.isRequested(-9214083362623324160L)) {
					SimpleLog.log(CLASS_NAME, "login").message("fail to read packet !").end();
				}

				return false;
			} else if(response.command != 0x80000001) {
				if(LogRequests.isRequested(-9214083362623324160L)) {
					SimpleLog.log(CLASS_NAME, "login").message("invalid connect response packet !").end();
				}

				return false;
			}

			// A reply carrying the right command but another sequence is still refused.
			if(response.sequence != connect.sequence) {
				if(LogRequests.isRequested(-9214083362623324160L)) {
					SimpleLog.log(CLASS_NAME, "login").message("sequence is not according to previous !").end();
				}

				return false;
			}

			if(((SMIASConnectResponse)response).error != 0) {
				if(LogRequests.isRequested(-9214083362623324160L)) {
					SimpleLog.log(CLASS_NAME, "login").begin().append(SMIASCommandStatus.
							toString(((SMIASConnectResponse)response).error)).append(" !").end();
				}

				return false;
			}
		} catch(Exception e) {
			if(LogRequests.isRequested(-9214083362623324160L)) {
				SimpleLog.log(CLASS_NAME, "login").exception((e), false).end();
			}

			return false;
		}

		// Reached only when every check passed; close reads this flag to decide whether to send a
		// terminate first.
		authenticated = true;		// set.

		return true;
	}

	//
	// description : connect to a SMIAS server.
	// parameter <remote_host> : the remote host.
	// parameter <remote_port> : the remote port.
	// return : if no error occurred.
	//
	public boolean connect(String remote_host, int remote_port) {

		try {
			// getByName takes a host name or an IP literal; a lookup or connect failure lands in
			// the catch below and yields false.
			Socket socket = (new Socket(InetAddress.getByName(remote_host), remote_port));

			SocketAdapter adapter = (new SocketAdapter(socket));

			// The timeout is set on the adapter before the connection is opened on it.
			adapter.setTimeout(5000L);						// set.

			connection.open(adapter);					// open.

			// The result of connect is the result of the login; when login fails the connection is
			// already open, so close is still needed to shut it.
			return login();								// login.
		} catch(Exception e) {
			if(LogRequests.isRequested(-9213238937693192192L)) {
				SimpleLog.log(CLASS_NAME, "connect").exception((e), false).end();
			}

			return false;
		}
	}



	/**
	 * Sends a terminate packet with a fresh sequence and reads one reply. A terminate request from
	 * the peer (command 2) is acknowledged; a terminate response (0x80000002) with a non-zero
	 * error is only logged and still counts as success; a null read, any other command or an
	 * exception returns false and leaves authenticated set.
	 */
	private boolean logout() {

		SMIASTerminate terminate = new SMIASTerminate();		// create.

		terminate.sequence = nextSequence();							// set.

		try {
			connection.writePacket(terminate);			// write terminate.

			// read terminate response or request.
			SMIASPacket response = (SMIASPacket)(connection.readPacket());

			if(response == null) {
				if(LogRequests.isRequested(-9214083362623324160L)) {
					SimpleLog.log(CLASS_NAME, "logout").message("fail to read packet !").end();
				}

				return false;
			} else if(response.command == 2) {
				if(LogRequests.isRequested(1162210178838298624L)) {
					SimpleLog.log(CLASS_NAME, "logout").message("terminate request was received !").end();
				}

				// The acknowledgement echoes the peer's sequence, not the one sent above, because
				// it answers the peer's own request.
				SMIASTerminateResponse terminate_response = (new SMIASTerminateResponse(response.sequence));

				terminate_response.error = 0;								// set.

				connection.writePacket(terminate_response);	// write terminate response.
			} else if(response.command == 0x80000002) {
				if(LogRequests.isRequested(1162210178838298624L)) {
					SimpleLog.log(CLASS_NAME, "logout").message("terminate response was received !").end();
				}

				if(response.error != 0) {
					if(LogRequests.isRequested(2315131683445145600L)) {
						SimpleLog.log(CLASS_NAME, "logout").begin().append(SMIASCommandStatus.
								toString(response.error)).append(" !").end();
					}
				}
			} else {
				if(LogRequests.isRequested(-9214083362623324160L)) {
					SimpleLog.log(CLASS_NAME, "logout").message("invalid terminate response packet !").end();
				}

				return false;
			}
		} catch(Exception e) {
			if(LogRequests.isRequested(-9214083362623324160L)) {
				SimpleLog.log(CLASS_NAME, "logout").exception((e), false).end();
			}

			return false;
		}

		authenticated = false;		// set.

		return true;
	}

	//
	// close connection.
	//
	public void close() {

		// The whole branch runs only while the connection is open, so a second close only logs
		// that it was already closed.
		if(!(connection.isClosed())) {
			// A terminate is tried only after a successful login and while the connection is not
			// already terminated; its result is ignored so the close below runs either way.
			if((!(connection.isTerminated())) && authenticated) {
				if(!(logout())) {}
			}

			// Close failures are caught and logged, so this step does not throw to the caller.
			try {
				connection.close();
			} catch(Exception e) {
				if(LogRequests.isRequested(-9213238937693192192L)) {
					SimpleLog.log(CLASS_NAME, "close").exception((e), false).end();
				}
			}

			if(LogRequests.isRequested(1163054603768430592L)) {
				SimpleLog.log(CLASS_NAME, "close").message("connection was closed !").end();
			}
		} else {
			if(LogRequests.isRequested(1163054603768430592L)) {
				SimpleLog.log(CLASS_NAME, "close").message("connection has already been closed !").end();
			}
		}
	}



	//
	// description : main entry.
	// parameter <args> : the command arguments.
	//
	public static void main(String[] args) {

		// enterprise_code also becomes the submit's sp_id, and service_code its source address.
		String account = (new String("333"));
		String password = (new String("<password>"));
		String service_code = (new String("9999"));
		String enterprise_code = (new String("044022"));

		// Logs go to a logs folder under the working directory, made if missing; if it cannot be
		// made, main returns before any network traffic.
		String directory = System.getProperty("user.dir");

		File dir = (new File(directory));

		File log_dir = (new File(dir, "logs"));

		if(!(log_dir.exists())) {
			if(!(log_dir.mkdir())) {
				System.out.println((new StringBuffer()).append(CLASS_NAME).append(".main").append(" : fail to create log directory !").toString());

				return;
			}
		}

		// Only the second argument is read as the log mode; with fewer than two arguments the mode
		// stays 15 and nothing is printed.
		int mode = 15;

		if(args.length > 1) {
			mode = Decimal.parseInteger(args[1]);

			System.out.println((new StringBuffer()).append(CLASS_NAME).append(".main").append(" : log mode(0x").
					append(Hex.toString(mode)).append(") !").toString());
		}

		if(!(SimpleLog.initialize(log_dir, mode))) {
			System.out.println((new StringBuffer()).append(CLASS_NAME).append(".main").append(" : fail to initialize log !").toString());

			return;
		}

		// Declared outside the try so the catch can close a session built before the failure.
		SMIASAPI api = null;
		try {
			api = (new SMIASAPI(enterprise_code, service_code, account, password));

			if(api.connect("127.0.0.1", 7890)) {
				System.out.println((new StringBuffer()).append(CLASS_NAME).append(".main").append(" : connection was built !").toString());



				// The loop submits count messages and ends only after count deliver packets have
				// been acknowledged; submit responses and active tests never advance it. With
				// count 1, the first pass sends the one submit and later passes only poll.
				int count = 1;

				int submit_count = 0;
				int report_count = 0;

				while(report_count < count) {
					if(submit_count < count) {
						SMIASSubmit submit = (new SMIASSubmit(api.nextSequence()));

						submit.sp_id = enterprise_code;		// set.
						submit.service_type = (new String("HELP"));		// set.

						submit.fee_type = (byte)(1);									// set.
						submit.info_fee = 0;											// set.

						submit.protocol_id = 0;								// set.

						submit.message_mode = 1;	// set.

						submit.validity_period = null;		// set.
						submit.schedule = null;								// set.

						submit.fee_user_type = (byte)(1);		// set.
						submit.fee_user = null;									// set.

						submit.source_address = service_code;		// set.

						// Must match the number of entries in destination_address, which holds
						// one.
						submit.count_of_destination = (byte)(1);		// set.
						submit.destination_address = (new String[] {
								(new String("13900000000")),
						});

						submit.data_coding = 0;										// set.

						submit.short_message = (new String("Hello World !")).getBytes("US-ASCII");


						// Taken from the encoded bytes, so "Hello World !" in US-ASCII gives 13.
						submit.sm_length = submit.short_message.length;				// set.

						api.writePacket(submit);	// write.

						submit_count++;
					}

					// available is checked again on every pass, and at most one packet is read per
					// pass.
					if(api.available()) {
						// read packet.
						SMIASPacket packet = api.readPacket();

						if(packet instanceof SMIASDeliver) {
							SMIASDeliver deliver = (SMIASDeliver)packet;

							// Each deliver packet is acknowledged with its own sequence before it
							// is counted.
							SMIASDeliverResponse response = (new SMIASDeliverResponse(packet.sequence));

							api.writePacket(response);		// write response.

							report_count++;					// increase the report count.

							// A low nibble of 1 in message_mode prints the report status, anything
							// else prints the source address; both kinds count toward
							// report_count.
							if((deliver.message_mode & 0xF) == 1) {
								System.out.println((new StringBuffer()).append(CLASS_NAME).append(".main").
										append(" : report/status(").append(deliver.status).append(")").toString());
							} else {
								System.out.println((new StringBuffer()).append(CLASS_NAME).append(".main").
										append(" : normal/source(").append(deliver.source_address).append(")").toString());
							}
						} else if(packet instanceof SMIASActiveTest) {
							// An active test is answered with its own sequence and does not count
							// toward the loop's end.
							SMIASActiveTestResponse response = (new SMIASActiveTestResponse(packet.sequence));

							api.writePacket(response);		// write response.
						} else if(packet instanceof SMIASSubmitResponse) {
							SMIASSubmitResponse response = (SMIASSubmitResponse)packet;

							System.out.println((new StringBuffer()).append(CLASS_NAME).append(".main").
									append(" : submit/result(").append(response.message_id).append(")").toString());
						}
					}
				}


			} else {
				System.out.println((new StringBuffer()).append(CLASS_NAME).append(".main").append(" : fail to connect !").toString());
			}

			// Also reached after a failed connect, so a connection opened before a failed login
			// still gets closed.
			api.close();	// close connection.

			System.out.println((new StringBuffer()).append(CLASS_NAME).append(".main").append(" : connection was closed !").toString());
		} catch(Exception e) {
			System.out.println((new StringBuffer()).append(CLASS_NAME).append(".main").
					append(" : ").append(e.getMessage()).toString());

			System.out.println((new StringBuffer()).append(CLASS_NAME).append(".main").append(" : unexpected exit !").toString());
			// api stays null if the constructor threw, so close is tried only on a built object.
			if (api != null)
				api.close();	// close connection.
		}

		SimpleLog.uninitialize();			// uninitialize log.

		// System.exit ends the JVM even if other threads are still running.
		System.exit(0);			// exit.
	}
}
