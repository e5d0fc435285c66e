package com.zalrelia.packet.cngp;

import com.zalrelia.Environment;
import com.zalrelia.Extractor;
import com.zalrelia.Hex;
import com.zalrelia.ReportTime;
import com.zalrelia.SimpleTime;
import com.zalrelia.StreamReader;
import com.zalrelia.StreamWriter;
import com.zalrelia.log.LogRequests;
import com.zalrelia.log.SimpleLog;
import com.zalrelia.packet.BufferException;
import com.zalrelia.packet.SimpleBuffer;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.PrintWriter;

/**
 * The packet for the Deliver.
 */
public class CNGPDeliver extends CNGPPacket
{
	private static final String CLASS_NAME = "CNGPDeliver";

	/**
	 * The fixed field of SME message ID.
	 */
	public byte[]			msg_id;

	/**
	 * The fixed field of is_report value of the message.
	 */
	public byte				is_report;

	/**
	 * The fixed field of format of the message.
	 */
	public byte				msg_fmt;

	/**
	 * The fixed field of time of the SMSC to receive this message.
	 */
	public String			receive_time;

	/**
	 * The fixed field of number of message sender.
	 */
	public String			src_term_id;

	/**
	 * The fixed field of number of message receiver.
	 */
	public String			dest_term_id;

	/**
	 * The fixed field of length of contents.
	 */
	public int				msg_length;

	/**
	 * The fixed field of whole contents.
	 */
	public byte[]			msg_content;

	/**
	 * SME message ID in the transform message.
	 */
	public byte[]			id;

	/**
	 * The subject of report message.
	 */
	public String			sub;

	/**
	 * The delivered status of the message.
	 */
	public String			dlvrd;

	/**
	 * The submit time of the subject of report message submitted to the SMSC.
	 */
	public String			submit_date;

	/**
	 * The finishing time of the transaction of the message.
	 */
	public String			done_date;

	/**
	 * The stat code of the transaction result.
	 */
	public String			stat;

	/**
	 * The system error code of the transaction result.
	 */
	public String			err;

	/**
	 * The prefix of the contents.
	 */
	public byte[]			text;

	/**
	 * The default constructor.
	 */
	public CNGPDeliver()
	{
		super(CNGPCommandID.DELIVER, 0);
	}

	/**
	 * The initialization constructor.
	 *
	 * @param sequence_id	packet sequence ID
	 */
	public CNGPDeliver(int sequence_id)
	{
		super(CNGPCommandID.DELIVER, sequence_id);
	}

	/**
	 * The copy constructor.
	 *
	 * @param packet		input packet for copy
	 */
	public CNGPDeliver(CNGPPacket packet)
	{
		super(packet);
	}

	/**
	 * Destroys the object.
	 */
	public void finalize()
	{
		super.finalize();

		msg_id			= null;
		receive_time	= null;
		src_term_id		= null;
		dest_term_id	= null;
		msg_content		= null;
		id					= null;
		sub				= null;
		dlvrd				= null;
		submit_date		= null;
		done_date		= null;
		stat				= null;
		err				= null;
		text				= null;
	}

