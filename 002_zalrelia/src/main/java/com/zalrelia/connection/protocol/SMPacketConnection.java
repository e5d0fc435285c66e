/*
 * Sends and receives packets over an underlying stream or datagram connection, wrapping each
 * outgoing packet in a protocol envelope and unwrapping each incoming one into a concrete packet
 * class. Subclasses assign the envelope packets wrappedPacket and unwrappedPacket, map command
 * codes to packet classes in createPacket, and mark session-ending commands in isTerminate. A read
 * runs transport, unwrap, postprocess and the terminate check. A write runs preprocess, wrap,
 * transport and the terminate check. The helper packets are instance fields reused by every call.
 */
package com.zalrelia.connection.protocol;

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

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public abstract class SMPacketConnection extends PacketConnection {
	/**
	 * Holds the raw bytes of each read and is reset before every read, so its contents last only
	 * until the next readPacket.
	 */
	private SimplePacket inputPacket = new SimplePacket();
	private SimplePacket outputPacket = new SimplePacket();
	/**
	 * Left null here, so wrap and unwrap throw NullPointerException unless a subclass constructor
	 * assigns both envelopes.
	 */
	protected SimplePacket wrappedPacket;
	protected SimplePacket unwrappedPacket;
	
	public void finalize() {
		super.finalize();
		this.inputPacket = null;
		this.outputPacket = null;
		this.wrappedPacket = null;
		this.unwrappedPacket = null;
	}
	
	/**
	 * By default no packet ends the session, so terminateInput and terminateOutput are never
	 * called.
	 */
	protected boolean isTerminate(SimplePacket packet) {
		return false;
	}

	/**
	 * Fallback for every command code a subclass does not map, so readPacket fails with a
	 * BufferException naming the unknown command.
	 */
	protected SimplePacket createPacket(SimplePacket packet) throws BufferException {
		throw new BufferException("packet(0x"+Hex.toString(packet.command)+") not supported");
	}

	/**
	 * The caller's packet is packed first so that copy hands its encoded form to wrappedPacket;
	 * the envelope then packs its own parameters and the whole frame, which is copied into
	 * outputPacket, the object actually sent.
	 */
	private SimplePacket wrap(SimplePacket packet) throws BufferException {
		if (LogRequests.isRequested(7599824371187711L)) SimpleLog.logPacket(packet);
		packet.packParameters();
		packet.pack();
		wrappedPacket.copy(packet);
		wrappedPacket.packParameters();
		wrappedPacket.setOffset(true, 0);
		if (LogRequests.isRequested(7599824371187711L)) SimpleLog.logPacket(wrappedPacket);
		wrappedPacket.pack();
		outputPacket.copy(wrappedPacket);
		return outputPacket;
	}

	/**
	 * The envelope must be unpacked before createPacket, because the command it reads there
	 * decides which concrete class parses the body and parameters.
	 */
	private SimplePacket unwrap(SimplePacket packet) throws BufferException {
		unwrappedPacket.copy(packet);
		unwrappedPacket.unpack();
		if (LogRequests.isRequested(7599824371187711L)) SimpleLog.logPacket(unwrappedPacket);
		packet = createPacket(unwrappedPacket);
		packet.unpack();
		packet.unpackParameters();
		if (LogRequests.isRequested(7599824371187711L)) SimpleLog.logPacket(packet);
		return packet;
	}

	/**
	 * Returns null when a datagram connection has no packet ready; a stream read either yields a
	 * packet or throws.
	 */
	public SimplePacket readPacket() throws IOException, BufferException, ConnectionException {
		SimplePacket packet = null;
		SimpleConnection connection = getConnection();
		if (connection == null) throw new ConnectionException("connnection is null");
		// The casts assume every StreamConnection is a DataConnection whose input stream is a
		// DataInputStream; otherwise a ClassCastException is thrown.
		if (connection instanceof StreamConnection) {
			packet = inputPacket;
			this.inputPacket.reset();
			this.inputPacket.read((DataInputStream)((DataConnection)connection).getInputStream());
		} else if (connection instanceof DatagramConnection) {
			this.inputPacket.reset();
			if (((DatagramConnection)connection).readPacket(inputPacket)) packet = inputPacket;
		} else {
			throw new ConnectionException("connection("+connection.getClass().getName()+
				") not supported");
		}
		if (packet != null) {
			if (LogRequests.isRequested(1407374883553279L)) SimpleLog.logBuffer(packet);
			packet = unwrap(packet);
			if (packet == null) throw new BufferException("fail to unwrap "+
				"packet(0x"+Hex.toString(packet.traceID)+")");
			// traceID is set from the unwrapped sequence so that postprocess and its error message
			// see the received sequence.
			packet.traceID = packet.sequence;
			if (!postprocess(packet)) throw new ConnectionException("fail to postprocess "+
				"packet(0x"+Hex.toString(packet.traceID)+")");
			// Checked after postprocess, so a terminate packet is still handed to postprocess
			// before input is shut.
			if (isTerminate(packet)) terminateInput();
		}
		return packet;
	}

	public void writePacket(SimplePacket packet) throws 
		IOException, BufferException, ConnectionException {
		// preprocess runs before wrap so that any change it makes to the packet is encoded into
		// the sent bytes.
		if (!preprocess(packet)) throw new ConnectionException("fail to preprocess "+
			"packet(0x"+Hex.toString(packet.traceID)+")");
		packet = wrap(packet);
		if (packet == null) throw new BufferException("fail to wrap "+
			"packet(0x"+Hex.toString(packet.traceID)+")");
		if (LogRequests.isRequested(1407374883553279L)) SimpleLog.logBuffer(packet);
		SimpleConnection connection = getConnection();
		if (connection == null) throw new ConnectionException("connection is null");
		if (connection instanceof StreamConnection) {
			packet.write((DataOutputStream)((DataConnection)connection).getOutputStream());
		} else if (connection instanceof DatagramConnection) {
			((DatagramConnection)connection).writePacket(packet);
		} else {
			throw new ConnectionException("connection("+connection.getClass().getName()+
				") not supported");
		}
		// Runs only after the bytes are written, so output ends after the terminate packet has
		// gone out.
		if (isTerminate(packet)) terminateOutput();
	}
}
