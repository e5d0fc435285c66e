/*
 * Base SGIP packet that adds node_id and timestamp to the command and sequence ids held by the
 * parent. pack and unpack handle the four-integer header, and writeExternal and readExternal carry
 * the two extra fields after the parent's data. isValid checks the command id against
 * SGIPCommandID before deferring to the parent's checks, and dump prints every header field in
 * hex.
 */
package com.zalrelia.packet.sgip;

import com.zalrelia.Environment;
import com.zalrelia.Hex;
import com.zalrelia.log.LogRequests;
import com.zalrelia.log.SimpleLog;
import com.zalrelia.packet.BufferException;
import com.zalrelia.packet.SimplePacket;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.PrintWriter;

public class SGIPPacket extends SimplePacket {

	private static final String CLASS_NAME = "SGIPPacket";

	public int node_id;
	public int timestamp;

	public SGIPPacket() {
		super();
	}

	public SGIPPacket(int command_id, int sequence_id) {
		super(command_id, sequence_id);
	}

	public SGIPPacket(SimplePacket packet) {
		super(packet);
	}

	/**
	 * The copy constructor takes node_id and timestamp too, unlike the SimplePacket constructor.
	 */
	public SGIPPacket(SGIPPacket packet) {
		super(packet);
		node_id = packet.node_id;
		timestamp = packet.timestamp;
	}

	/**
	 * node_id and timestamp are copied only when the source is an SGIPPacket; otherwise they keep
	 * their current values.
	 */
	public void copy(SimplePacket packet) {
		super.copy(packet);
		if (packet instanceof SGIPPacket) {
			node_id = ((SGIPPacket) packet).node_id;
			timestamp = ((SGIPPacket) packet).timestamp;
		}
	}

	/**
	 * Rejects unknown command ids first, logging only when that log request is enabled, so the
	 * parent's checks run only for valid ids.
	 */
	public boolean isValid() {
		if (false == SGIPCommandID.isValid(command)) {
			if (LogRequests.isRequested(9570149208162304L)) {
				SimpleLog.log(SGIPPacket.CLASS_NAME, "isValid").message("not a valid command !").end();
			}
			return (false);
		}
		return (super.isValid());
	}

	/**
	 * The fields are inserted in the reverse of the order unpack reads them (command, node_id,
	 * timestamp, sequence); keep the two methods in step.
	 */
	public void pack() throws BufferException {
		insertInteger(sequence);
		insertInteger(timestamp);
		insertInteger(node_id);
		insertInteger(command);
	}

	public void unpack() throws BufferException {
		command = getInteger();
		node_id = getInteger();
		timestamp = getInteger();
		sequence = getInteger();
	}

	/**
	 * timestamp is written before node_id, and readExternal reads them in that same order.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		super.writeExternal(out);
		out.writeInt(timestamp);
		out.writeInt(node_id);
	}

	public void readExternal(ObjectInput in) throws IOException {
		super.readExternal(in);
		timestamp = in.readInt();
		node_id = in.readInt();
	}

	public void dump(PrintWriter pw) {
		dump(pw, this);
	}

	/**
	 * Static so any SGIPPacket can be printed; the instance dump delegates here.
	 */
	public static void dump(PrintWriter pw, SGIPPacket packet) {
		StringBuffer buffer = new StringBuffer();
		buffer.append(SGIPPacket.CLASS_NAME).append(".dump : show parameters !").append(Environment.LINE_SEPARATOR);
		buffer.append("\tcommand_id = 0x").append(Hex.toString(packet.command)).append(" (").append(SGIPCommandID.toString(packet.command)).append(")").append(Environment.LINE_SEPARATOR);
		buffer.append("\tnode_id = 0x").append(Hex.toString(packet.node_id)).append(Environment.LINE_SEPARATOR);
		buffer.append("\ttimestamp = 0x").append(Hex.toString(packet.timestamp)).append(Environment.LINE_SEPARATOR);
		buffer.append("\tsequence_id = 0x").append(Hex.toString(packet.sequence)).append(Environment.LINE_SEPARATOR);
		pw.println(buffer.toString());
	}
}