	/**
	 * Returns true if this packet is valid.
	 *
	 * @return				true if this packet is valid
	 */
	public boolean isValid()
	{
		// The checks run in order. The first one that fails is logged and returns false, and the
		// header is checked last by super.isValid().
		if (msg_id == null || msg_id.length != 10)
		{
			if (LogRequests.isRequested(2814749767106576L))
				SimpleLog.log(CLASS_NAME, "isValid").message("invalid msg_id !").end();

			return false;
		}

		// Only 0 and 1 pass here, while pack, unpack and dump treat any nonzero value as a report.
		if (is_report < 0 || is_report > 1)
		{
			if (LogRequests.isRequested(2814749767106576L))
				SimpleLog.log(CLASS_NAME, "isValid").message("invalid is_report !").end();

			return false;
		}

		// receive_time must be exactly 14 characters, the fixed width pack writes.
		if (receive_time == null || receive_time.length() != 14)
		{
			if (LogRequests.isRequested(2814749767106576L))
				SimpleLog.log(CLASS_NAME, "isValid").message("invalid receive_time !").end();

			return false;
		}

		// Only these five formats pass; packReport always sets 0.
		if (msg_fmt != 0 && msg_fmt != 3
				&& msg_fmt != 4 && msg_fmt != 8
				&& msg_fmt != 15)
		{
			if (LogRequests.isRequested(2814749767106576L))
				SimpleLog.log(CLASS_NAME, "isValid").message("msg_fmt is not defined in CNGP !").end();

			return false;
		}

		// A null sender number passes. A non-null one may be at most 21 characters, the field
		// width, and the same holds for dest_term_id below.
		if (src_term_id != null && src_term_id.length() > 21)
		{
			if (LogRequests.isRequested(2814749767106576L))
				SimpleLog.log(CLASS_NAME, "isValid").message("invalid src_term_id !").end();

			return false;
		}

		if (dest_term_id != null && dest_term_id.length() > 21)
		{
			if (LogRequests.isRequested(2814749767106576L))
				SimpleLog.log(CLASS_NAME, "isValid").message("invalid dest_term_id !").end();

			return false;
		}

		// msg_length goes out as a single byte, and 252 is the upper bound kept here.
		if (msg_length < 0 || msg_length > 252)
		{
			if (LogRequests.isRequested(2814749767106576L))
				SimpleLog.log(CLASS_NAME, "isValid").message("invalid msg_length !").end();

			return false;
		}

		// A null msg_content is not compared with msg_length; a non-null one must match it
		// exactly.
		if (msg_content != null && msg_content.length != msg_length)
		{
			if (LogRequests.isRequested(2814749767106576L))
				SimpleLog.log(CLASS_NAME, "isValid").message("invalid msg_content !").end();

			return false;
		}

		return super.isValid();
	}

	/**
	 * Composes the message buffer. Throws <code>BufferException</code> if there is any error.
	 *
	 * @throws BufferException		for error
	 */
	public void pack() throws BufferException
	{
		// This must run before any field is written. packReport replaces msg_content, msg_length
		// and msg_fmt with the report text, so writing first would send the original values.
		if (is_report != 0)
			packReport();

		addBytes(10, msg_id);
		addByte(is_report);
		addByte(msg_fmt);
		addString(receive_time,	14);
		addString(src_term_id,	21);
		addString(dest_term_id,	21);
		// msg_length is written as a single byte; isValid bounds it at 252.
		addByte(msg_length);
		addBytes(msg_content);
	}

	/**
	 * Parses the message buffer. Throws <code>BufferException</code> if there is any error.
	 *
	 * @throws BufferException		for error
	 */
	public void unpack() throws BufferException
	{
		// Fields are read in the same order and widths that pack writes.
		msg_id			= getBytes(10);
		is_report		= getByte();
		msg_fmt			= getByte();
		receive_time	= getString(14);
		src_term_id		= getCString(21);
		dest_term_id	= getCString(21);
		// Read unsigned, so the length is 0 to 255, and it decides how many content bytes follow.
		msg_length		= getUnsignedByte();
		msg_content		= getBytes(msg_length);

		// The report fields are parsed only after msg_content is read, since they are taken from
		// it.
		if (is_report != 0)
			unpackReport();
	}

