/*
 * Reads and writes HTTP messages over a stream or datagram connection without a separate envelope.
 * Outgoing packets are packed and copied into a reused outputPacket before sending. Incoming
 * packets are turned into request or response classes by command code and by normalized
 * Content-Type, then unpacked. Unlike SMPacketConnection, it never calls terminateInput or
 * terminateOutput.
 */
package com.zalrelia.connection.protocol.http;

import com.zalrelia.Hex;
import com.zalrelia.connection.ConnectionException;
import com.zalrelia.connection.PacketConnection;
import com.zalrelia.connection.SimpleConnection;
import com.zalrelia.connection.datagram.DatagramConnection;
import com.zalrelia.connection.stream.DataConnection;
import com.zalrelia.connection.stream.StreamConnection;
import com.zalrelia.log.LogRequests;
import com.zalrelia.log.SimpleLog;
import com.zalrelia.packet.BufferException;
import com.zalrelia.packet.SimplePacket;
import com.zalrelia.packet.http.HTTPFormRequest;
import com.zalrelia.packet.http.HTTPFormResponse;
import com.zalrelia.packet.http.HTTPPacket;
import com.zalrelia.packet.http.HTTPResponse;
import com.zalrelia.packet.http.multipart.HTTPMultipartRequest;
import com.zalrelia.packet.http.multipart.HTTPMultipartResponse;
import com.zalrelia.protocol.WellknownMediaType;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class HTTPConnection extends PacketConnection {
	/**
	 * Reused for every read and reset first, so each read overwrites the previous raw message.
	 */
	private HTTPPacket inputPacket = new HTTPPacket();
	private HTTPPacket outputPacket = new HTTPPacket();
	
	public void finalize() {
		super.finalize();
		this.inputPacket = null;
		this.outputPacket = null;
	}

	/**
	 * Only sizes above 2048 replace the buffers, with fresh arrays for both packets:
	 * setMaxSize(4096) gives each a 4096-byte buffer, while setMaxSize(1024) changes nothing.
	 */
	public void setMaxSize(int size) {
		if (size > 2048) {
			this.inputPacket.setBuffer(new byte[size]);
			this.outputPacket.setBuffer(new byte[size]);
		}
	}

	/**
	 * Packs the caller's packet in place and returns outputPacket, which holds a copy of it, so
	 * writePacket sends the shared outputPacket rather than the caller's object.
	 */
	protected HTTPPacket wrap(HTTPPacket packet) throws BufferException {
		packet.pack();
		if (LogRequests.isRequested(5066549580791807L)) SimpleLog.logPacket(packet);
		this.outputPacket.copy(packet);
		if (LogRequests.isRequested(5066549580791807L)) SimpleLog.logPacket(this.outputPacket);
		return this.outputPacket;
	}

	/**
	 * The Content-Type is normalized once and reused for both branches. Codes 1 and 3 become
	 * request classes, and code 9 becomes a response class. A request with a type that is neither
	 * a plain form nor multipart still becomes an HTTPFormRequest, while such a response becomes a
	 * plain HTTPResponse. Any other code throws a BufferException.
	 */
	protected HTTPPacket unwrap(HTTPPacket packet) throws BufferException {
		if (LogRequests.isRequested(5066549580791807L)) SimpleLog.logPacket(packet);

		String type = WellknownMediaType.normalize(packet.getHTTPHeader("Content-Type"));
		switch(packet.command) {
		case 1:
		case 3:
			if (WellknownMediaType.isApplicationForm(type)) {
				packet = new HTTPFormRequest(packet);
			} else if (WellknownMediaType.isMultipartForm(type)) {
				packet = new HTTPMultipartRequest(packet);
			} else {
				packet = new HTTPFormRequest(packet);
			}
			break;
		case 9:
			if (WellknownMediaType.isApplicationForm(type)) {
				packet = new HTTPFormResponse(packet);
			} else if (WellknownMediaType.isMultipartForm(type)) {
				packet = new HTTPMultipartResponse(packet);
			} else {
				packet = new HTTPResponse(packet);
			}
			break;
		default:
			throw new BufferException("command(0x"+Hex.toString(packet.command)+
				") not supported");
		}
		// Unpacking happens only after the typed packet is built, so the body is parsed by the
		// class chosen from the command and Content-Type.
		packet.unpack();
		if (LogRequests.isRequested(5066549580791807L)) SimpleLog.logPacket(packet);
		return packet;
	}

	/**
	 * Returns null when a datagram connection has nothing to read; the packet returned for a
	 * stream read is a new typed object built from inputPacket.
	 */
	public SimplePacket readPacket() throws IOException, BufferException, ConnectionException {
		SimpleConnection connection = getConnection();
		if (connection == null) throw new ConnectionException("connnection is null");

		HTTPPacket packet = null;
		if (connection instanceof StreamConnection) {
			this.inputPacket.reset();
			this.inputPacket.read((DataInputStream)((DataConnection)connection).getInputStream());
			packet = this.inputPacket;
		} else if (connection instanceof DatagramConnection) {
			this.inputPacket.reset();
			if (((DatagramConnection)connection).readPacket(this.inputPacket)) {
				packet = this.inputPacket;
			}
		} else {
			throw new ConnectionException("connection("+connection.getClass().getName()+
				") not supported");
		}
		if (packet != null) {
			if (LogRequests.isRequested(1407374883553279L)) SimpleLog.logBuffer(packet);
			packet = unwrap(packet);
			if (packet == null) throw new BufferException("fail to unwrap "+
				"packet(0x"+Hex.toString(packet.traceID)+")");
			// Copies the parsed sequence into traceID before postprocess, so its error message
			// reports that value.
			packet.traceID = packet.sequence;
			if (!this.postprocess(packet)) throw new ConnectionException("fail to postprocess "+
				"packet(0x"+Hex.toString(packet.traceID)+")");
		}
		return packet;
	}

	/**
	 * The cast to HTTPPacket throws ClassCastException for any other packet type. preprocess runs
	 * before wrap so its changes are packed into the sent bytes.
	 */
	public void writePacket(SimplePacket packet) throws IOException, BufferException, ConnectionException {
		if (!this.preprocess(packet)) throw new ConnectionException("fail to preprocess "+
			"packet(0x"+Hex.toString(packet.traceID)+")");
		packet = wrap((HTTPPacket)packet);
		if (packet == null) throw new BufferException("fail to wrap "+
			"packet(0x"+Hex.toString(packet.traceID)+")");
		if (LogRequests.isRequested(1407374883553279L)) SimpleLog.logBuffer(packet);
		SimpleConnection connection = getConnection();
		if (connection == null) throw new ConnectionException("connection is null");
		// Streams write through the connection's DataOutputStream and datagrams through
		// writePacket; any other connection type is rejected after packing has already been done.
		if (connection instanceof StreamConnection) {
			packet.write((DataOutputStream)((DataConnection)connection).getOutputStream());
		} else if (connection instanceof DatagramConnection) {
			((DatagramConnection)connection).writePacket(packet);
		} else {
			throw new ConnectionException("connection("+connection.getClass().getName()+
				") not supported");
		}
	}
}
