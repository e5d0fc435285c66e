/*
 * Encodes and decodes a CMPP deliver message body, adding a source terminal type and a link id to
 * the fields inherited from CMPPDeliver. pack and unpack handle the same field sequence with
 * fixed-width strings. Both branch on the low four bits of registered_delivery, choosing between a
 * status-report layout and a message-content layout. isValid checks values against the widths and
 * codes pack uses, the Externalizable methods carry the two added fields after the parent's state,
 * and dump prints the fields.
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
	\addtogroup rpacket
	@{
*/

/**
	\brief CMPP CMPP_DELIVER
	\ingroup cmpp 
*/
public class CMPP3Deliver extends CMPPDeliver 
{
	private static final String CLASS_NAME = "CMPP3Deliver";

	/**
		\brief 信息源类型
	*/
	public byte src_terminal_type;
	/**
		\brief 点播业务使用的LinkID
	*/
	public String link_id;

	public CMPP3Deliver() 
	{
		super(0);
	}

	public CMPP3Deliver(final int sequence_id) 
	{
		super(sequence_id);
	}

	public CMPP3Deliver(final CMPPPacket packet) 
	{
		super(packet);
	}

	public void finalize() 
	{
		super.finalize();
		link_id = null;
	}

	/**
	 * Checks the fields one at a time and returns false at the first failure, logging it only when
	 * that log request is enabled. A null string passes every length check.
	 */
	public boolean isValid() 
	{
		if (destination_id!=null && destination_id.length()>21) {
			if (LogRequests.isRequested(2533274790396928L)) {
				SimpleLog.log(CLASS_NAME,"isValid").message("invalid destination_id !").end();
			}
			return false;
		}
		if (service_id!=null && service_id.length()>10) {
			if (LogRequests.isRequested(2533274790396928L)) {
				SimpleLog.log(CLASS_NAME,"isValid").message("invalid service_id !").end();
			}
			return false;
		}
		// Only these message formats are accepted: 0, 3, 4, 8 and 15.
		if (msg_fmt!=0 && msg_fmt!=3 && msg_fmt!=4 && msg_fmt!=8 && msg_fmt!=15) {
			if (LogRequests.isRequested(2533274790396928L)) {
				SimpleLog.log(CLASS_NAME,"isValid").message("msg_fmt is not defined in CMPP !").end();
			}
			return false;
		}
		// For type 1 the id is Base64 text, and 32 raw bytes encode to 44 characters (11 groups of
		// 4). Other types use the plain 32-character field.
		if (src_terminal_id!=null && src_terminal_id.length()>(src_terminal_type==1 ? 44 : 32)) {
			if (LogRequests.isRequested(2533274790396928L)) {
				SimpleLog.log(CLASS_NAME,"isValid").message("invalid src_terminal_id !").end();
			}
			return false;
		}
		if (src_terminal_type!=0 && src_terminal_type!=1) {
			if (LogRequests.isRequested(2533274790396928L)) {
				SimpleLog.log(CLASS_NAME,"isValid").message("invalid src_terminal_type !").end();
			}
			return false;
		}
		// Only 0 and 1 are accepted here, although pack and unpack look only at the low four bits.
		if (registered_delivery<0 || registered_delivery>1) {
			if (LogRequests.isRequested(2533274790396928L)) {
				SimpleLog.log(CLASS_NAME,"isValid").message("invalid registered_delivery !").end();
			}
			return false;
		}
		if (registered_delivery==1) {
			if (status!=null && status.length()>7) {
				if (LogRequests.isRequested(2533274790396928L)) {
					SimpleLog.log(CLASS_NAME,"isValid").message("invalid status !").end();
				}
				return false;
			}
			if (submit_time!=null && submit_time.length()>10) {
				if (LogRequests.isRequested(2533274790396928L)) {
					SimpleLog.log(CLASS_NAME,"isValid").message("invalid submit_time !").end();
				}
				return false;
			}
			if (done_time!=null && done_time.length()>10) {
				if (LogRequests.isRequested(2533274790396928L)) {
					SimpleLog.log(CLASS_NAME,"isValid").message("invalid done_time !").end();
				}
				return false;
			}
			// The width follows pack's report layout, where msg_length 71 is 8+7+10+10+32+4 and
			// the 21-wide id gives 8+7+10+10+21+4 = 60.
			if (dest_terminal_id!=null && dest_terminal_id.length()>(msg_length==71 ? 32 : 21)) {
				if (LogRequests.isRequested(2533274790396928L)) {
					SimpleLog.log(CLASS_NAME,"isValid").message("invalid dest_terminal_id !").end();
				}
				return false;
			}
		} else {
			// For msg_fmt 0 the cap is 160; msg_fmt 8 and 15 are capped at 140.
			if (msg_length<0 || (msg_fmt==0 && msg_length>160) || ((msg_fmt==8 || msg_fmt==15) && msg_length>140)) {
				if (LogRequests.isRequested(2533274790396928L)) {
					SimpleLog.log(CLASS_NAME,"isValid").message("invalid msg_length !").end();
				}
				return false;
			}
			// A content array must be exactly msg_length bytes long, because pack writes the array
			// as it is while unpack reads msg_length bytes.
			if (msg_content!=null && msg_content.length!=msg_length) {
				if (LogRequests.isRequested(2533274790396928L)) {
					SimpleLog.log(CLASS_NAME,"isValid").message("invalid msg_content !").end();
				}
				return false;
			}
		}
		if (link_id!=null && link_id.length()>20) {
			if (LogRequests.isRequested(2533274790396928L)) {
				SimpleLog.log(CLASS_NAME,"isValid").message("invalid link_id !").end();
			}
			return false;
		}
		return true;
	}//isValid

