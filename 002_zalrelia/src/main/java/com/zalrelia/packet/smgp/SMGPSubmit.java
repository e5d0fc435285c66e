/*
 * Models the SMGP Submit request that carries a short message, keeping every body field in a
 * public field that callers fill in. isValid checks the fields against protocol ranges, and pack
 * writes them into the buffer inherited from SMGPPacket as fields of given widths. unpack reads a
 * received body back in the same order. pack relies on dest_term_id holding dest_term_id_count
 * entries, which isValid checks. writeExternal and readExternal give a separate object-stream form
 * that also carries tp_pid, tp_udhi, pk_total and pk_number, which pack and unpack never touch,
 * while dump prints every field.
 */
package com.zalrelia.packet.smgp;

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
import java.util.ArrayList;
import java.util.List;

/**
 *SMGP的Submit数据报
 *Submit协议定义了 SP 为短消息发送而设定的请求操作。应答消息为 Submit_Resp
 */
public class SMGPSubmit extends SMGPPacket
{
	/**
	 * Class name passed to SimpleLog, so every rejection logged by isValid names this class.
	 */
	private static final String CLASS_NAME = "SMGPSubmit"; 
	
	/**
	 * 短消息类型 UB[1]
	 * 0：非转义 SMGP 用户短信息
	 * 1：WEB 服务定制 1：选择定制
	 * 2：WEB 服务取消定制 2：取消定制
	 * 3：终端用户请求定制 1：选择定制
	 * 4：终端用户请求取消定制 2：取消定制
	 * 5：定制关系同步请求
	 * 6：WEB 服务定制请求通知（网关操作）
	 * 7：WEB 服务取消定制请求通知（网关操作）
	 * 8：终端定制通知（不需用户确认，网关操作）
	 * 9：终端取消定制通知（不需用户确认，网关操作）
	 * 10：WEB 服务订购信息查询结果通知（网关操作）
	 * 11：终端订购信息查询结果通知（网关操作）
	 * 12：短消息广播请求
	 * 13：定制关系同步
	 * 14：短消息广播请求响应
	 * 15：定制关系同步响应
	 **/
	public byte msg_type;
	
	
	/**
	 * 是否要求返回状态确认报告 UB[1]
	 * 0：不需要
	 * 1：需要
	 **/
	public byte need_report;
	
	
	/**
	 * 业务标识 UB[10]
	 * 由数字、字母和符号组成
	 * 以空字符串结尾
	 **/
	public String service_id;
	
	
	/**
	 * 资费类别 UB[2]
	 * “00”：免费
	 * “01”：按条计信息费
	 * “02”：按包月收取信息费
	 * “03”：按封顶收取信息费
	 * “04”：收取增值业务费
	 * “05”：收取 SP 信息费
	 * 资费类别的进一步描述（具体资费代码）由 SP 和 MAS 在业务合作时共同协商
	 * 默认值为“01”
	 * 以空字符结尾
	 **/
	public String fee_type = "01";
	
	
	/**
	 * 资费代码 UB[6]
	 * 以分为单位
	 * 默认值为“000000”
	 * 以空字符结尾
	 **/
	public String fixed_fee = "000000";
	
	
	/**
	 * 每条消息的资费 UB[6]
	 * 该条消息的费用
	 * 默认值为“000000”。
	 * 以空字符结尾
	 **/
	public String fee_code = "000000";
	
	
	/**
	 * 短消息格式 UB[1]
	 * 0，ASCII 串
	 * 3，短信写卡操作
	 * 4，二进制信息
	 * 8，UCS2 编码
	 * 15，GBK编码
	 * 其它参见 GSM3.38
	 * 默认值为 0
	 **/
	public byte msg_fmt;
	
	
	/**
	 * 有效时间 UB[17]
	 * 短消息的有效时间,格式遵循SMPP3.3协议
	 * 以空字符结尾
	 **/
	public String valid_time;
	
	
	/**
	 * 定时发送时间 UB[17]
	 * 短消息定时发送的时间。
	 * 格式遵循 SMPP3.3协议
	 * 以空字符结尾
	 **/
	public String at_time;
	
	
	/**
	 * 源号码 UB[21]
	 * SP的服务代码或前缀为服务代码的长号码（非可变），网关将该号码完整的填到Submit_Req消息相应的SRC_Id字段。
	 * 以空字符结尾
	 **/
	public String src_term_id;
	
	
	/**
	 * 计费用户号码 UB[21]
	 * 以空字符结尾
	 **/
	public String charge_term_id;
	
	
	/**
	 * 接收短消息的手机数 UB[1]
	 * 不能取值为0
	 **/
	public byte dest_term_id_count;
	
	
	/**
	 * 接收短信的手该号码 UB[21]
	 **/
	public String[] dest_term_id;
	
	
	/**
	 * 短信长度 UB[1]
	 * 取值大于0，小于255
	 * 对于二进制信息，长度小于等于140字节
	 **/
	public int msg_length;
	
	
	/**
	 * 短信内容 OCT STR [0-255]
	 * 如果是小于255长度的短消息，则为短消息实际内容，否则是长短信的一包
	 **/
	public byte[] msg_content;
	
	
	/**
	 * 保留（扩展） UB[8]
	 * 可以取数值，或业务类型
	 * 默认值为“19751204”
	 * 以空字符结尾
	 **/
	public String reserve = "19751204";
	
	
	/**
	 * These four values are not part of the fixed Submit body: pack and unpack ignore them, and
	 * only writeExternal and readExternal carry them; pk_total and pk_number default to 1.
	 */
	public byte tp_pid;
	public byte tp_udhi;
	public byte pk_total = 1;
	public byte pk_number = 1;
	
	
	