	/**
	 * Composes the report message.
	 *
	 * @throws BufferException		for error
	 */
	private void packReport() throws BufferException
	{
		// Builds the status report text that replaces the content. Missing fields get defaults,
		// and the defaults are stored back into the fields, so dump and writeExternal show them
		// afterwards.
		SimpleBuffer buffer = new SimpleBuffer();

		buffer.addString("id:");
		// id goes in as raw bytes right after "id:" with no space before "sub:". unpackReport
		// relies on this layout, reading id at offset 3 and the rest from offset 13.
		buffer.addBytes(10, id);

		if (sub == null || sub.length() <= 0)
			sub = "001";
		buffer.addString("sub:");
		buffer.addString(sub);
		buffer.addString(" ");

		if (dlvrd == null || dlvrd.length() <= 0)
			dlvrd = "001";
		buffer.addString("dlvrd:");
		buffer.addString(dlvrd);
		buffer.addString(" ");

		// Both dates default to the current time in the report format.
		if (submit_date == null || submit_date.length() <= 0)
			submit_date = ReportTime.getReportFormat(SimpleTime.currentTimeMillis());
		buffer.addString("submit_date:");
		buffer.addString(submit_date);
		buffer.addString(" ");

		if (done_date == null || done_date.length() <= 0)
			done_date = ReportTime.getReportFormat(SimpleTime.currentTimeMillis());
		buffer.addString("done_date:");
		buffer.addString(done_date);
		buffer.addString(" ");

		if (stat == null || stat.length() <= 0)
			stat	= "UNKNOWN";
		buffer.addString("stat:");
		buffer.addString(stat);
		buffer.addString(" ");

		if (err == null || err.length() <= 0)
			err = "000";
		buffer.addString("err:");
		buffer.addString(err);
		buffer.addString(" ");

		// at most the first 10 bytes of the original contents
		buffer.addString("txt:");
		// Only the first 10 bytes of the original content are kept, e.g. 25 bytes give 10 and 4
		// bytes give 4. Because msg_content is replaced below, packing the same object again takes
		// txt from the previous report.
		msg_length = (msg_content != null ? msg_content.length : 0);
		if (msg_length > 0)
			buffer.addBytes(msg_content, 0, (msg_length > 10 ? 10 : msg_length));

		// The new content is exactly the getSize() bytes written to the buffer.
		msg_content = new byte[buffer.getSize()];
		System.arraycopy(buffer.getBuffer(), 0, msg_content, 0, buffer.getSize());

		// A report always goes out with msg_fmt 0 and the report's own length.
		msg_fmt		= 0;
		msg_length	= msg_content.length;
	}

	/**
	 * Parses the report message.
	 */
	private void unpackReport() throws BufferException
	{
		// 13 bytes is "id:" plus the 10-byte id. Content no longer than that holds no report text,
		// and the report fields keep their earlier values.
		if (msg_content == null || msg_content.length <= 13)
			return;

		id = new byte[10];
		System.arraycopy(msg_content, 3, id, 0, 10);

		// Decoded with the platform default charset.
		String report = new String(msg_content, 13, msg_content.length - 13);

		sub = Extractor.extractKeyValue(report, "sub", ':', ' ');
		dlvrd = Extractor.extractKeyValue(report, "dlvrd", ':', ' ');
		submit_date = Extractor.extractKeyValue(report, "submit_date", ':', ' ');
		done_date = Extractor.extractKeyValue(report, "done_date", ':', ' ');

		stat  = Extractor.extractKeyValue(report, "stat", ':', ' ');
		// When the space-ended lookup gives null or empty, the value is looked up again ending at
		// ';'.
		if (stat == null || stat.length() <= 0)
			stat = Extractor.extractKeyValue(report, "stat", ':', ';');

		// stat is cut to 7 characters and err below to 3, e.g. "err:0012" gives "001".
		if (stat != null && stat.length() > 7)
			stat = stat.substring(0, 7);

		err   = Extractor.extractKeyValue(report, "err", ':', ' ');
		if (err == null || err.length() <= 0)
			err = Extractor.extractKeyValue(report, "err", ':', ';');

		if (err != null && err.length() > 3)
			err = err.substring(0, 3);

		// "txt:" must come after position 0 with something following it, or text keeps its earlier
		// value. text holds everything after the marker, re-encoded with the default charset.
		int index = report.indexOf("txt:");
		if (index > 0 && index + 4 < report.length())
			text = report.substring(index + 4).getBytes();
	}

	/**
	 * The object implements the writeExternal method to save its contents by calling the methods of DataOutput for its primitive values. Or calling the writeObject method of ObjectOutput for objects, strings, and arrays.
	 *
	 * @param		stream the stream to write the object to
	 * @exception	java.io.IOException Includes any I/O exceptions that may occur
	 */
	public void writeExternal(ObjectOutput stream) throws IOException
	{
		// The order below must match readExternal exactly, superclass state first. msg_length is
		// written here as a full int, unlike the single byte on the wire.
		super.writeExternal(stream);

		StreamWriter.writeExternal(stream, msg_id);
		stream.writeByte(is_report);
		stream.writeByte(msg_fmt);
		StreamWriter.writeExternal(stream, receive_time);
		StreamWriter.writeExternal(stream, src_term_id);
		StreamWriter.writeExternal(stream, dest_term_id);
		stream.writeInt(msg_length);
		StreamWriter.writeExternal(stream, msg_content);
		StreamWriter.writeExternal(stream, id);
		StreamWriter.writeExternal(stream, sub);
		StreamWriter.writeExternal(stream, dlvrd);
		StreamWriter.writeExternal(stream, submit_date);
		StreamWriter.writeExternal(stream, done_date);
		StreamWriter.writeExternal(stream, stat);
		StreamWriter.writeExternal(stream, err);
		StreamWriter.writeExternal(stream, text);
	}