	/**
	 * The write order must match unpack field for field, since the reader has no tags and depends
	 * purely on position and width.
	 */
	public void pack() throws BufferException 
	{
		addLong(msg_id);
		addString(destination_id,21);
		addString(service_id,10);
		addByte(tp_pid);
		addByte(tp_udhi);
		addByte(msg_fmt);
		// A type-1 id is Base64 text, so it is decoded back to raw bytes; a 44-character value
		// yields the 32 bytes that unpack reads.
		if (src_terminal_type==1) {
			byte[] bytes = Base64Coder.decode(src_terminal_id);
			addBytes(bytes);
		} else {
			addString(src_terminal_id,32);
		}
		addByte(src_terminal_type);
		addByte(registered_delivery);
		// Written as a single byte; unpack reads it unsigned, so values run from 0 to 255.
		addByte(msg_length);
		// Only the low nibble decides the layout, so 0x01 and 0x11 both take the status-report
		// branch.
		if ((registered_delivery&0x0f)==1) {
			addLong(submit_id);
			addString(status,7);
			addString(submit_time,10);
			addString(done_time,10);
			if (msg_length==71) {
				addString(dest_terminal_id,32);
			} else {
				addString(dest_terminal_id,21);
			}
			addInteger(smsc_sequence);
		} else {
			addBytes(msg_content);
		}
		addString(link_id,20);
	}//pack

	public void unpack() throws BufferException 
	{
		msg_id = getLong();
		destination_id = getCString(21);
		service_id = getCString(10);
		tp_pid = getByte();
		tp_udhi = getByte();
		msg_fmt = getByte();
		// All 32 id bytes are read before the type, because the type follows the id in the body
		// and decides how those bytes are interpreted.
		final byte[] bytes = getBytes(32);
		src_terminal_type = getByte();
		if (src_terminal_type==1) {
			src_terminal_id = Base64Coder.encode(bytes);
		} else {
			// Counts bytes up to the first zero; if the first byte is zero, src_terminal_id is
			// left as it was.
			int i;
			// length of the zero-terminated terminal id
			for (i=0;i<bytes.length && bytes[i]!=0;i++) {
				
			}
			if (i>0) {
				src_terminal_id = new String(bytes,0,i);
			}
		}
		registered_delivery = getByte();
		// Read unsigned so that a length byte of 0xC8 gives 200 rather than -56, which keeps
		// getBytes from receiving a negative count.
		msg_length = this.getUnsignedByte();
		if ((registered_delivery&0x0f)==1) {
			submit_id = getLong();
			status = getCString(7);
			submit_time = getCString(10);
			done_time = getCString(10);
			if (msg_length==71) {
				dest_terminal_id = getCString(32);
			} else {
				dest_terminal_id = getCString(21);
			}
			smsc_sequence = getInteger();
		} else {
			msg_content = getBytes(msg_length);
			// Only the content branch sets priority to 1; a status report keeps whatever priority
			// the packet already had.
			priority = 1;
		}
		link_id = getCString(20);
	}//unpack