	/**
	 * Uses command id 2, which SMGPSubmitResponse sets its 0x80000002 id against (the same value
	 * with the top bit set), and sequence id 0.
	 */
	public SMGPSubmit()
	{
		super(2, 0);
	};
	
	/**
	 * Same command id 2, with the sequence id supplied by the caller.
	 */
	public SMGPSubmit(int sequence_id)
 	{
		super(2, sequence_id);
	}
	
	/**
	 * Builds from another SMGPPacket through the superclass constructor; this class adds no
	 * copying of its own fields, so they start from their initial values such as fee_type "01".
	 */
	public SMGPSubmit(SMGPPacket obj)
	{
		super(obj);
	}
	
	
	/**
	 * Runs the superclass clean-up first, then drops the references held by the string and array
	 * fields; the byte and int fields keep their values.
	 */
	public void finalize()
	{
		super.finalize();
		
		service_id = null;
		charge_term_id = null;
		fee_type = null;
		fixed_fee = null;
		fee_code = null;
		valid_time = null;
		at_time = null;
		src_term_id = null;
		dest_term_id = null;
		msg_content = null;
		reserve = null;
	}
	
	
	/**
	 * Checks fields in a fixed order and returns false at the first violation. It logs the reason
	 * only when LogRequests has the request key used throughout this method switched on. Only when
	 * every local check passes does it defer to SMGPPacket.isValid. Lengths are measured with
	 * String.length, in characters.
	 */
	public boolean isValid()
	{
		/**
		 *短消息类型 UB[1]
		 *0~6
		 */
		if ((msg_type < 0) || (msg_type > 6))
		{
			if (LogRequests.isRequested(9851624184872964L))
				SimpleLog.log(CLASS_NAME, "isValid")
						.message("invalid msg_type !").end();
			return false;
		}
		
		
		/**
		 * 是否要求返回状态确认报告 UB[1]
		 * 0：不需要
		 * 1：需要
		 */
		if ((need_report < 0) || (need_report > 1))
		{
			if (LogRequests.isRequested(9851624184872964L))
				SimpleLog.log(CLASS_NAME, "isValid")
						.message("invalid need_report !").end();
			return false;
		}
		
		
		/**
		 *优先级 UB[1]
		 *0~9
		 */
		if ((priority < 0) || (priority > 9))
		{
			if (LogRequests.isRequested(9851624184872964L))
				SimpleLog.log(CLASS_NAME, "isValid")
						.message("invalid priority !").end();
			return false;
		}
		
		
		/**
		 *service_id C 0+10UB  
		 *业务标识，由数字、字母和符号组成
		 */
 		if (service_id != null && service_id.length() > 10)
		{
			if (LogRequests.isRequested(9851624184872964L))
				SimpleLog.log(CLASS_NAME, "isValid")
				.message("service_id length exceed !")
				.end();
			return false;
		}
		
		
		/**
		 *计费用户号码 UB[21]
		 *电话号码
		 */
		if (charge_term_id != null && charge_term_id.length() > 21)
		{
			if (LogRequests.isRequested(9851624184872964L))
				SimpleLog.log(CLASS_NAME, "isValid")
				.message("charge_term_id length exceed !")
				.end();
			return false;
		}
		
		
		/**
		 *短消息格式 UB[1]
		 CMPP规范内定义(ASCII,写卡,二进制,UNICODE,GB)
		 */
 		if (msg_fmt != 0 && msg_fmt != 3 && msg_fmt != 4 && msg_fmt != 8 && msg_fmt != 15)
		{
			if (LogRequests.isRequested(9851624184872964L))
				SimpleLog.log(CLASS_NAME, "isValid")
				.message("msg_fmt not defined in CMPP !")
				.end();
			return false;
		}
		
		
		
		/**
		 *资费类别 UB[2]
		 *必须有,String.length() == 2
		 */
		if (fee_type != null && fee_type.length() == 2)
		{
			/**
			 *费用代码 UB[6]
			 *String.length() <= 6(以分为单位)
			 */
			if (fixed_fee != null && fixed_fee.length() > 6)
			{
				if (LogRequests.isRequested(9851624184872964L))
					SimpleLog.log(CLASS_NAME, "isValid")
					.message("fixed_fee exceed !")
					.end();
				return false;
			}
			
			
			/**
			 *资费代码 UB[6]
			 *String.length() <= 6
			 */
			if (fee_code != null && fee_code.length() > 6)
			{
				if (LogRequests.isRequested(9851624184872964L))
					SimpleLog.log(CLASS_NAME, "isValid")
					.message("fee_code exceed !")
					.end();
				return false;
			}
			
			
			/**
			 *短消息的有效时间,格式遵循SMPP3.3协议
			 *如为空，缺省为 SMSC 系统设定的最大时间值
			 **/
			if (valid_time != null && valid_time.length() != 16 && valid_time.length() != 0)
			{
				if (LogRequests.isRequested(9851624184872964L))
					SimpleLog.log(CLASS_NAME, "isValid")
					.message("invalid valid_time !")
					.end();
				return false;
			}
			
			
			/**
			 *短消息定时发送的时间。
			 *格式遵循 SMPP3.3协议
			 *如为全空字符结尾，立即发送
			 */
			if (at_time != null && at_time.length() != 16 && at_time.length() != 0)
			{
				if (LogRequests.isRequested(9851624184872964L))
					SimpleLog.log(CLASS_NAME, "isValid")
					.message("invalid at_time !")
					.end();
				return false;
			}
			
			
			/**
			 *源号码
			 *电话号码
			 */
			if (src_term_id != null && src_term_id.length() > 21)
			{
				if (LogRequests.isRequested(9851624184872964L))
					SimpleLog.log(CLASS_NAME, "isValid")
					.message("src_term_id length exceed !")
					.end();
				return false;
			}
			
			
			/**
			 *接收短消息的手机数 UB[1]
			 *必须为1~99
			 */
			if (dest_term_id_count > 0 && dest_term_id_count < 100)
			{
				/**
				 *接收短信的手机 UB[21]
				 *电话号码，数组长度须与dest_term_id_count一致
				 */
				if (dest_term_id == null || dest_term_id.length != dest_term_id_count)
				{
					if (LogRequests.isRequested(9851624184872964L))
						SimpleLog.log(CLASS_NAME, "isValid")
						.message("null dest_term_id or not according to dest_term_id_count !")
						.end();
					return false;
				}
				
				for (int i = 0; i < dest_term_id_count; i++)
				{
					// Null entries pass this loop; only entries longer than 21 characters fail.
					if (dest_term_id[i] != null && dest_term_id[i].length() > 21)
					{
						if (LogRequests.isRequested(9851624184872964L))
							SimpleLog.log(CLASS_NAME, "isValid")
							.message("dest_term_id length exceed !")
							.end();
						return false;
					}
				}
				
				
				/**
				 *短信长度 UB[1]
				 *短信长度大于0，不超过252
				 */
				if (msg_length > 0 && msg_length <= 252)
				{
					/**
					 *短信内容 OCT STR [0-255]
					 *如果是小于255长度的短消息，则为短消息实际内容，否则是长短信的一包
					 */
					if (msg_content == null || msg_content.length != msg_length)
					{
						if (LogRequests.isRequested(9851624184872964L))
							SimpleLog.log(CLASS_NAME, "isValid")
							.message("invalid msg_content !")
							.end();
						return false;
					}
				}
				else
				{
					if (LogRequests.isRequested(9851624184872964L))
						SimpleLog.log(CLASS_NAME, "isValid")
						.message("invalid msg_length !")
						.end();
					return false;
				}
			}
			else
			{
				if (LogRequests.isRequested(9851624184872964L))
					SimpleLog.log(CLASS_NAME, "isValid")
					.message("invalid dest_term_id_count or too much dest_term_id_count !")
					.end();
				return false;
			}
		}
		else
		{
			if (LogRequests.isRequested(9851624184872964L))
				SimpleLog.log(CLASS_NAME, "isValid")
				.message("invalid fee_type !")
				.end();
			return false;
		}
		
		
		// Superclass checks run last, only after every field of this class has passed.
		return super.isValid();
	}
	
	
	/**
	 * Writes the body in Submit order, giving each addString call the field's width. Every later
	 * field's position depends on the ones before it, so this order must match unpack.
	 */
	public void pack() throws BufferException
	{
		addByte(msg_type);
		addByte(need_report);
		addByte(priority);
		addString(service_id, 10);
		addString(fee_type, 2);
		addString(fixed_fee, 6);
		addString(fee_code, 6);
		addByte(msg_fmt);
		addString(valid_time, 17);
		addString(at_time, 17);
		addString(src_term_id, 21);
		addString(charge_term_id, 21);
		addByte(dest_term_id_count);
		// The loop bound is the count field, not the array length, matching how unpack reads the
		// count first and then that many numbers.
		for (int i=0;i<dest_term_id_count;i++)
		{
			addString(dest_term_id[i], 21);
		}
		// The length goes out before the content, so unpack can read msg_length and then exactly
		// that many bytes; msg_content is written whole, and isValid requires the two to agree.
		addByte(msg_length);
		addBytes(msg_content);
		addString(reserve, 8);
	}
	
	
	/**
	 * Reads fields in exactly the order pack writes them; changing one side without the other
	 * shifts every later field.
	 */
	public void unpack() throws BufferException
	{
		msg_type = getByte();
		need_report = getByte();
		// Read unsigned, so priorities up to 255 keep their value instead of turning negative.
		priority = getUnsignedByte();
		service_id = getCString(10);
		fee_type = getCString(2);
		fixed_fee = getCString(6);
		fee_code = getCString(6);
		msg_fmt = getByte();
		valid_time = getCString(17);
		at_time = getCString(17);
		src_term_id = getCString(21);
		charge_term_id = getCString(21);
		dest_term_id_count = getByte();
		// Masking with 0xFF turns the signed count into 0..255, so a count byte of 0xC8 allocates
		// 200 entries instead of failing on a negative array size, while dest_term_id_count itself
		// still holds -56.
		dest_term_id = new String[dest_term_id_count & 0xFF];
		for (int i=0;i<dest_term_id.length;i++)
		{
			dest_term_id[i] = getCString(21);
		}
		// The unsigned read gives 0 to 255, and that many content bytes are then taken from the
		// buffer.
		msg_length = getUnsignedByte();
		msg_content = getBytes(msg_length);
		reserve = getString(8);
	}
	
	
	