	/**
	 * The object implements the readExternal method to restore its contents by calling the methods of DataInput for primitive types and readObject for objects, strings and arrays. The readExternal method must read the values in the same sequence and with the same types as were written by writeExternal. The readExternal method must reconstruct the class and each of its superclass.
	 *
	 * @param		stream the stream to read data from in order to restore the object
	 * @exception	java.io.IOException If any of the usual Input/Output related exceptions occur
	 */
	public void readExternal(ObjectInput stream) throws IOException
	{
		// Reads in the same order and with the same types that writeExternal writes.
		super.readExternal(stream);

		msg_id			= (byte[])StreamReader.readExternal(stream);
		is_report		= stream.readByte();
		msg_fmt			= stream.readByte();
		receive_time	= (String)StreamReader.readExternal(stream);
		src_term_id		= (String)StreamReader.readExternal(stream);
		dest_term_id	= (String)StreamReader.readExternal(stream);
		msg_length		= stream.readInt();
		msg_content		= (byte[])StreamReader.readExternal(stream);
		id					= (byte[])StreamReader.readExternal(stream);
		sub				= (String)StreamReader.readExternal(stream);
		dlvrd				= (String)StreamReader.readExternal(stream);
		submit_date		= (String)StreamReader.readExternal(stream);
		done_date		= (String)StreamReader.readExternal(stream);
		stat				= (String)StreamReader.readExternal(stream);
		err				= (String)StreamReader.readExternal(stream);
		text				= (byte[])StreamReader.readExternal(stream);
	}

	/**
	 * Writes the catenated values of the packet parameters.
	 *
	 * @param pw			the writer for dump
	 */
	public void dump(PrintWriter pw)
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append("CNGPDeliver.dump : show parameters !").append(Environment.LINE_SEPARATOR);
		buffer.append("\tmsg_id = 0x").append(Hex.toString(msg_id)).append(Environment.LINE_SEPARATOR);
		buffer.append("\tis_report = ").append(is_report).append(" (").append(CNGPIsReport.toString(is_report)).append(")").append(Environment.LINE_SEPARATOR);
		buffer.append("\tmsg_fmt = ").append(msg_fmt).append(" (").append(CNGPMessageFormat.toString(msg_fmt)).append(")").append(Environment.LINE_SEPARATOR);
		buffer.append("\treceive_time = \"").append(receive_time).append("\"").append(Environment.LINE_SEPARATOR);
		buffer.append("\tsrc_term_id = \"").append(src_term_id).append("\"").append(Environment.LINE_SEPARATOR);
		buffer.append("\tdest_term_id = \"").append(dest_term_id).append("\"").append(Environment.LINE_SEPARATOR);

		// Report packets show the parsed report fields instead of msg_length and msg_content.
		if (is_report != 0)
		{
			buffer.append("\tid = 0x").append(Hex.toString(id)).append(Environment.LINE_SEPARATOR);
			buffer.append("\tsub = \"").append(sub).append("\"").append(Environment.LINE_SEPARATOR);
			buffer.append("\tdlvrd = \"").append(dlvrd).append("\"").append(Environment.LINE_SEPARATOR);
			buffer.append("\tsubmit_date = \"").append(submit_date).append("\"").append(Environment.LINE_SEPARATOR);
			buffer.append("\tdone_date = \"").append(done_date).append("\"").append(Environment.LINE_SEPARATOR);
			buffer.append("\tstat = \"").append(stat).append("\"").append(Environment.LINE_SEPARATOR);
			buffer.append("\terr = \"").append(err).append("\"").append(Environment.LINE_SEPARATOR);
			buffer.append("\ttxt = 0x").append(Hex.toString(text)).append(Environment.LINE_SEPARATOR);
		}
		else
		{
			buffer.append("\tmsg_length = ").append(msg_length).append(Environment.LINE_SEPARATOR);
			buffer.append("\tmsg_content = 0x").append(Hex.toString(msg_content)).append(Environment.LINE_SEPARATOR);
		}
		pw.print(buffer.toString());
	}
}
