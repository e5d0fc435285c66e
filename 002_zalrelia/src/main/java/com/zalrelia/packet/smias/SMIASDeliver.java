/*
 * Carries a delivered short message with command id 0x00000005. Bit 0 of message_mode chooses the
 * body's second half: either a status report (message_id, status, submit_time, done_time) or a
 * normal message of sm_length bytes. Both shapes begin with the two addresses, the service type,
 * four single-byte fields and a length byte. pack, unpack and dump all branch on that same bit,
 * which keeps the layouts matched. isValid is a separate call that limits field lengths and allows
 * only mode 0 or 1. writeExternal and readExternal ignore the mode and always serialize every
 * field in one fixed order.
 */
package com.zalrelia.packet.smias;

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

/**
 * 递送短消息命令包，该命令不定长
 */
public class SMIASDeliver extends SMIASPacket
{
	// Types

	private static final String CLASS_NAME = "SMIASDeliver";

	// 参数列表 - 公共部分

	public String source_address;  // 短消息来源地址

	public String destination_address;  // 短消息目标地址

	public String service_type;  // 业务类型

	public byte protocol_id;  // 协议标识

	public byte message_mode;  // 短消息类型标识

	public byte priority;  // 优先级

	// 参数列表 - 正常消息部分

	public byte data_coding;  // 数据编码

	/**
	 * unpack reads this as an unsigned byte, so a received length is always 0..255; the serialized
	 * form keeps the full int.
	 */
	public int sm_length;  // 短消息长度

	/**
	 * Filled only in normal mode; in status-report mode unpack does not touch it, so it keeps its
	 * previous value.
	 */
	public byte[] short_message;  // 消息内容

	// 参数列表 - 状态报告部分

	public String message_id;  // 短消息序列号

	public String status;  // 递送结果

	public String submit_time;  // 短消息提交时间

	public String done_time;  // 短消息完成时间


	public SMIASDeliver()
	{
		super(0x00000005, 0);
	}


	public SMIASDeliver(int sequence_id)
	{
		super(0x00000005, sequence_id);
	}


	public SMIASDeliver(SMIASPacket packet)
	{
		super(packet);
	}


	/**
	 * Clears every reference field after the base finalize; the primitive fields keep their
	 * values.
	 */
	public void finalize()
	{
		super.finalize();

		source_address = null;
		destination_address = null;
		service_type = null;
		short_message = null;
		message_id = null;
		status = null;
		submit_time = null;
		done_time = null;
	}


	// 实作 SimplePacket 的抽象函数

