/*
 * Holds a CMPP 3.0 submit packet: the inherited submit fields plus two terminal-type bytes and a
 * link id. isValid checks ranges and lengths before sending. pack writes the fields in wire order
 * and unpack reads them back in the same order, so the two must change together. When a terminal
 * type is 1, the matching number is held as Base64 text of its raw bytes; otherwise it is held as
 * a string cut at the first zero byte. writeExternal and readExternal carry the three extra fields
 * after the superclass state, and dump prints every field.
 */
package com.zalrelia.packet.cmpp;

import com.zalrelia.Environment;
import com.zalrelia.Hex;
import com.zalrelia.StreamReader;
import com.zalrelia.StreamWriter;
import com.zalrelia.coder.Base64Coder;
import com.zalrelia.log.LogRequests;
import com.zalrelia.log.SimpleLog;
import com.zalrelia.packet.BufferException;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.PrintWriter;

/**
* 特定规范 CMPP 3.0 包, CMPP_SUBMIT
*/

public class CMPP3Submit extends CMPPSubmit
{
	/**
	 * Source name passed to SimpleLog by every rejection message in isValid.
	 */
	private static final String CLASS_NAME = "CMPP3Submit";

	/**
	* 被计费用户的号码类型
	*/

	public byte fee_terminal_type;

	/**
	* 接收短信用户的号码类型
	*/

	public byte dest_terminal_type;

	/**
	* LinkID 字段
	*/

	public String link_id;


	/**
	* 构造函数
	*/

	public CMPP3Submit()
	{
		// Uses sequence id 0, the same as calling the int constructor with 0.
		super (0);
	}


	/**
	* 构造函数
	*
	* @param sequence_id 设置包序列号
	*/

	public CMPP3Submit (int sequence_id)
	{
		super (sequence_id);
	}


	/**
	* 构建符合特定规范的包
	*/

	public CMPP3Submit (CMPPPacket packet)
	{
		super (packet);
	}


	/**
	* 对象的析构函数
	*/

	public void finalize()
	{
		super.finalize();
		// Clears the one object field this subclass declares, after the superclass cleanup has
		// run.
		link_id = null;
	}


	/**
	* 判断包合法性
	*
	* @return 如果合法则返回 true, 否则返回 false
	*/

