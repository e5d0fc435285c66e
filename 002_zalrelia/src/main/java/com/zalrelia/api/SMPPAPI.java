/*
 * Runs an SMPP client session. connect opens a TCP socket, wraps it in a SocketAdapter, opens an
 * SMPPConnection on it and then binds with an SMPPBindTransceiver packet filled from
 * SMPPAuthenticate's account, password, type, version and address. Once connect returns true, the
 * synchronized available, readPacket and writePacket methods carry the traffic, rewrapping buffer
 * and connection exceptions as IOException. The authenticated flag is set by a successful bind and
 * cleared by a successful unbind, and close sends an unbind only while it is set. main walks the
 * whole order against a local server: submit one message, answer enquire_link and deliver_sm
 * packets until one delivery arrives, then close.
 */
package com.zalrelia.api;

import com.zalrelia.Decimal;
import com.zalrelia.Hex;
import com.zalrelia.SimpleSequence;
import com.zalrelia.adapter.stream.SocketAdapter;
import com.zalrelia.connection.ConnectionException;
import com.zalrelia.connection.protocol.smpp.SMPPConnection;
import com.zalrelia.log.LogRequests;
import com.zalrelia.log.SimpleLog;
import com.zalrelia.packet.BufferException;
import com.zalrelia.packet.smpp.SMPPBind;
import com.zalrelia.packet.smpp.SMPPBindResponse;
import com.zalrelia.packet.smpp.SMPPBindTransceiver;
import com.zalrelia.packet.smpp.SMPPCommandStatus;
import com.zalrelia.packet.smpp.SMPPDeliverSM;
import com.zalrelia.packet.smpp.SMPPDeliverSMResponse;
import com.zalrelia.packet.smpp.SMPPEnquireLink;
import com.zalrelia.packet.smpp.SMPPEnquireLinkResponse;
import com.zalrelia.packet.smpp.SMPPPacket;
import com.zalrelia.packet.smpp.SMPPSMEAddress;
import com.zalrelia.packet.smpp.SMPPSubmitSM;
import com.zalrelia.packet.smpp.SMPPSubmitSMResponse;
import com.zalrelia.packet.smpp.SMPPUnbind;
import com.zalrelia.packet.smpp.SMPPUnbindResponse;
import com.zalrelia.tag.TagNode;
import com.zalrelia.transactor.authenticate.SMPPAuthenticate;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

//
// the SMPP API.
//
public class SMPPAPI {

	//
	// the class name.
	//
	private static final String CLASS_NAME = "SMPPAPI";

	//
	// the variables.
	//

	private boolean authenticated;					// the authenticated.
	/**
	 * Supplies sequence numbers for outgoing packets through nextSequence; the bind in login uses
	 * the fixed sequence 1 instead.
	 */
	private SimpleSequence sequence;					// the sequence.
	/**
	 * Created unopened here; connect opens it on a socket, close shuts it, and every packet call
	 * goes through it.
	 */
	private SMPPConnection connection;				// the connection.

	/**
	 * Read by login for every bind field, so the bind can only carry what this object returns.
	 */
	private SMPPAuthenticate authenticate;	// the authenticate.

