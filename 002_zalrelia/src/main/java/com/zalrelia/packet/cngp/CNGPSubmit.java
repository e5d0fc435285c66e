/*
 * Represents a submit request packet. Public fields hold the sender and service ids, report and
 * fee options, message format, timing strings, the source and charge terminals, a list of
 * destination terminals and the raw message bytes. Callers fill the fields and call isValid to
 * check ranges and that each array length matches its count. pack then writes the fields in a
 * fixed order into the buffer inherited from CNGPPacket, and unpack reads them back in the same
 * order. writeExternal and readExternal carry the same fields through an object stream after the
 * superclass state, and dump prints them with readable labels.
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

public class CNGPSubmit extends CNGPPacket {
	private static final String CLASS_NAME = "CNGPSubmit";

	public String sp_id; //10
	public byte sub_type;
	public byte need_report;
	public String service_id; //10
	/**
	 * Defaults to two characters, so a packet that never sets it still passes the exact-length
	 * check in isValid.
	 */
	public String fee_type = "01"; //2
	public byte fee_user_type;
	/**
	 * Defaults to six characters, the most isValid allows.
	 */
	public String fee_code = "000000"; //6
	public byte msg_fmt;
	public String valid_time; //17
	public String at_time; //17
	public String src_term_id; //21
	public String charge_term_id; //21
	/**
	 * Must be 1 to 99 and equal to dest_term_id.length for isValid. pack, the unpack loop and dump
	 * all iterate on this count rather than on the array length.
	 */
	public byte dest_term_id_count;
	public String[] dest_term_id; //21, dest_term_id_count
	/**
	 * isValid accepts 1 to 252. unpack reads it unsigned, so a wire value such as 200 comes back
	 * positive rather than as -56.
	 */
	public int msg_length; //packed as a single byte
	public byte msg_content[];

	public CNGPSubmit() {
		super(2, 0);
	}

	public CNGPSubmit(int sequence_id) {
		super(2, sequence_id);
	}

	/**
	 * Builds from an existing CNGPPacket. The body fields keep their initial values until unpack
	 * is called.
	 */
	public CNGPSubmit(CNGPPacket in) {
		super(in);
	}

	/**
	 * Runs the superclass cleanup first, then drops the string and array references. The byte and
	 * int fields are left as they are.
	 */
	public void finalize() {
		super.finalize();
		sp_id = null;
		service_id = null;
		charge_term_id = null;
		fee_type = null;
		fee_code = null;
		valid_time = null;
		at_time = null;
		src_term_id = null;
		dest_term_id = null;
		msg_content = null;
	}

	////////////////////////////////////////////////////////////////////////////
	/**
	 * check validation, and invoke super-class'
	 * @return boolean
	 */

	public boolean isValid() {
		// The checks run in order, and the first failure returns false. Only that first problem is
		// logged, and only when the log request is enabled.
		if (sp_id != null && sp_id.length() > 10) {
			if (LogRequests.isRequested(2814749767106564L))
				SimpleLog.log(CLASS_NAME, "isValid").message("invalid sp_id !").end();
			return false;
		}
		// Accepts 0 to 6. CNGPSubmitType has names only for 0 to 3, so 4 to 6 pass here but dump
		// shows them as "reserve".
		if (sub_type < 0 || sub_type > 6) {
			if (LogRequests.isRequested(2814749767106564L))
				SimpleLog.log(CLASS_NAME, "isValid").message("invalid sub_type !").end();
			return false;
		}
		if (need_report < 0 || need_report > 1) {
			if (LogRequests.isRequested(2814749767106564L))
				SimpleLog.log(CLASS_NAME, "isValid").message("invalid need_report !").end();
			return false;
		}
		// priority is declared in CNGPPacket. pack also writes it as the fourth body field.
		if (priority < 0 || priority > 9) {
			if (LogRequests.isRequested(2814749767106564L))
				SimpleLog.log(CLASS_NAME, "isValid").message("invalid priority !").end();
			return false;
		}
		if (service_id != null && service_id.length() > 10) {
			if (LogRequests.isRequested(2814749767106564L))
				SimpleLog.log(CLASS_NAME, "isValid").message("service_id length exceed !").end();
			return false;
		}
		if (charge_term_id != null && charge_term_id.length() > 21) {
			if (LogRequests.isRequested(2814749767106564L))
				SimpleLog.log(CLASS_NAME, "isValid").message("charge_term_id length exceed !").end();
			return false;
		}
		// Only the five listed formats pass. Any other value, for example 1, fails.
		if (msg_fmt != 0 && msg_fmt != 3 && msg_fmt != 4 && msg_fmt != 8 && msg_fmt != 15) {
			if (LogRequests.isRequested(2814749767106564L))
				SimpleLog.log(CLASS_NAME, "isValid").message("msg_fmt not defined in CMPP !").end();
			return false;
		}

		// Unlike the other strings, fee_type may not be null and must be exactly two characters
		// long.
		if (fee_type == null || fee_type.length() != 2) {
			if (LogRequests.isRequested(2814749767106564L))
				SimpleLog.log(CLASS_NAME, "isValid").message("invalid fee_type !").end();
			return false;
		}

		if (fee_code != null && fee_code.length() > 6) {
			if (LogRequests.isRequested(2814749767106564L))
				SimpleLog.log(CLASS_NAME, "isValid").message("fee_code exceed !").end();
			return false;
		}

		// A null value, an empty string or exactly 16 characters passes. Any other length, such as
		// 10, fails. at_time below follows the same rule.
		if (valid_time != null && valid_time.length() != 16 && valid_time.length() != 0) {
			if (LogRequests.isRequested(2814749767106564L))
				SimpleLog.log(CLASS_NAME, "isValid").message("invalid valid_time !").end();
			return false;
		}
		if (at_time != null && at_time.length() != 16 && at_time.length() != 0) {
			if (LogRequests.isRequested(2814749767106564L))
				SimpleLog.log(CLASS_NAME, "isValid").message("invalid at_time !").end();
			return false;
		}

		if (src_term_id != null && src_term_id.length() > 21) {
			if (LogRequests.isRequested(2814749767106564L))
				SimpleLog.log(CLASS_NAME, "isValid").message("src_term_id length exceed !").end();
			return false;
		}

		// The count is a signed byte, so any wire value above 127 is already negative here and is
		// rejected along with 0.
		if (dest_term_id_count <= 0 || dest_term_id_count >= 100) {
			if (LogRequests.isRequested(2814749767106564L))
				SimpleLog.log(CLASS_NAME, "isValid").message("invalid dest_term_id_count or too much dest_term_id_count !").end();
			return false;
		}
		// A null array or a length mismatch fails. For example, a count of 3 with a two-element
		// array is rejected before the loop below can index past its end.
		if (dest_term_id == null || dest_term_id.length != dest_term_id_count) {
			if (LogRequests.isRequested(2814749767106564L))
				SimpleLog.log(CLASS_NAME, "isValid").message("null dest_term_id or not according to dest_term_id_count !").end();
			return false;
		}
		// Null entries pass this loop. Only entries longer than 21 characters fail.
		for (int i = 0; i < dest_term_id_count; i++)
			if (dest_term_id[i] != null && dest_term_id[i].length() > 21) {
				if (LogRequests.isRequested(2814749767106564L))
					SimpleLog.log(CLASS_NAME, "isValid").message("dest_term_id length exceed !").end();
				return false;
			}

		if (msg_length <= 0 || msg_length > 252) {
			if (LogRequests.isRequested(2814749767106564L))
				SimpleLog.log(CLASS_NAME, "isValid").message("invalid msg_length !").end();
			return false;
		}
		// The byte array must hold exactly msg_length bytes. For example, msg_length 5 with 6
		// bytes fails.
		if (msg_content == null || msg_content.length != msg_length) {
			if (LogRequests.isRequested(2814749767106564L))
				SimpleLog.log(CLASS_NAME, "isValid").message("invalid msg_content !").end();
			return false;
		}

		// The superclass checks run only after every body field has passed.
		return super.isValid();
	}

	/////////////////////////////////////////////////////////////////////////////
	/**
	 * pack body fields in wire order
	 * @throws BufferException
	 */

	public void pack() throws com.zalrelia.packet.BufferException {
		// The receiver reads by position, so this order must match unpack field for field. Each
		// string is given the fixed width it occupies.
		addString(sp_id, 10);
		addByte(sub_type);
		addByte(need_report);
		addByte(priority);
		addString(service_id, 10);
		// fee_type and fee_code use the overload that takes the width first.
		addString(2, fee_type);
		addByte(fee_user_type);
		addString(6, fee_code);
		addByte(msg_fmt);
		addString(valid_time, 17);
		addString(at_time, 17);
		addString(src_term_id, 21);
		addString(charge_term_id, 21);
		addByte(dest_term_id_count);
		// Writes exactly dest_term_id_count entries, so the array must have at least that many
		// elements.
		for (int i = 0; i < dest_term_id_count; i++)
			addString(dest_term_id[i], 21);
		addByte(msg_length);
		// The content carries no width of its own; its length is the msg_length byte written just
		// above.
		addBytes(msg_content);
	}

	/**
	 * Reads the body in the same order pack writes it. priority is read unsigned, so values from
	 * 128 to 255 stay positive.
	 */
	public void unpack() throws com.zalrelia.packet.BufferException {
		sp_id = getCString(10);
		sub_type = getByte();
		need_report = getByte();
		priority = getUnsignedByte();
		service_id = getCString(10);
		fee_type = getCString(2);
		fee_user_type = getByte();
		fee_code = getCString(6);
		msg_fmt = getByte();
		valid_time = getCString(17);
		at_time = getCString(17);
		src_term_id = getCString(21);
		charge_term_id = getCString(21);
		// Signed read, so a wire value above 127 comes back negative and is rejected.
		dest_term_id_count = getByte();
		if (dest_term_id_count < 0) throw new BufferException("invalid dest_term_id_count(" + dest_term_id_count + ")");
		// A count of 0 gives an empty array and no terminal reads.
		dest_term_id = new String[dest_term_id_count];
		for (int i = 0; i < dest_term_id_count; i++)
			dest_term_id[i] = getCString(21);
		// Reads the length unsigned (0 to 255), then exactly that many content bytes.
		msg_length = getUnsignedByte();
		msg_content = getBytes(msg_length);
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
		// The superclass state goes first. Body fields follow in the order readExternal consumes
		// them.
		super.writeExternal(stream_writer);
		StreamWriter.writeExternal(stream_writer, sp_id);
		stream_writer.writeByte(sub_type);
		stream_writer.writeByte(need_report);
		StreamWriter.writeExternal(stream_writer, service_id);
		StreamWriter.writeExternal(stream_writer, fee_type);
		stream_writer.writeByte(fee_user_type);
		StreamWriter.writeExternal(stream_writer, fee_code);
		stream_writer.writeByte(msg_fmt);
		StreamWriter.writeExternal(stream_writer, valid_time);
		StreamWriter.writeExternal(stream_writer, at_time);
		StreamWriter.writeExternal(stream_writer, src_term_id);
		StreamWriter.writeExternal(stream_writer, charge_term_id);
		stream_writer.writeByte(dest_term_id_count);
		// A null array is written as length 0. The count byte is written separately, so both
		// values come back as they were sent.
		int length = dest_term_id == null ? 0 : dest_term_id.length;
		stream_writer.writeInt(length);
		for (int i = 0; i < length; i++)
			StreamWriter.writeExternal(stream_writer, dest_term_id[i]);
		// Written as a full int here, unlike in pack.
		stream_writer.writeInt(msg_length);
		StreamWriter.writeExternal(stream_writer, msg_content);
	}

	public void readExternal(ObjectInput stream_reader) throws IOException {
		super.readExternal(stream_reader);
		sp_id = (String)StreamReader.readExternal(stream_reader);
		sub_type = stream_reader.readByte();
		need_report = stream_reader.readByte();
		service_id = (String)StreamReader.readExternal(stream_reader);
		fee_type = (String)StreamReader.readExternal(stream_reader);
		fee_user_type = stream_reader.readByte();
		fee_code = (String)StreamReader.readExternal(stream_reader);
		msg_fmt = stream_reader.readByte();
		valid_time = (String)StreamReader.readExternal(stream_reader);
		at_time = (String)StreamReader.readExternal(stream_reader);
		src_term_id = (String)StreamReader.readExternal(stream_reader);
		charge_term_id = (String)StreamReader.readExternal(stream_reader);
		dest_term_id_count = stream_reader.readByte();
		// When the length is 0 no array is assigned, and dest_term_id keeps whatever it held
		// before this call.
		int length = stream_reader.readInt();
		if (length > 0)
			dest_term_id = new String[length];
		for (int i = 0; i < length; i++)
			dest_term_id[i] = (String)StreamReader.readExternal(stream_reader);
		msg_length = stream_reader.readInt();
		msg_content = (byte[])StreamReader.readExternal(stream_reader);
	}

	////////////////////////////////////////////////////////////////////////////
	/**
	 * logging
	 * @param out_stream PrintWriter
	 */

	public void dump(PrintWriter out_stream) {
		// Builds the whole text in one buffer and prints it with a single call.
		StringBuffer output_buffer = new StringBuffer();

		output_buffer.append("CNGPSubmit.dump : show parameters !").append(Environment.LINE_SEPARATOR);
		output_buffer.append("\tsp_id = \"").append(sp_id).append("\"").append(Environment.LINE_SEPARATOR);
		// Shows both the raw value and its label from CNGPSubmitType. Values 4 to 6 print as
		// "reserve".
		output_buffer.append("\tsub_type = ").append(sub_type).append(" (").append(CNGPSubmitType.toString(sub_type)).append(")").append(Environment.LINE_SEPARATOR);
		output_buffer.append("\tneed_report = ").append(need_report).append(" (").append(CNGPNeedReport.toString(need_report)).append(")").append(Environment.LINE_SEPARATOR);
		output_buffer.append("\tservice_id = \"").append(service_id).append("\"").append(Environment.LINE_SEPARATOR);
		output_buffer.append("\tfee_type = \"").append(fee_type).append("\"").append(" (").append(CNGPFeeType.toString(fee_type)).append(")").append(Environment.LINE_SEPARATOR);
		output_buffer.append("\tfee_user_type = \"").append(fee_user_type).append("\"").append(Environment.LINE_SEPARATOR);
		output_buffer.append("\tfee_code = \"").append(fee_code).append("\"").append(Environment.LINE_SEPARATOR);
		output_buffer.append("\tmsg_fmt = ").append(msg_fmt).append(" (").append(CNGPMessageFormat.toString(msg_fmt)).append(")").append(Environment.LINE_SEPARATOR);
		output_buffer.append("\tvalid_time = \"").append(valid_time).append("\"").append(Environment.LINE_SEPARATOR);
		output_buffer.append("\tat_time = \"").append(at_time).append("\"").append(Environment.LINE_SEPARATOR);
		output_buffer.append("\tsrc_term_id = \"").append(src_term_id).append("\"").append(Environment.LINE_SEPARATOR);
		output_buffer.append("\tcharge_term_id = \"").append(charge_term_id).append("\"").append(Environment.LINE_SEPARATOR);
		output_buffer.append("\tdest_term_id_count = ").append(dest_term_id_count).append(Environment.LINE_SEPARATOR);
		// Iterates on the count, so each index printed comes from the count, not from the array
		// length.
		for (int i = 0; i < dest_term_id_count; i++)
			output_buffer.append("\tdest_term_id[").append(i).append("] = \"").append(dest_term_id[i]).append("\"").append(Environment.LINE_SEPARATOR);
		output_buffer.append("\tmsg_length = ").append(msg_length).append(Environment.LINE_SEPARATOR);
		// The message bytes are printed as hexadecimal, because they may not be text.
		output_buffer.append("\tmsg_content = 0x").append(Hex.toString(msg_content)).append(Environment.LINE_SEPARATOR);
		out_stream.print(output_buffer.toString());
	}

}