	/**
	 * Serializes for object streams: superclass state first, then the four extra bytes, then the
	 * body fields; readExternal must read in this exact order.
	 */
	public void writeExternal(ObjectOutput out) throws IOException
	{
		super.writeExternal(out);
		
		out.writeByte(tp_pid);
		out.writeByte(tp_udhi);
		out.writeByte(pk_total);
		out.writeByte(pk_number);
		
		out.writeByte(msg_type);
		out.writeByte(need_report);
		StreamWriter.writeExternal(out, service_id);
		StreamWriter.writeExternal(out, fee_type);
		StreamWriter.writeExternal(out, fixed_fee);
		StreamWriter.writeExternal(out, fee_code);
		out.writeByte(msg_fmt);
		StreamWriter.writeExternal(out, valid_time);
		StreamWriter.writeExternal(out, at_time);
		StreamWriter.writeExternal(out, src_term_id);
		StreamWriter.writeExternal(out, charge_term_id);
		
		// Both the count byte and the real array length are written, since the array may be null
		// or differ from the count; the length decides how many numbers follow.
		out.writeByte(dest_term_id_count);
		int length = (dest_term_id == null)? 0 : dest_term_id.length;
		out.writeInt(length);
		for (int i=0;i<length;i++)
		{
			StreamWriter.writeExternal(out, dest_term_id[i]);
		}
		
		// msg_length is stored as a full int here, not as a single byte as in pack.
		out.writeInt(msg_length);
		StreamWriter.writeExternal(out, msg_content);
		StreamWriter.writeExternal(out, reserve);
	}
	
	
	public void readExternal(ObjectInput in) throws IOException
	{
		super.readExternal(in);
		
		tp_pid = in.readByte();
		tp_udhi = in.readByte();
		pk_total = in.readByte();
		pk_number = in.readByte();
		
		msg_type = in.readByte();
		need_report = in.readByte();
		service_id = (String)StreamReader.readExternal(in);
		fee_type = (String)StreamReader.readExternal(in);
		fixed_fee = (String)StreamReader.readExternal(in);
		fee_code = (String)StreamReader.readExternal(in);
		msg_fmt = in.readByte();
		valid_time = (String)StreamReader.readExternal(in);
		at_time = (String)StreamReader.readExternal(in);
		src_term_id = (String)StreamReader.readExternal(in);
		charge_term_id = (String)StreamReader.readExternal(in);
		
		dest_term_id_count = in.readByte();
		int length = in.readInt();
		// With a stored length of 0, dest_term_id is not assigned and keeps its previous value,
		// which is null on a newly built object.
		if (length > 0)
		{
			List<String> ids = new ArrayList<String>();
			for (int i=0;i<length;i++)
			{
				ids.add((String)StreamReader.readExternal(in));
			}
			dest_term_id = ids.toArray(new String[ids.size()]);
		}
		
		msg_length = in.readInt();
		msg_content = (byte[])StreamReader.readExternal(in);
		reserve = (String)StreamReader.readExternal(in);
	}
	
	
	/**
	 * Builds the whole report in one StringBuffer and prints it with a single call, labelling
	 * msg_type, need_report, fee_type and msg_fmt through their helper classes.
	 */
	public void dump(PrintWriter pw)
	{
		StringBuffer buffer = new StringBuffer();
		
		buffer.append(CLASS_NAME).append(".dump : show parameters !")
			.append(Environment.LINE_SEPARATOR);
		
		buffer.append("\tmsg_type = ").append(msg_type)
			.append(" (").append(SMGPMessageType.toString(msg_type)).append(')')
			.append(Environment.LINE_SEPARATOR);
		
		buffer.append("\tneed_report = ").append(need_report)
			.append(" (").append(SMGPNeedReport.toString(need_report)).append(')')
			.append(Environment.LINE_SEPARATOR);
		
		buffer.append("\tservice_id = \"").append(service_id)
			.append('\"')
			.append(Environment.LINE_SEPARATOR);
		
		buffer.append("\tfee_type = \"").append(fee_type)
			.append('\"').append(" (").append(SMGPFeeType.toString(fee_type)).append(')')
			.append(Environment.LINE_SEPARATOR);
		
		buffer.append("\tfixed_fee = \"").append(fixed_fee)
			.append('\"')
			.append(Environment.LINE_SEPARATOR);
		
		buffer.append("\tfee_code = \"").append(fee_code)
			.append('\"')
			.append(Environment.LINE_SEPARATOR);
		
		buffer.append("\tmsg_fmt = ").append(msg_fmt)
			.append(" (").append(SMGPMessageFormat.toString(msg_fmt)).append(')')
			.append(Environment.LINE_SEPARATOR);
		
		buffer.append("\tvalid_time = \"").append(valid_time)
			.append('\"')
			.append(Environment.LINE_SEPARATOR);
		
		buffer.append("\tat_time = \"").append(at_time)
			.append('\"')
			.append(Environment.LINE_SEPARATOR);
		
		buffer.append("\tsrc_term_id = \"").append(src_term_id)
			.append('\"')
			.append(Environment.LINE_SEPARATOR);
		
		buffer.append("\tcharge_term_id = \"").append(charge_term_id)
			.append('\"')
			.append(Environment.LINE_SEPARATOR);
		
		buffer.append("\tdest_term_id_count = ").append(dest_term_id_count)
			.append(Environment.LINE_SEPARATOR);
		
		// Iterates up to dest_term_id_count, so the array needs at least that many entries, as
		// isValid enforces.
		for (int i=0;i<dest_term_id_count;i++)
		{
			buffer.append("\tdest_term_id[").append(i).append("] = \"")
				.append(dest_term_id[i]).append('\"')
				.append(Environment.LINE_SEPARATOR);
		}
		
		buffer.append("\tmsg_length = ").append(msg_length)
			.append(Environment.LINE_SEPARATOR);
		
		buffer.append("\tmsg_content = 0x").append(Hex.toString(msg_content))
			.append(Environment.LINE_SEPARATOR);
		
		buffer.append("\treserve = \"").append(reserve)
			.append('\"')
			.append(Environment.LINE_SEPARATOR);
		
		pw.print(buffer.toString());
	}
}