	//
	// the constructor.
	//
	// description() : the constructor.
	// parameter <system_type> : the system type.
	// parameter <service_code> : the service code.
	// parameter <account> : the account.
	// parameter <password> : the password.
	//
	public SMPPAPI(String system_type, String service_code, String account, String password) {

		sequence = new SimpleSequence();		// create.

		connection = new SMPPConnection();		// create.

		// create the tag node.
		TagNode node = new TagNode("authenticate");

		// The four credentials reach SMPPAuthenticate only as named children of this one tag node.
		node.addNode("account", account);				// set.
		node.addNode("password", password);				// set.
		node.addNode("system_type", system_type);		// set.
		node.addNode("service_code", service_code);		// set.

		authenticate = new SMPPAuthenticate(node);		// create.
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
			// exceptions are rewrapped with only their message.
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
	public synchronized SMPPPacket readPacket() throws IOException {

		try {
			// The connection's result is cast to SMPPPacket; with no connection the result is
			// null.
			return (SMPPPacket)(connection != null ? connection.readPacket() : null);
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
	public synchronized void writePacket(SMPPPacket packet) throws IOException {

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
	 * Writes one bind packet and reads exactly one reply, which must carry the bind's command id
	 * with the high bit set, as SMPP marks responses, the same sequence and a zero error; each
	 * failed check is logged when requested and returns false, leaving authenticated unchanged.
	 */
	private boolean login() {

		SMPPBind bind = (new SMPPBindTransceiver(0));		// create.

		// The reply's sequence is compared with this fixed value further down.
		bind.sequence = 1;													// set.

		bind.system_id = authenticate.getAccount();			// set.
		bind.password = authenticate.getPassword();			// set.
		bind.system_type = authenticate.getType();			// set.

		bind.interface_version = authenticate.getVersion();	// set.

		// The address is filled in only when the bind carries an esme object; otherwise the bind
		// goes out without it.
		if(bind.esme != null) {
			bind.esme.ton = 0;			// set.
			bind.esme.npi = 0;			// set.
			bind.esme.address = authenticate.getAdderss();		// set.
		}

		// A bind failing its own isValid check is never written, so no network traffic happens.
		if(!(bind.isValid())) {
			if(LogRequests.isRequested(-9214083362623324160L)) {
				SimpleLog.log(CLASS_NAME, "login").message("invalid SMPP bind !").end();
			}

			return false;
		}

		try {
			connection.writePacket(bind);			// write bind.

			// read bind response.
			SMPPPacket response = (SMPPPacket)(connection.readPacket());

			if(response == null) {
				if(LogRequests.isRequested(-9214083362623324160L)) {
					SimpleLog.log(CLASS_NAME, "login").message("fail to read packet !").end();
				}

				return false;
			} else if(response.command != (bind.command | 0x80000000)) {
				if(LogRequests.isRequested(-9214083362623324160L)) {
					SimpleLog.log(CLASS_NAME, "login").message("invalid bind response packet !").end();
				}

				return false;
			}

			// A reply carrying the right command but another sequence is still refused.
			if(response.sequence != bind.sequence) {
				if(LogRequests.isRequested(-9214083362623324160L)) {
					SimpleLog.log(CLASS_NAME, "login").message("sequence is not according to previous !").end();
				}

				return false;
			}

			if(((SMPPBindResponse)response).error != 0) {
				if(LogRequests.isRequested(-9214083362623324160L)) {
					SimpleLog.log(CLASS_NAME, "login").begin().append(SMPPCommandStatus.
							toString(((SMPPBindResponse)response).error)).append(" !").end();
				}

				return false;
			}
		} catch(Exception e) {
			if(LogRequests.isRequested(-9214083362623324160L)) {
				SimpleLog.log(CLASS_NAME, "login").exception((e), false).end();
			}

			return false;
		}

		// Reached only when every check passed; close reads this flag to decide whether to unbind
		// first.
		authenticated = true;		// set.

		return true;
	}

	//
	// description : connect to a SMPP server.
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

			// The result of connect is the result of the bind; when the bind fails the connection
			// is already open, so close is still needed to shut it.
			return login();								// login.
		} catch(Exception e) {
			if(LogRequests.isRequested(-9212957462716481536L)) {
				SimpleLog.log(CLASS_NAME, "connect").exception((e), false).end();
			}

			return false;
		}
	}



	/**
	 * Sends an unbind with a fresh sequence and reads one reply; a null read, an unexpected
	 * command or an exception returns false and leaves authenticated set.
	 */
	private boolean logout() {

		SMPPUnbind unbind = new SMPPUnbind();		// create.

		unbind.sequence = nextSequence();							// set.

		try {
			connection.writePacket(unbind);			// write unbind.

			// read unbind response or request.
			SMPPPacket response = (SMPPPacket)(connection.readPacket());

			if(response == null) {
				if(LogRequests.isRequested(-9214083362623324160L)) {
					SimpleLog.log(CLASS_NAME, "logout").message("fail to read packet !").end();
				}

				return false;
			} else if(response.command == 6) {
				if(LogRequests.isRequested(1162210178838298624L)) {
					SimpleLog.log(CLASS_NAME, "logout").message("unbind request was received !").end();
				}

				SMPPUnbindResponse unbind_response = (new SMPPUnbindResponse(response.sequence));

				unbind_response.error = 0;									// set.

				connection.writePacket(unbind_response);		// write unbind response.
			} else if(response.command == 0x80000006) {
				if(LogRequests.isRequested(1162210178838298624L)) {
					SimpleLog.log(CLASS_NAME, "logout").message("unbind response was received !").end();
				}

				if(response.error != 0) {
					if(LogRequests.isRequested(2315131683445145600L)) {
						SimpleLog.log(CLASS_NAME, "logout").begin().append(SMPPCommandStatus.
								toString(response.error)).append(" !").end();
					}
				}
			} else {
				if(LogRequests.isRequested(-9214083362623324160L)) {
					SimpleLog.log(CLASS_NAME, "logout").message("invalid unbind response packet !").end();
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
			// An unbind is tried only after a successful bind and while the connection is not
			// already terminated; its result is ignored so the close below runs either way.
			if(((!(connection.isTerminated())) && (authenticated))) {
				if(!(logout())) {}
			}

			// Close failures are caught and logged, so this step does not throw to the caller.
			try {
				connection.close();
			} catch(Exception e) {
				if(LogRequests.isRequested(-9212957462716481536L)) {
					SimpleLog.log(CLASS_NAME, "close").exception((e), false).end();
				}
			}

			if(LogRequests.isRequested(1163336078745141248L)) {
				SimpleLog.log(CLASS_NAME, "close").message("connection was closed !").end();
			}
		} else {
			if(LogRequests.isRequested(1163336078745141248L)) {
				SimpleLog.log(CLASS_NAME, "close").message("connection has already been closed !").end();
			}
		}
	}



	//
	// description : main entry.
	// parameter <args> : the command arguments.
	//
	public static void main(String[] args) {

		String account = (new String("333"));
		String password = (new String("PASSWORD"));
		String service_code = (new String("9999"));
		String system_type = (new String("logica"));

		// Logs go to a logs folder under the working directory, made if missing; if it cannot be
		// made, main returns before connecting.
		String directory = System.getProperty("user.dir");

		File dir = (new File(directory));

		File log_dir = (new File(dir, "logs"));

		if(!(log_dir.exists())) {
			if(!(log_dir.mkdir())) {
				System.out.println((new StringBuffer()).append(CLASS_NAME).append(".main").append(" : fail to create log directory !").toString());

				return;
			}
		}

		int mode = 15;

		// Only the second argument is read as the log mode; with fewer than two arguments the mode
		// stays 15 and nothing is printed.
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
		SMPPAPI api = null;
		try {
			api = (new SMPPAPI(system_type, service_code, account, password));

			if(api.connect("127.0.0.1", 7890)) {
				System.out.println((new StringBuffer()).append(CLASS_NAME).append(".main").append(" : connection was built !").toString());



				// The loop submits count messages and ends only after count deliver_sm packets
				// have been acknowledged; submit responses and enquire_link packets never advance
				// it.
				int count = 1;

				int submit_count = 0;
				int report_count = 0;

				while(report_count < count) {
					if(submit_count < count) {
						SMPPSubmitSM submit = (new SMPPSubmitSM(api.nextSequence()));

						submit.service_type = (new String("HELP"));		// set.

						submit.protocol_id = 0;								// set.

						// Asks the SMSC for a delivery receipt, which arrives as the deliver_sm
						// the loop below waits for.
						submit.registered_delivery = 1;	// set.

						submit.validity_period = null;		// set.
						submit.schedule_delivery_time = null;			// set.

						submit.source = (new SMPPSMEAddress(service_code));
						submit.destination = (new SMPPSMEAddress("13900000000"));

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
						SMPPPacket packet = api.readPacket();

						if(packet instanceof SMPPDeliverSM) {
							SMPPDeliverSM deliver = (SMPPDeliverSM)packet;

							// Each deliver_sm is acknowledged with its own sequence before it is
							// counted.
							SMPPDeliverSMResponse response = (new SMPPDeliverSMResponse(packet.sequence));

							api.writePacket(response);		// write response.

							report_count++;					// increase the report count.

							// A delivery receipt, marked by the message type bits of esm_class or,
							// as SMPPDeliverSM reads it, by registered_delivery 1, is printed as a
							// receipt status; anything else is printed as a normal message.
							if((deliver.esm_class & 0x3C) == 0x04 || (deliver.registered_delivery & 0xF) == 1) {
								System.out.println((new StringBuffer()).append(CLASS_NAME).append(".main").
										append(" : report/status(").append(deliver.stat).append(")").toString());
							} else {
								// A deliver_sm with no source object prints null instead of
								// failing.
								System.out.println((new StringBuffer()).append(CLASS_NAME).append(".main").
										append(" : normal/source(").append(deliver.source!=null?deliver.source.address:null).append(")").toString());
							}
						} else if(packet instanceof SMPPEnquireLink) {
							// An enquire_link is answered with its own sequence and does not count
							// toward the loop's end.
							SMPPEnquireLinkResponse response = (new SMPPEnquireLinkResponse(packet.sequence));

							api.writePacket(response);		// write response.
						} else if(packet instanceof SMPPSubmitSMResponse) {
							SMPPSubmitSMResponse response = (SMPPSubmitSMResponse)packet;

							System.out.println((new StringBuffer()).append(CLASS_NAME).append(".main").
									append(" : submit/result(").append(response.message_id).append(")").toString());
						}
					}
				}


			} else {
				System.out.println((new StringBuffer()).append(CLASS_NAME).append(".main").append(" : fail to connect !").toString());
			}

			// Also reached after a failed connect, so a connection opened before a failed bind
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