	public boolean isValid()
	{
		// Checks run in a fixed order and the first failure returns false; each logs its reason
		// only when that logging request is enabled. Here pk_number must lie in 1..pk_total, so
		// pk_total 3 accepts pk_number 1, 2 or 3.
		if (pk_number <= 0 || pk_number > pk_total ) {
			if (LogRequests.isRequested (2533274790400000L)) {
				SimpleLog.log (CLASS_NAME, "isValid")
					.message ("invalid pk_total or pk_number !")
					.end ();
			}
			return false;
		}

		// Only 0, 1 or 2 are accepted.
		if (registered_delivery < 0 || registered_delivery > 2) {
			if (LogRequests.isRequested (2533274790400000L)) {
				SimpleLog.log (CLASS_NAME, "isValid")
					.message ("invalid registered_delivery !")
					.end ();
			}
			return false;
		}

		// Accepted range is 0 to 9.
		if (priority < 0 || priority > 9) {
			if (LogRequests.isRequested (2533274790400000L)) {
				SimpleLog.log (CLASS_NAME, "isValid")
					.message ("invalid msg_level !")
					.end ();
			}
			return false;
		}

		// A null service_id passes; pack writes it into a 10-byte field.
		if (service_id != null && service_id.length() > 10) {
			if (LogRequests.isRequested (2533274790400000L)) {
				SimpleLog.log (CLASS_NAME, "isValid")
					.message ("service_id length exceed !")
					.end ();
			}
			return false;
		}

		if (fee_user_type < 0 || fee_user_type > 3) {
			if (LogRequests.isRequested (2533274790400000L)) {
				SimpleLog.log (CLASS_NAME, "isValid")
					.message ("invalid fee_user_type !")
					.end ();
			}
			return false;
		}

		// Types 1 and 2 must leave fee_terminal_id empty, and type 3 (next check) requires one;
		// type 0 is bound by neither rule.
		if ((fee_user_type == 1 || fee_user_type == 2) &&
		    (fee_terminal_id != null && fee_terminal_id.length() > 0))
		{
			if (LogRequests.isRequested (2533274790400000L)) {
				SimpleLog.log (CLASS_NAME, "isValid")
					.message ("fee_terminal_id is not null !")
					.end ();
			}
			return false;
		}

		if (fee_user_type == 3 && (fee_terminal_id == null || fee_terminal_id.length() == 0)) {
			if (LogRequests.isRequested (2533274790400000L)) {
				SimpleLog.log (CLASS_NAME, "isValid")
					.message ("null fee_terminal_id !")
					.end ();
			}
			return false;
		}

		// 32 is also the width that unpack reads for this field.
		if (fee_terminal_id != null && fee_terminal_id.length() > 32) {
			if (LogRequests.isRequested (2533274790400000L)) {
				SimpleLog.log (CLASS_NAME, "isValid")
					.message ("fee_terminal_id length exceed !")
					.end ();
			}
			return false;
		}

		// Only 0 or 1; with 1, pack and unpack treat fee_terminal_id as Base64 text.
		if (fee_terminal_type != 0 && fee_terminal_type != 1) {
			if (LogRequests.isRequested (2533274790400000L)) {
				SimpleLog.log (CLASS_NAME, "isValid")
					.message ("invalid fee_terminal_type !")
					.end ();
			}
			return false;
		}

		// Only formats 0, 3, 4, 8 and 15 pass; the msg_length check further down caps format 0 at
		// 160 bytes and formats 8 and 15 at 140.
		if (msg_fmt != 0 && msg_fmt != 3 && msg_fmt != 4 &&
		    msg_fmt != 8 && msg_fmt != 15)
		{
			if (LogRequests.isRequested (2533274790400000L)) {
				SimpleLog.log (CLASS_NAME, "isValid")
					.message ("msg_fmt not defined in CMPP !")
					.end ();
			}
			return false;
		}

		if (msg_src != null && msg_src.length() > 6) {
			if (LogRequests.isRequested (2533274790400000L)) {
				SimpleLog.log (CLASS_NAME, "isValid")
					.message ("msg_src length exceed !")
					.end ();
			}
			return false;
		}

		// fee_type is mandatory and must be exactly two characters, matching the two-character
		// field in pack.
		if (fee_type == null || fee_type.length() != 2) {
			if (LogRequests.isRequested (2533274790400000L)) {
				SimpleLog.log (CLASS_NAME, "isValid")
					.message ("invalid fee_type !")
					.end ();
			}
			return false;
		}

		if (fee_code != null && fee_code.length() > 6) {
			if (LogRequests.isRequested (2533274790400000L)) {
				SimpleLog.log (CLASS_NAME, "isValid")
					.message ("fee_code exceed !")
					.end ();
			}
			return false;
		}

		// A time may be null, empty or exactly 16 characters; pack writes it into a 17-byte field.
		if (valid_time != null && valid_time.length() != 16 && valid_time.length() != 0) {
			if (LogRequests.isRequested (2533274790400000L)) {
				SimpleLog.log (CLASS_NAME, "isValid")
					.message ("invalid valid_time !")
					.end ();
			}
			return false;
		}

		if (at_time != null && at_time.length() != 16 && at_time.length() != 0) {
			if (LogRequests.isRequested (2533274790400000L)) {
				SimpleLog.log (CLASS_NAME, "isValid")
					.message ("invalid at_time !")
					.end ();
			}
			return false;
		}

		if (src_terminal_id != null && src_terminal_id.length() > 21) {
			if (LogRequests.isRequested (2533274790400000L)) {
				SimpleLog.log (CLASS_NAME, "isValid")
					.message ("src_terminal_id length exceed !")
					.end ();
			}
			return false;
		}

		// Allows 1 to 99 recipients; a zero or negative count is refused before the array length
		// is compared.
		if (dest_usr_tl <= 0 || dest_usr_tl >= 100) {
			if (LogRequests.isRequested (2533274790400000L)) {
				SimpleLog.log (CLASS_NAME, "isValid")
					.message ("invalid dest_usr_tl or too much dest_usr_tl !")
					.end ();
			}
			return false;
		}

		// The array size must equal the count, because pack and the loop below index it from 0 to
		// dest_usr_tl - 1.
		if (dest_terminal_id == null || dest_terminal_id.length != dest_usr_tl) {
			if (LogRequests.isRequested (2533274790400000L)) {
				SimpleLog.log (CLASS_NAME, "isValid")
					.message ("null dest_terminal_id or not according to dest_usr_tl !")
					.end ();
			}
			return false;
		}

		// Only 0 or 1; with 1, every recipient number is handled as Base64 text.
		if (dest_terminal_type != 0 && dest_terminal_type != 1) {
			if (LogRequests.isRequested (2533274790400000L)) {
				SimpleLog.log (CLASS_NAME, "isValid")
					.message ("invalid dest_terminal_type !")
					.end ();
			}
			return false;
		}

		// Only lengths are checked here; null entries pass.
		for (int i = 0; i < dest_usr_tl; i++) {
			if (dest_terminal_id[i] != null && dest_terminal_id[i].length() > 32) {
				if (LogRequests.isRequested (2533274790400000L)) {
					SimpleLog.log (CLASS_NAME, "isValid")
						.message ("dest_terminal_id length exceed !")
						.end ();
				}
				return false;
			}
		}

		// For example, msg_fmt 8 with msg_length 141 fails, while msg_fmt 0 accepts up to 160.
		// Formats 3 and 4 only need a positive length.
		if (msg_length <= 0 || (msg_fmt == 0 && msg_length > 160) ||
		    ((msg_fmt == 8 || msg_fmt == 15) && msg_length > 140))
		{
			if (LogRequests.isRequested (2533274790400000L)) {
				SimpleLog.log (CLASS_NAME, "isValid")
					.message ("invalid msg_length !")
					.end ();
			}
			return false;
		}

		// The declared length must match the byte array exactly, because pack writes msg_length
		// and then the whole array.
		if (msg_content == null || msg_content.length != msg_length) {
			if (LogRequests.isRequested (2533274790400000L)) {
				SimpleLog.log (CLASS_NAME, "isValid")
					.message ("invalid msg_content !")
					.end ();
			}
			return false;
		}

		// At most 20 characters, the width pack uses for link_id.
		if (link_id != null && link_id.length() > 20) {
			if (LogRequests.isRequested (2533274790400000L)) {
				SimpleLog.log (CLASS_NAME, "isValid")
					.message ("invalid link_id !")
					.end ();
			}
			return false;
		}

		return true;
	}