	/**
	 * Appends the terminal type and link id after the parent's state, and readExternal must read
	 * them back in this same order.
	 */
	public void writeExternal(final ObjectOutput out) throws IOException 
	{
		super.writeExternal(out);
		out.writeByte(src_terminal_type);
		StreamWriter.writeExternal(out,link_id);
	}//writeExternal

	public void readExternal(final ObjectInput in) throws IOException 
	{
		super.readExternal(in);
		src_terminal_type = in.readByte();
		link_id = (String)StreamReader.readExternal(in);
	}//readExternal

	/**
		\brief 输出参数

		接收输出参数的输出流
	*/
	public void dump(final PrintWriter pw) 
	{
		// Builds the whole text in one buffer and prints it once, with numeric codes followed by
		// their names from the CMPP lookup classes.
		final StringBuffer buffer = new StringBuffer();
		buffer.append("CMPP3Deliver.dump : show parameters !").append(Environment.LINE_SEPARATOR);
		buffer.append("\tmsg_id = 0x").append(Hex.toString(msg_id)).append(Environment.LINE_SEPARATOR);
		buffer.append("\tdestination_id = \"").append(destination_id).append("\"").append(Environment.LINE_SEPARATOR);
		buffer.append("\tservice_id = \"").append(service_id).append("\"").append(Environment.LINE_SEPARATOR);
		buffer.append("\ttp_pid = 0x").append(Hex.toString(tp_pid)).append(Environment.LINE_SEPARATOR);
		buffer.append("\ttp_udhi = 0x").append(Hex.toString(tp_udhi)).append(Environment.LINE_SEPARATOR);
		buffer.append("\tmsg_fmt = ").append(msg_fmt).append(" (").append(CMPPMessageFormat.toString(msg_fmt)).append(")").append(Environment.LINE_SEPARATOR);
		buffer.append("\tsrc_terminal_id = \"").append(src_terminal_id).append("\"").append(Environment.LINE_SEPARATOR);
		buffer.append("\tsrc_terminal_type = ").append(src_terminal_type).append(" (").append(CMPPDestTerminalType.toString(src_terminal_type)).append(")").append(Environment.LINE_SEPARATOR);
		buffer.append("\tregistered_delivery = ").append(registered_delivery).append(" (").append(CMPPRegisteredDelivery.toString(registered_delivery)).append(")").append(Environment.LINE_SEPARATOR);
		buffer.append("\tmsg_length = ").append(msg_length).append(Environment.LINE_SEPARATOR);
		if (registered_delivery==1) {
			buffer.append("\tsubmit_id = 0x").append(Hex.toString(submit_id)).append(Environment.LINE_SEPARATOR);
			buffer.append("\tstatus = \"").append(status).append("\"").append(Environment.LINE_SEPARATOR);
			buffer.append("\tsubmit_time = \"").append(submit_time).append("\"").append(Environment.LINE_SEPARATOR);
			buffer.append("\tdone_time = \"").append(done_time).append("\"").append(Environment.LINE_SEPARATOR);
			buffer.append("\tdest_terminal_id = \"").append(dest_terminal_id).append("\"").append(Environment.LINE_SEPARATOR);
			buffer.append("\tsmsc_sequence = 0x").append(Hex.toString(smsc_sequence)).append(Environment.LINE_SEPARATOR);
		} else {
			buffer.append("\tmsg_content = 0x").append(Hex.toString(msg_content)).append(Environment.LINE_SEPARATOR);
		}
		buffer.append("\tlink_id = \"").append(link_id).append("\"").append(Environment.LINE_SEPARATOR);
		pw.print(buffer.toString());
	}//dump
}//CMPP3Deliver

/**
	@}
*/