	public boolean isValid()
	{
		// An address of 21 or more characters fails, so a 20-character number still passes; a null
		// address skips the check.
		if (null != destination_address && destination_address.length() >=
				21)
		{
			if (LogRequests.isRequested(10133099161583744L))
			{
				SimpleLog.log(CLASS_NAME, "isValid").
						message("invalid destination_address !").end();
			}

			return false;
		}

		// service_type may have at most 10 characters; null passes.
		if (null != service_type && service_type.length() >=
				11)
		{
			if (LogRequests.isRequested(10133099161583744L))
			{
				SimpleLog.log(CLASS_NAME, "isValid").
						message("invalid service_type !").end();
			}

			return false;
		}


		// Only the codings 0, 3, 4, 8 and 0x0F pass, in either message mode, even though a status
		// report carries no short_message.
		if (0 != data_coding &&
				0x03 != data_coding &&
				0x04 != data_coding &&
				0x08 != data_coding &&
				0x0F != data_coding)
		{
			if (LogRequests.isRequested(10133099161583744L))
			{
				SimpleLog.log(CLASS_NAME, "isValid").
						message("data_coding is not defined in CMPP !").end();
			}

			return false;
		}

		// 达到21位时认为不合法

		if (null != source_address && source_address.length() >=
				21)
		{
			if (LogRequests.isRequested(10133099161583744L))
			{
				SimpleLog.log(CLASS_NAME, "isValid").
						message("invalid source_address !").end();
			}

			return false;
		}

		// message_mode is a signed byte, so 0x80 to 0xFF count as negative and fail here, as does
		// every value from 2 up. Only 0 and 1 remain, which makes the bit-0 test below pick the
		// branch.
		if (message_mode < 0 ||
				message_mode > 1)
		{
			if (LogRequests.isRequested(10133099161583744L))
			{
				SimpleLog.log(CLASS_NAME, "isValid").
						message("invalid message_mode !").end();
			}

			return false;
		}

		if ((message_mode & 0x01) ==
				0x01) // 状态报告部分
		{
			// Status-report limits are up to 64 characters for message_id, up to 7 for status and
			// up to 12 for each time; null fields pass.
			if (null != message_id && message_id.length() > 64)
			{
				if (LogRequests.isRequested(10133099161583744L))
				{
					SimpleLog.log(CLASS_NAME, "isValid").
							message("invalid message_id !").end();
				}
				return false;
			}

			if (null != status && status.length() > 7)
			{
				if (LogRequests.isRequested(10133099161583744L))
				{
					SimpleLog.log(CLASS_NAME, "isValid").
							message("invalid status !").end();
				}
				return false;
			}

			if (null != submit_time && submit_time.length() > 12)
			{
				if (LogRequests.isRequested(10133099161583744L))
				{
					SimpleLog.log(CLASS_NAME, "isValid").
							message("invalid submit_time !").end();
				}
				return false;
			}

			if (null != done_time && done_time.length() > 12)
			{
				if (LogRequests.isRequested(10133099161583744L))
				{
					SimpleLog.log(CLASS_NAME, "isValid").
							message("invalid done_time !").end();
				}
				return false;
			}
		}
		else  // 正常消息部分
		{
			// A negative length fails. Example: with coding 0x0F, 140 passes and 141 fails.
			// Codings 3 and 4 only need a non-negative length.
			if (sm_length < 0 || (data_coding == 0 && sm_length > 160) ||
					((data_coding == (byte) 0x08 || data_coding == (byte) 0x0F)
							&& sm_length > 140))
			{
				if (LogRequests.isRequested(10133099161583744L))
				{
					SimpleLog.log(CLASS_NAME, "isValid").
							message("invalid sm_length !").end();
				}
				return false;
			}

			// A null short_message skips this check even when sm_length is non-zero; otherwise the
			// array length must equal sm_length exactly.
			if (null != short_message && short_message.length != sm_length)
			{
				if (LogRequests.isRequested(10133099161583744L))
				{
					SimpleLog.log(CLASS_NAME, "isValid").
							message("invalid short_message !").end();
				}
				return false;
			}
		}

		// The base check on the command id runs last, and only after every body check has passed.
		return super.isValid();
	}


	public void pack() throws BufferException
	{
		// The shared part of the body is three C strings, four single bytes, then sm_length as one
		// byte; unpack reads them in the same order.
		addCString(source_address);
		addCString(destination_address);
		addCString(service_type);

		addByte(protocol_id);
		addByte(message_mode);
		addByte(priority);
		addByte(data_coding);

		// sm_length goes out as one byte even in status-report mode, where no short_message
		// follows it.
		addByte(sm_length);

		if ((message_mode & 0x01) ==
				0x01) // 状态报告部分
		{
			// The first three report fields are written with addString and the byte 0x09, and read
			// back with getString and the same byte. Only done_time uses the C-string form, so a
			// change on one side needs the matching change on the other.
			addString(message_id, (byte) 0x09);

			addString(status, (byte) 0x09);

			addString(submit_time, (byte) 0x09);

			// NULL 结尾的字符串

			addCString(done_time);
		}
		else
		{
			addBytes(short_message);
		}
	}


	public void unpack() throws BufferException
	{
		source_address = getCString();
		destination_address = getCString();
		service_type = getCString();

		protocol_id = getByte();
		message_mode = getByte();
		priority = getByte();
		data_coding = getByte();

		// Read unsigned so that a length byte of 0xC8 becomes 200, not -56, before it sizes the
		// getBytes call below.
		sm_length = getUnsignedByte();

		// Any mode with bit 0 set takes this branch, so unpack also handles modes such as 0x03
		// that isValid would reject.
		if ((message_mode & 0x01) ==
				0x01)  // 状态报告部分
		{
			message_id = getString((byte) 0x09);
			status = getString((byte) 0x09);
			submit_time = getString((byte) 0x09);
			done_time = getCString();
		}
		else
		{
			// Reads exactly sm_length bytes, the count taken from the length byte just read.
			short_message = getBytes(sm_length);
		}
	}