	/**
	* 打包
	*/

	public void pack() throws BufferException
	{
		// The order here is the wire layout, and unpack mirrors it. The widths given to addString
		// are the fixed field sizes.
		addLong (msg_id);
		addByte (pk_total);
		addByte (pk_number);
		addByte (registered_delivery);
		addByte (priority);
		addString (service_id, 10);
		addByte (fee_user_type);

		// With type 1 the stored id is Base64 text, so it is decoded back to raw bytes and written
		// as they are, with no width argument. Otherwise it goes out as a 32-byte string field.
		if (fee_terminal_type == 1) {
			byte[] bytes = Base64Coder.decode (fee_terminal_id);
			addBytes (bytes);
		}
		else {
			addString (fee_terminal_id, 32);
		}

		// The type byte comes after the id, so unpack has to hold the id bytes until it has read
		// this byte.
		addByte (fee_terminal_type);
		addByte (tp_pid);
		addByte (tp_udhi);
		addByte (msg_fmt);
		addString (msg_src, 6);
		addString (2, fee_type);
		addString (fee_code, 6);
		addString (valid_time, 17);
		addString (at_time, 17);
		addString (src_terminal_id, 21);
		// The recipient count precedes the numbers it governs.
		addByte (dest_usr_tl);

		// Numbers are written from index 0 upward, in the same order unpack() fills the array.
		for (int i = 0; i < dest_usr_tl; i++) {
			// Each number follows the same rule as fee_terminal_id, chosen by dest_terminal_type.
			if (dest_terminal_type == 1) {
				byte[] bytes = Base64Coder.decode (dest_terminal_id[i]);
				addBytes (bytes);
			}
			else {
				addString (dest_terminal_id[i], 32);
			}
		}

		// Written after all the numbers, in the position where unpack reads it.
		addByte (dest_terminal_type);
		// Sent as a single byte; isValid keeps it positive and within the per-format limits.
		addByte (msg_length);
		addBytes (msg_content);
		addString (link_id, 20);
	}


