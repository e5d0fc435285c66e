/*
 * Represents the reply to a submit request, whose body is a single 10-byte message id. isValid
 * requires exactly 10 bytes, pack and unpack move those bytes, and writeExternal and readExternal
 * carry them after the superclass state. dump prints the id both in hex and through CNGPSequence.
 */
package com.zalrelia.packet.cngp;

import com.zalrelia.Environment;
import com.zalrelia.Hex;
import com.zalrelia.StreamReader;
import com.zalrelia.StreamWriter;
import com.zalrelia.log.LogRequests;
import com.zalrelia.log.SimpleLog;
import com.zalrelia.packet.BufferException;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.PrintWriter;

public class CNGPSubmitResponse extends CNGPPacket {
	private static final String CLASS_NAME = "CNGPSubmitResponse";

	public byte msg_id[]; //10

	public CNGPSubmitResponse() {
		super(-2147483646, 0);
	}

	public CNGPSubmitResponse(int sequence_id) {
		super(-2147483646, sequence_id);
	}

	public CNGPSubmitResponse(CNGPPacket in) {
		super(in);
	}

	////////////////////////////////////////////////////////////////////////////
	/**
	 * check validation
	 * @return boolean
	 */

	public boolean isValid() {
		// A null id or any length other than 10 fails. For example, a 9-byte array is rejected.
		if (msg_id == null || msg_id.length != 10) {
			if (LogRequests.isRequested(2814749767106568L))
				SimpleLog.log(CLASS_NAME, "isValid").message("invalid msg_id !").end();
			return false;
		}

		// Unlike CNGPSubmit, this does not call super.isValid, so only msg_id is checked.
		return true;
	}

	/////////////////////////////////////////////////////////////////////////////
	/**
	 * pack body fields in wire order
	 * @throws BufferException
	 */

	public void pack() throws com.zalrelia.packet.BufferException {
		// Passes the width of 10 explicitly, matching the 10 bytes unpack reads back.
		addBytes(10, msg_id);
	}

	public void unpack() throws com.zalrelia.packet.BufferException {
		msg_id = getBytes(10);
	}

	public void packParameters() throws BufferException {
	}

	public void unpackParameters() throws BufferException {
	}

	/////////////////////////////////////////////////////////////////////////////
	/**
	 * StreamReader/Writer implementation
	 * @param stream_writer ObjectOutput
	 * @throws IOException
	 */

	public void writeExternal(ObjectOutput stream_writer) throws IOException {
		super.writeExternal(stream_writer);
		// The id is written after the superclass state, in the order readExternal expects.
		StreamWriter.writeExternal(stream_writer, msg_id);
	}

	public void readExternal(ObjectInput stream_reader) throws IOException {
		super.readExternal(stream_reader);
		msg_id = (byte[])StreamReader.readExternal(stream_reader);
	}

	////////////////////////////////////////////////////////////////////////////
	/**
	 * logging
	 * @param out_stream PrintWriter
	 */

	public void dump(PrintWriter out_stream) {
		StringBuffer output_buffer = new StringBuffer();

		output_buffer.append("CNGPSubmitResponse.dump : show parameters !").append(Environment.LINE_SEPARATOR);
		// Appends the raw hex and then a second rendering from CNGPSequence of the same bytes.
		output_buffer.append("\tmsg_id = 0x").append(Hex.toString(msg_id)).append(" (").append(CNGPSequence.toString(msg_id)).append(")").append(Environment.LINE_SEPARATOR);
		out_stream.print(output_buffer.toString());
	}

}