	// 可序列化接口函数

	public void writeExternal(ObjectOutput out) throws IOException
	{
		super.writeExternal(out);  // 调用父类序列化接口函数

		StreamWriter.writeExternal(out, source_address);
		StreamWriter.writeExternal(out, destination_address);
		StreamWriter.writeExternal(out, service_type);

		out.writeByte(protocol_id);
		out.writeByte(message_mode);
		out.writeByte(priority);
		out.writeByte(data_coding);

		// Serialized as a full int, unlike its one-byte wire form.
		out.writeInt(sm_length);

		// All four report fields and short_message are serialized whatever the mode; readExternal
		// must read them back in exactly this order.
		StreamWriter.writeExternal(out, message_id);
		StreamWriter.writeExternal(out, status);
		StreamWriter.writeExternal(out, submit_time);
		StreamWriter.writeExternal(out, done_time);

		StreamWriter.writeExternal(out, short_message);
	}


	public void readExternal(ObjectInput in) throws IOException
	{
		super.readExternal(in);

		source_address = (String) StreamReader.readExternal(in);
		destination_address = (String) StreamReader.readExternal(in);
		service_type = (String) StreamReader.readExternal(in);

		protocol_id = in.readByte();
		message_mode = in.readByte();
		priority = in.readByte();
		data_coding = in.readByte();

		sm_length = in.readInt();

		message_id = (String) StreamReader.readExternal(in);
		status = (String) StreamReader.readExternal(in);
		submit_time = (String) StreamReader.readExternal(in);
		done_time = (String) StreamReader.readExternal(in);

		short_message = (byte[]) StreamReader.readExternal(in);
	}


	// Public Function

	public void dump(PrintWriter pw)
	{
		StringBuffer buffer = new StringBuffer();

		buffer.append("SMIASDeliver.dump : show parameters !")
				.append(Environment.LINE_SEPARATOR);

		buffer.append("\tsource_address = \"").append(source_address).append("\"")
				.append(Environment.LINE_SEPARATOR);

		buffer.append("\tdestination_address = \"").append(destination_address)
				.append("\"").append(Environment.LINE_SEPARATOR);

		buffer.append("\tservice_type = \"").append(service_type).append("\"")
				.append(Environment.LINE_SEPARATOR);

		buffer.append("\tprotocol_id = 0x").append(Hex.toString(protocol_id))
				.append(Environment.LINE_SEPARATOR);

		buffer.append("\tmessage_mode = 0x").append(Hex.toString(message_mode))
				.append(Environment.LINE_SEPARATOR);

		buffer.append("\tpriority = 0x").append(Hex.toString(priority))
				.append(Environment.LINE_SEPARATOR);

		// The label for the coding comes from SMIASMessageFormat.toString.
		buffer.append("\tdata_coding = ").append(data_coding).append(" (")
				.append(SMIASMessageFormat.toString(data_coding)).append(")")
				.append(Environment.LINE_SEPARATOR);

		buffer.append("\tsm_length = ").append(sm_length)
				.append(Environment.LINE_SEPARATOR);

		// Only the fields of the branch chosen by bit 0 are shown, mirroring pack and unpack.
		if ((message_mode & 0x01) ==
				0x01)  // 状态报告部分
		{
			buffer.append("\tmessage_id = 0x").append(message_id)
					.append(Environment.LINE_SEPARATOR);

			buffer.append("\tstatus = \"").append(status).append("\"")
					.append(Environment.LINE_SEPARATOR);

			buffer.append("\tsubmit_time = \"").append(submit_time).append("\"")
					.append(Environment.LINE_SEPARATOR);

			buffer.append("\tdone_time = \"").append(done_time).append("\"")
					.append(Environment.LINE_SEPARATOR);
		}
		else
		{
			buffer.append("\tshort_message = 0x")
					.append(Hex.toString(short_message))
					.append(Environment.LINE_SEPARATOR);
		}

		pw.print(buffer.toString());
	}
}
