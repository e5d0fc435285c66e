/*
 * Body shared by the response packets: a one-byte result code and an 8-byte reserve string. pack
 * and unpack move these fields into and out of the packet buffer in the same order. writeExternal
 * and readExternal serialize them after the parent's fields, and subclasses reuse dump with their
 * own label.
 */
package com.zalrelia.packet.sgip;

import com.zalrelia.Environment;
import com.zalrelia.Hex;
import com.zalrelia.StreamReader;
import com.zalrelia.StreamWriter;
import com.zalrelia.packet.BufferException;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.PrintWriter;

public class SGIPGeneralResponse extends SGIPPacket {

	public byte result;
	public String reserve;

	public SGIPGeneralResponse() {
		super();
	}

	public SGIPGeneralResponse(int command_id, int sequence_id) {
		super(command_id, sequence_id);
	}

	public SGIPGeneralResponse(SGIPPacket packet) {
		super(packet);
	}

	/**
	 * Drops the reserve string after the parent's cleanup.
	 */
	public void finalize() {
		super.finalize();
		reserve = null;
	}

	/**
	 * Body layout is result then reserve padded or cut to 8 bytes; unpack must read the fields in
	 * this same order.
	 */
	public void pack() throws BufferException {
		addByte(result);
		addString(reserve, 8);
	}

	/**
	 * Reads reserve as a C-style string from a fixed 8-byte field.
	 */
	public void unpack() throws BufferException {
		result = getByte();
		reserve = getCString(8);
	}

	/**
	 * Parent fields are written first, so readExternal must read the parent's fields before result
	 * and reserve.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		super.writeExternal(out);
		out.writeByte(result);
		StreamWriter.writeExternal(out, reserve);
	}

	public void readExternal(ObjectInput in) throws IOException {
		super.readExternal(in);
		result = in.readByte();
		reserve = (String) StreamReader.readExternal(in);
	}

	/**
	 * The name parameter lets each subclass label its dump; result is shown in hex with its
	 * SGIPResult label.
	 */
	public void dump(String name, PrintWriter pw) {
		StringBuffer buffer = new StringBuffer();
		buffer.append(name).append(".dump : show parameters !").append(Environment.LINE_SEPARATOR);
		buffer.append("\tresult = 0x").append(Hex.toString(result)).append(" (").append(SGIPResult.toString(result)).append(")").append(Environment.LINE_SEPARATOR);
		buffer.append("\treserve = \"").append(reserve).append("\"").append(Environment.LINE_SEPARATOR);
		pw.println(buffer.toString());
	}

}