	/**
	* 拆包
	*/

	public void unpack() throws BufferException
	{
		// Reads fields in exactly the order pack writes them.
		msg_id = getLong();
		pk_total = getByte();
		pk_number = getByte();
		registered_delivery = getByte();
		// priority is read unsigned, unlike the neighbouring byte fields.
		priority = getUnsignedByte();
		service_id = getCString (10);
		fee_user_type = getByte();

		// The 32 raw bytes are kept until the type byte that follows has been read.
		byte[] bytes = getBytes (32);
		fee_terminal_type = getByte();

		// With type 1 the raw bytes become Base64 text. Otherwise the text ends at the first zero
		// byte, so bytes '1', '2', 0, ... yield "12".
		if (fee_terminal_type == 1) {
			fee_terminal_id = Base64Coder.encode (bytes);
		}
		else {
			int length = 0; 
			while (length < bytes.length && bytes[length] != 0) {
				length++; 
			}

			// An all-zero field leaves fee_terminal_id unassigned rather than setting an empty
			// string.
			if (length > 0) {
				fee_terminal_id = new String (bytes, 0, length);
			}
		}

		tp_pid = getByte();
		tp_udhi = getByte();
		msg_fmt = getByte();
		msg_src = getCString (6);
		fee_type = getCString (2);
		fee_code = getCString (6);
		valid_time = getCString (17);
		at_time = getCString (17);
		src_terminal_id = getCString (21);
		dest_usr_tl = getByte();
		// A negative count is rejected before it is used to size the arrays below.
		if (dest_usr_tl < 0) throw new BufferException ("invalid dest_usr_tl(" + dest_usr_tl + ")");

		dest_terminal_id = new String[dest_usr_tl];
		byte[][] dest_bytes = new byte[dest_usr_tl][];

		// All numbers are read first as raw 32-byte blocks.
		for (int i = 0; i < dest_usr_tl; i++) {
			dest_bytes[i] = getBytes (32);
		}

		// The type byte follows all the numbers, so Base64 encoding of them has to wait until
		// here.
		dest_terminal_type = getByte();

		// Same decoding as fee_terminal_id, except that an all-zero number is stored as null.
		for (int i = 0; i < dest_usr_tl; i++) {
			if (dest_terminal_type == 1) {
				dest_terminal_id[i] = Base64Coder.encode (dest_bytes[i]);
			}
			else {
				int length = 0;
				while (length < dest_bytes[i].length && dest_bytes[i][length] != 0) {
					length++;
				}
				dest_terminal_id[i] = length > 0 ? new String (dest_bytes[i], 0, length) : null;
			}
		}	

		// Read unsigned, so the value ranges from 0 to 255; that many content bytes follow.
		msg_length = getUnsignedByte();
		msg_content = getBytes (msg_length);
		// link_id is the last field, read as a 20-byte string.
		link_id = getCString (20);
	}


	/**
	* 输出对象中的信息到给定的 stream 中
	*
	* @param out 对象信息输出到 out 中
	*/

	public void writeExternal (ObjectOutput out) throws IOException
	{
		// Superclass state goes first, then the three CMPP 3.0 fields in the order readExternal
		// expects.
		super.writeExternal (out);

		out.writeByte (fee_terminal_type);
		out.writeByte (dest_terminal_type);
		StreamWriter.writeExternal (out, link_id);
	}


	/**
	* 从给定的 stream 中读取对象信息
	*
	* @param in 对象从 in 读取
	*/

	public void readExternal (ObjectInput in) throws IOException
	{
		// Must read in the same order that writeExternal wrote.
		super.readExternal (in);

		fee_terminal_type = in.readByte();
		dest_terminal_type = in.readByte();
		link_id = (String)StreamReader.readExternal (in);
	}


	/**
	* 导出参数
	*
	* @param pw 打印到指点的 writer 中
	*/

