/*
 * Represents a request to submit a short message (command id 4): billing fields, a source address,
 * a list of destination addresses and the message body with its coding. isValid enforces field
 * ranges and cross-field rules before deferring to SMIASPacket: fee_user against fee_user_type,
 * the address array against count_of_destination, and the body against sm_length and data_coding.
 * pack and unpack walk one shared wire order, with a count byte before the destinations, a length
 * byte before the body and a zero byte after it. The priority written into the body is a field of
 * SMIASPacket. writeExternal/readExternal carry the fields for Java externalization after the
 * superclass state.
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
 * SMIAS 提交短消息
 */
public class SMIASSubmit
    extends SMIASPacket
{
	/** 日志记录 类名 */
	private static final String CLASS_NAME = "SMIASSubmit";
	
    /** 业务代码 由SP定义 */
	public String sp_id;
    /** 业务类型 */
	public String service_type;
    /** 计费类型 */
	public byte fee_type = 1;
    /** 资费 对于基于条数计费的方式，该字段有效，单位为分 */
	public int info_fee;
    /** 信息内容的编码方式 0x00--UCS2， 0x01--ASCII, 0x02--Global Character， 其他保留 */
	public byte protocol_id;
    /** GSM协议类型。参见GSM03.40中的9.2.3.9 */
	public byte message_mode;
    /** 有效期 到期后，SMS将被短信中心删除 */
	public String validity_period;
    /** 定时发送时间 SMS将在此时发送到短信中心 */
	public String schedule;
    /**
     * 计费用户类型字段 0x00--对目的地址计费 0x01 对源地址计费 0x02--对SP计费; 0x03--对 fee_user 指定的号码计费
     */
	public byte fee_user_type = 1;
	/** 被计费用户的号码. 如果本字段为空，则表示本字节无效，对谁计费参见fee_user_type字段. 本字段与fee_user_type字段互斥 */
	public String fee_user;
	/** 发送短消息的原始号码. 不同的 SMG 提供的数据此项内容不同 */
	public String source_address;
    /** 短消息的目的地址，%目的地址个数+目的地址字节列表% 此字段一般包含一个地址(在这儿是一个号码) */
	public byte count_of_destination;
	/** 目的地址清单 等同于上个 count_of_destination 的条目清单 */
	public String[] destination_address;
    /** GSM协议类型。参见GSM03.38中的4 */
	public byte data_coding;
	/** 最好按data_coding来解释 */
	public int sm_length;
	/** 短消息内容 如果为UCS2编码，其字节长度为190，如果为ASCII/Global Character编码， 其字节长度不超过140 */
	public byte[] short_message;


		/** 构建对象 */
	public SMIASSubmit()
	{
		// Command id 4 with sequence id 0; fee_type and fee_user_type start at 1 from their
		// initializers.
		super(4, 0);
	}

	/**
	 * 构建对象
	 *
	 * @param sequence_id 序列号
	 */
	public SMIASSubmit(int sequence_id)
	{
		super(4, sequence_id);
	}

	/**
	 * 构建对象
	 *
	 * @param packet 基础数据包对象
	 */
	public SMIASSubmit(SMIASPacket packet)
	{
		// Field initializers run after the superclass constructor returns, so fee_type and
		// fee_user_type are 1 and the other body fields are null/0 when this constructor finishes.
		super(packet);
	}


	/**
	 * Clears every reference field after the superclass cleanup; the byte and int fields are
	 * primitives and keep their values.
	 */
	public void finalize()
	{
		super.finalize();

		sp_id = null;
		service_type = null;
		validity_period = null;
		schedule = null;
		fee_user = null;
		source_address = null;
		destination_address = null;
		short_message = null;
	}


	/** 数据有效性检查 */
	public boolean isValid()
	{
		// The checks run in a fixed order and stop at the first failure, so the log names only the
		// first bad field. priority, held by SMIASPacket, must be 0 to 9.
		if((priority < 0) || (priority > 9)) {
			if(LogRequests.isRequested(10133099161583648L)) {
				SimpleLog.log(CLASS_NAME, "isValid")
				.message("invalid priority_level !")
				.end();
			}
			return false;
		}
		// service_type may be null; otherwise it may hold at most 10 characters.
		if((service_type != null) && (service_type.length() > 10)) {
			if(LogRequests.isRequested(10133099161583648L)) {
				SimpleLog.log(CLASS_NAME, "isValid")
				.message("service_type length exceed !")
				.end();
			}
			return false;
		}
		// fee_user_type must be 0 to 3; the nested checks below then tie fee_user to it.
		if((fee_user_type < 0) || (fee_user_type > 3)) {
			if(LogRequests.isRequested(10133099161583648L)) {
				SimpleLog.log(CLASS_NAME, "isValid")
				.message("invalid fee_user_type !")
				.end();
			}
			return false;
		}
		else {
			// For types 1 and 2, fee_user must be null, so even an empty string fails. Type 3
			// instead requires a non-empty fee_user, and type 0 puts no rule on it here.
			if(((fee_user_type == 1) || (fee_user_type == 2)) && (fee_user != null)) {
				if(LogRequests.isRequested(10133099161583648L)) {
					SimpleLog.log(CLASS_NAME, "isValid")
					.message("fee_user is not null !")
					.end();
				}
				return false;
			}
			else if((fee_user_type == 3) && ((fee_user == null) || (fee_user.length() == 0))) {
				if(LogRequests.isRequested(10133099161583648L)) {
					SimpleLog.log(CLASS_NAME, "isValid")
					.message("null fee_user !")
					.end();
				}
				return false;
			}
		}
		// This length limit applies to every type: a fee_user longer than 21 characters fails, for
		// example with type 0 or type 3.
		if((fee_user != null) && (fee_user.length() > 21)) {
			if(LogRequests.isRequested(10133099161583648L)) {
				SimpleLog.log(CLASS_NAME, "isValid")
				.message("fee_user length exceed !")
				.end();
			}
			return false;
		}
		// sp_id is either null or at most 6 characters.
		if((sp_id != null) && (sp_id.length() > 6)) {
			if(LogRequests.isRequested(10133099161583648L)) {
				SimpleLog.log(CLASS_NAME, "isValid")
				.message("sp_id length exceed !")
				.end();
			}
			return false;
		}
		// fee_type must be 0 to 5.
		if((fee_type < 0) || (fee_type > 5)) {
			if(LogRequests.isRequested(10133099161583648L)) {
				SimpleLog.log(CLASS_NAME, "isValid")
				.message("invalid fee_type !")
				.end();
			}
			return false;
		}
		// info_fee must be 0 to 999999: 999999 passes and 1000000 fails.
		if((info_fee < 0) || (info_fee > 999999)) {
			if(LogRequests.isRequested(10133099161583648L)) {
				SimpleLog.log(CLASS_NAME, "isValid")
				.message("info_fee exceed !")
				.end();
			}
			return false;
		}
		// A null, empty or exactly 16-character validity_period passes. The null test
		// short-circuits, so length() is never called on null. A 15-character value fails.
		if(((validity_period != null) && (validity_period.length() != 16)) && (validity_period.length() != 0)) {
			if(LogRequests.isRequested(10133099161583648L)) {
				SimpleLog.log(CLASS_NAME, "isValid")
				.message("invalid validity_period !")
				.end();
			}
			return false;
		}
		// schedule follows the same rule: null, empty or exactly 16 characters.
		if(((schedule != null) && (schedule.length() != 16)) && (schedule.length() != 0)) {
			if(LogRequests.isRequested(10133099161583648L)) {
				SimpleLog.log(CLASS_NAME, "isValid")
				.message("invalid schedule !")
				.end();
			}
			return false;
		}
		// source_address is either null or at most 20 characters.
		if((source_address != null) && (source_address.length() > 20)) {
			if(LogRequests.isRequested(10133099161583648L)) {
				SimpleLog.log(CLASS_NAME, "isValid")
				.message("source_address length exceed !")
				.end();
			}
			return false;
		}
		// count_of_destination is a signed byte, so this rejects 0 and every negative value; 1 to
		// 127 destinations pass.
		if((count_of_destination <= 0) || (count_of_destination >= 256)) {
			if(LogRequests.isRequested(10133099161583648L)) {
				SimpleLog.log(CLASS_NAME, "isValid")
				.message("invalid count_of_destination or too much count_of_destination !")
				.end();
			}
			return false;
		}
		// The array length must equal the count; for example, a count of 2 needs a two-element
		// array. Entries may be null, but none may exceed 20 characters.
		if((destination_address == null) || (destination_address.length != count_of_destination)) {
			if(LogRequests.isRequested(10133099161583648L)) {
				SimpleLog.log(CLASS_NAME, "isValid")
				.message("null destination_address or not according to count_of_destination !")
				.end();
			}
			return false;
		}
		else {
			for(int i = 0; i < count_of_destination; i++) {
				if((destination_address[i] != null) && (destination_address[i].length() > 20)) {
					if(LogRequests.isRequested(10133099161583648L)) {
						SimpleLog.log(CLASS_NAME, "isValid")
						.message("destination_address length exceed !")
						.end();
					}
					return false;
				}
			}
		}
		// Only codings 0, 3, 4, 8 and 15 are accepted.
		if((data_coding != 0)
		&& (data_coding != 3)
		&& (data_coding != 4)
		&& (data_coding != 8)
		&& (data_coding != 15)) {
			if(LogRequests.isRequested(10133099161583648L)) {
				SimpleLog.log(CLASS_NAME, "isValid")
				.message("data_coding not defined in SMIAS !")
				.end();
			}
			return false;
		}
		// sm_length must be positive. Coding 0 allows up to 160 and codings 8 and 15 allow up to
		// 140, while 3 and 4 have no cap here. For example, coding 8 with 141 fails but coding 0
		// with 141 passes.
		if((sm_length <= 0)
		|| ((data_coding == 0) && (sm_length > 160))
		|| (((data_coding == 8) || (data_coding == 15))
			&& (sm_length > 140))
		) {
			if(LogRequests.isRequested(10133099161583648L)) {
				SimpleLog.log(CLASS_NAME, "isValid")
				.message("invalid sm_length !")
				.end();
			}
			return false;
		}
		// The body array must be exactly sm_length bytes long, because pack writes the length byte
		// and the bytes separately.
		if((short_message == null) || (short_message.length != sm_length)) {
			if(LogRequests.isRequested(10133099161583648L)) {
				SimpleLog.log(CLASS_NAME, "isValid")
				.message("invalid short_message !")
				.end();
			}
			return false;
		}
		// Superclass validation runs only after every body check has passed.
		return super.isValid();
	}

	/** 数据打包 */
	public void pack()
		throws BufferException
	{
		// The wire order here is shared with unpack(): sp_id, service_type, fee_type, info_fee,
		// protocol_id, message_mode, priority, validity_period, schedule, fee_user_type, fee_user,
		// source_address.
		addCString(sp_id);
		addCString(service_type);
		addByte(fee_type);
		addInteger(info_fee);
		addByte(protocol_id);
		addByte(message_mode);
		// priority belongs to SMIASPacket but is written inside this body, between message_mode
		// and validity_period.
		addByte(priority);
		addCString(validity_period);
		addCString(schedule);
		addByte(fee_user_type);
		addCString(fee_user);
		addCString(source_address);

		// The count byte goes first so unpack() knows how many address strings follow. The loop
		// indexes the array by the count, so an array shorter than the count throws
		// ArrayIndexOutOfBoundsException.
		addByte(count_of_destination);
		// Entries are written from index 0 upward, the order unpack() reads them in.
		for (int i = 0; i < count_of_destination; i++)
			addCString(destination_address[i]);

		// sm_length is written as a single byte, then the body bytes, then the terminator.
		addByte(data_coding);
		addByte(sm_length);
		addBytes(short_message);
		// unpack() throws BufferException if this byte is anything but 0.
		addByte((int)0x00);	// end
	}

	/** 数据解包 */
	public void unpack()
		throws BufferException
	{
		// Fields are read in pack()'s order.
		sp_id = getCString();
		service_type = getCString();
		fee_type = getByte();
		info_fee = getInteger();
		protocol_id = getByte();
		message_mode = getByte();
		// priority is read unsigned, so a byte of 0xFF becomes 255 rather than -1.
		priority = getUnsignedByte();
		validity_period = getCString();
		schedule = getCString();
		fee_user_type = getByte();
		fee_user = getCString();
		source_address = getCString();
		
		// A count byte of 0x80 or above is negative here, and is rejected with BufferException.
		count_of_destination = getByte();
		if (count_of_destination < 0)
			throw new BufferException("invalid count_of_destination(" + count_of_destination + ")");
		// A count of 0 gives an empty array and no address reads; a count of 3 reads three C
		// strings in order.
		destination_address = new String[count_of_destination];
		for (int i = 0; i < count_of_destination; i++)
			destination_address[i] = getCString();
		
		data_coding = getByte();
		// --注意 本数据 为 8 bit 无符号数, 不能出现负数
		sm_length = getUnsignedByte();
		// Reads exactly sm_length bytes, 0 to 255 from the unsigned read, and the byte after them
		// must be the 0x00 terminator.
		short_message = getBytes(sm_length);
		int _eos = getByte();
		if (_eos != 0)
			throw new BufferException("invalid end(" + _eos + ") of short message");
	}

	//----------------------------------------------------------------------------------------------------
	public void writeExternal(ObjectOutput out)
		throws IOException
	{
		// --SMIASPacket
		super.writeExternal(out);

		// --SMIASSubmit
		StreamWriter.writeExternal(out, sp_id);
		StreamWriter.writeExternal(out, service_type);
		out.writeByte(fee_type);
		out.writeInt(info_fee);
		out.writeByte(protocol_id);
		out.writeByte(message_mode);
		StreamWriter.writeExternal(out, validity_period);
		StreamWriter.writeExternal(out, schedule);
		out.writeByte(fee_user_type);
		StreamWriter.writeExternal(out, fee_user);
		StreamWriter.writeExternal(out, source_address);
		out.writeByte(count_of_destination);
		// The array length is written beside count_of_destination, with 0 for a null array, so
		// readExternal knows how many strings follow whatever the count byte says.
		int length = (destination_address != null)?destination_address.length:0;
		out.writeInt(length);
		for(int i = 0; i < length; i++)
			StreamWriter.writeExternal(out, destination_address[i]);
		out.writeByte(data_coding);
		// sm_length is stored as a full int here, where the wire form uses a single byte; the body
		// itself goes through StreamWriter.
		out.writeInt(sm_length);
		StreamWriter.writeExternal(out, short_message);
	}

	public void readExternal(ObjectInput in)
		throws IOException
	{
		// --SMIASPacket
		super.readExternal(in);

		// --SMIASSubmit
		sp_id = (String)StreamReader.readExternal(in);
		service_type = (String)StreamReader.readExternal(in);
		fee_type = in.readByte();
		info_fee = in.readInt();
		protocol_id = in.readByte();
		message_mode = in.readByte();
		validity_period = (String)StreamReader.readExternal(in);
		schedule = (String)StreamReader.readExternal(in);
		fee_user_type = in.readByte();
		fee_user = (String)StreamReader.readExternal(in);
		source_address = (String)StreamReader.readExternal(in);
		// The count byte and the array length are read separately, in the order they were written.
		count_of_destination = in.readByte();
		int length = in.readInt();
		// A new array is made only when length is positive; with 0, destination_address is not
		// assigned by this method.
		if(length > 0)
			destination_address = new String[length];
		for(int i = 0; i < length; i++)
			destination_address[i] = (String)StreamReader.readExternal(in);
		data_coding = in.readByte();
		// sm_length comes back as a full int, matching writeExternal.
		sm_length = in.readInt();
		short_message = (byte[])StreamReader.readExternal(in);
	}


	//----------------------------------------------------------------------------------------------------
	/**
	 * 把 数据包 以 可视的形式 输出至 输出流对象
	 *
	 * @param pw 输出流对象
	 */
	public void dump(PrintWriter pw)
	{
		// fee_type, fee_user_type and data_coding print with names from SMIASFeeType,
		// SMIASFeeUserType and SMIASMessageFormat; protocol_id, message_mode and the body print in
		// hex through Hex.
		StringBuffer buffer = new StringBuffer();
		
		buffer.append("SMIASSubmit.dump : show parameters !")
		.append(Environment.LINE_SEPARATOR);
		
		buffer.append("\tsp_id = \"").append(sp_id).append("\"")
		.append(Environment.LINE_SEPARATOR);
		
		buffer.append("\tservice_type = \"").append(service_type).append("\"")
		.append(Environment.LINE_SEPARATOR);
		
		buffer.append("\tfee_type = ").append(fee_type).append(" (")
		.append(SMIASFeeType.toString(fee_type)).append(")")
		.append(Environment.LINE_SEPARATOR);
		
		buffer.append("\tinfo_fee = ").append(info_fee)
		.append(Environment.LINE_SEPARATOR);
		
		buffer.append("\tprotocol_id = 0x").append(Hex.toString(protocol_id))
		.append(Environment.LINE_SEPARATOR);

		buffer.append("\tmessage_mode = 0x").append(Hex.toString(message_mode))
		.append(Environment.LINE_SEPARATOR);

		buffer.append("\tvalidity_period = \"").append(validity_period).append("\"")
		.append(Environment.LINE_SEPARATOR);
		
		buffer.append("\tschedule = \"").append(schedule).append("\"")
		.append(Environment.LINE_SEPARATOR);
		
		buffer.append("\tfee_user_type = 0x").append(Hex.toString(fee_user_type)).append(" (")
		.append(SMIASFeeUserType.toString(fee_user_type)).append(")")
		.append(Environment.LINE_SEPARATOR);
		
		buffer.append("\tfee_user = \"").append(fee_user).append("\"")
		.append(Environment.LINE_SEPARATOR);
		
		buffer.append("\tsource_address = \"").append(source_address).append("\"")
		.append(Environment.LINE_SEPARATOR);
		
		buffer.append("\tcount_of_destination = ").append(count_of_destination)
		.append(Environment.LINE_SEPARATOR);
		
		// The loop runs by count_of_destination and indexes destination_address directly, so the
		// array must hold at least that many entries.
		for (int i = 0; i < count_of_destination; i++)
			buffer.append("\tdestination_address[").append(i).append("] = \"")
			.append(destination_address[i]).append("\"")
			.append(Environment.LINE_SEPARATOR);
		
		buffer.append("\tdata_coding = ").append(data_coding)
		.append(" (")
		.append(SMIASMessageFormat.toString(data_coding))
		.append(")")
		.append(Environment.LINE_SEPARATOR);

		buffer.append("\tsm_length = ").append(sm_length)
		.append(Environment.LINE_SEPARATOR);
		
		buffer.append("\tshort_message = 0x").append(Hex.toString(short_message))
		.append(Environment.LINE_SEPARATOR);
		
		pw.print(buffer.toString());
	}
}