	public void dump (PrintWriter pw)
	{
		// All lines are collected in one buffer and printed with a single print call.
		StringBuffer buffer = new StringBuffer();

		buffer.append ("CMPP3Submit.dump : show parameters !")
		      .append (Environment.LINE_SEPARATOR);
		buffer.append ("\tmsg_id = 0x").append (Hex.toString (msg_id))
		      .append (Environment.LINE_SEPARATOR);
		buffer.append ("\tpk_total = ").append (pk_total)
		      .append (Environment.LINE_SEPARATOR);
		buffer.append ("\tpk_number = ").append (pk_number)
		      .append (Environment.LINE_SEPARATOR);
		buffer.append ("\tregistered_delivery = ").append (registered_delivery)
		      .append (" (").append (CMPPRegisteredDelivery.toString (registered_delivery)).append (")")
		      .append (Environment.LINE_SEPARATOR);
		buffer.append ("\tservice_id = \"").append (service_id).append ("\"")
		      .append (Environment.LINE_SEPARATOR);
		buffer.append ("\tfee_user_type = ").append (fee_user_type)
		      .append (" (").append (CMPPFeeUserType.toString (fee_user_type)).append (")")
		      .append (Environment.LINE_SEPARATOR);
		buffer.append ("\tfee_terminal_id = \"").append (fee_terminal_id).append ("\"")
		      .append (Environment.LINE_SEPARATOR);
		// The fee terminal type is labelled with the same lookup used for dest_terminal_type.
		buffer.append ("\tfee_terminal_type = ").append (fee_terminal_type)
		      .append (" (").append (CMPPDestTerminalType.toString (fee_terminal_type)).append (")")
		      .append (Environment.LINE_SEPARATOR);
		buffer.append ("\ttp_pid = 0x").append (Hex.toString (tp_pid))
		      .append (Environment.LINE_SEPARATOR);
		buffer.append ("\ttp_udhi = 0x").append (Hex.toString (tp_udhi))
		      .append (Environment.LINE_SEPARATOR);
		buffer.append ("\tmsg_fmt = ").append (msg_fmt)
		      .append (" (").append (CMPPMessageFormat.toString (msg_fmt)).append (")")
		      .append (Environment.LINE_SEPARATOR);
		buffer.append ("\tmsg_src = \"").append (msg_src).append ("\"")
		      .append (Environment.LINE_SEPARATOR);
		buffer.append ("\tfee_type = \"").append (fee_type).append ("\" (")
		      .append (CMPPFeeType.toString (fee_type)).append (")")
		      .append (Environment.LINE_SEPARATOR);
		buffer.append ("\tfee_code = \"").append (fee_code).append ("\"")
		      .append (Environment.LINE_SEPARATOR);
		buffer.append ("\tvalid_time = \"").append (valid_time).append ("\"")
		      .append (Environment.LINE_SEPARATOR);
		buffer.append ("\tat_time = \"").append (at_time).append ("\"")
		      .append (Environment.LINE_SEPARATOR);
		buffer.append ("\tsrc_terminal_id = \"").append (src_terminal_id).append ("\"")
		      .append (Environment.LINE_SEPARATOR);
		buffer.append ("\tdest_usr_tl = ").append (dest_usr_tl)
		      .append (Environment.LINE_SEPARATOR);

		// Prints one line per recipient up to dest_usr_tl, so the array must hold at least that
		// many entries.
		for (int i = 0; i < dest_usr_tl; i++) {
			buffer.append ("\tdest_terminal_id[").append (i).append ("] = \"")
			      .append (dest_terminal_id[i]).append ("\"")
			      .append (Environment.LINE_SEPARATOR);
		}

		buffer.append ("\tdest_terminal_type = ").append (dest_terminal_type)
		      .append (" (").append (CMPPDestTerminalType.toString (dest_terminal_type)).append (")")
		      .append (Environment.LINE_SEPARATOR);
		buffer.append ("\tmsg_length = ").append (msg_length)
		      .append (Environment.LINE_SEPARATOR);
		buffer.append ("\tmsg_content = 0x").append (Hex.toString (msg_content))
		      .append (Environment.LINE_SEPARATOR);
		buffer.append ("\tlink_id = \"").append (link_id).append ("\"")
		      .append (Environment.LINE_SEPARATOR);

		pw.print (buffer.toString());
	}
}
