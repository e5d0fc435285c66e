/*
 * Carries the reply to a query: it echoes the query's time, type and code and adds eight int
 * counters for MT and MO traffic. The constructors tag it with command id 0x80000006, which is the
 * query id 6 with the top bit set. pack and unpack move the fields to and from the SMIASPacket
 * buffer: the time is read as exactly 8 characters and the code is sized to 10, followed by the
 * counters in a fixed order. writeExternal/readExternal carry the same fields after the superclass
 * state. isValid applies the query request's time, type and code rules before the superclass
 * check, and dump renders every field as text.
 */
package com.zalrelia.packet.smias;

import com.zalrelia.Environment;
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
 * SMIAS 查询链路报告
 */
public class SMIASQueryResponse
    extends SMIASPacket
{
	/** 日志记录 类名 */
	private static final String CLASS_NAME = "SMIASQueryResponse";

    /** 时间 字符串形式表达时间 的 格式(YYYYMMDD) */
	public String query_time;
    /** 查询类型 0x00--总数查询 0x01--按业务流水号查询 其他保留 */
	public byte query_type;
    /** 查询代码 如果查询类型为总数查询，该项无效 */
	public String query_code;
	/** 从移动网关到短信中心的长消息条数 */
	public int MT_TLMsg;
	/** 从移动网关到短信中心的长消息人数 */
	public int MT_TLUsr;
    /** 短信中心发送成功条数 */
	public int MT_Scs;
    /** 短信中心向移动网关发送出错条数 */
	public int MT_WT;
    /** 短信中心向移动网关发送失败条数 */
	public int MT_FL;
    /** 移动网关向短信中心发送成功条数*/
	public int MO_Scs;
    /** 移动网关向短信中心发送出错条数 */
	public int MO_WT;
    /** 移动网关向短信中心发送失败条数 */
	public int MO_FL;


	/** 构建对象 */
	public SMIASQueryResponse()
	{
		// 0x80000006 is 6 with the top bit set; as a Java int literal it is negative.
		super(0x80000006, 0);
	}

	/**
	 * 构建对象
	 *
	 * @param sequence_id 序列号
	 */
	public SMIASQueryResponse(int sequence_id)
	{
		super(0x80000006, sequence_id);
	}

	/**
	 * 构建对象
	 *
	 * @param packet 基础数据包对象
	 */
	public SMIASQueryResponse(SMIASPacket packet)
	{
		// The body fields stay null/0 until unpack() fills them.
		super(packet);
	}


	public void finalize()
	{
		super.finalize();

		// Only the two string references are cleared; the eight counters are primitives.
		query_time = null;
		query_code = null;
	}


	/** 数据有效性检查 */
	public boolean isValid()
	{
		// Same rules as SMIASQuery: an 8-character time, type 0 or 1, and a code that is null or
		// at most 10 characters. The counters are not range-checked, so negative values pass.
		if ((query_time == null) || (query_time.length() != 8))
		{
			if (LogRequests.isRequested(10133099161584640L))
				SimpleLog.log(CLASS_NAME, "isValid").message("invalid query_time !").end();
			
			return false;
		}
		if ((query_type != 0) && (query_type != 1))
		{
			if (LogRequests.isRequested(10133099161584640L))
				SimpleLog.log(CLASS_NAME, "isValid").message("invalid query_type !").end();
			
			return false;
		}
		if ((query_code != null) && (query_code.length() > 10))
		{
			if (LogRequests.isRequested(10133099161584640L))
				SimpleLog.log(CLASS_NAME, "isValid").message("invalid query_code !").end();
			
			return false;
		}

		return super.isValid();
	}

	/** 数据打包 */
	public void pack()
		throws BufferException
	{
		// The time goes out as a plain string and the code with a size of 10, followed by eight
		// addInteger counters; unpack reads all of them by position, so this order is binding.
		addString(query_time);
		addByte(query_type);
		addString(query_code, 10);
		addInteger(MT_TLMsg);
		addInteger(MT_TLUsr);
		addInteger(MT_Scs);
		addInteger(MT_WT);
		addInteger(MT_FL);
		addInteger(MO_Scs);
		addInteger(MO_WT);
		addInteger(MO_FL);
	}

	/** 数据解包 */
	public void unpack()
		throws BufferException
	{
		// The reader takes the time as exactly 8 characters and the code with a limit of 10, so it
		// depends on the sender keeping those widths.
		query_time = getString(8);
		query_type = getByte();
		query_code = getCString(10);
		// The counters are read in the order pack() writes them; swapping two lines here would
		// silently swap their values.
		MT_TLMsg = getInteger();
		MT_TLUsr = getInteger();
		MT_Scs = getInteger();
		MT_WT = getInteger();
		MT_FL = getInteger();
		MO_Scs = getInteger();
		MO_WT = getInteger();
		MO_FL = getInteger();
	}

	//----------------------------------------------------------------------------------------------------
	public void writeExternal(ObjectOutput out)
		throws IOException
	{
		// --SMIASPacket
		super.writeExternal(out);

		// --SMIASQueryResponse
		StreamWriter.writeExternal(out, query_time);
		out.writeByte(query_type);
		StreamWriter.writeExternal(out, query_code);
		// These ints go straight to ObjectOutput in the same order that readExternal's readInt
		// calls expect.
		out.writeInt(MT_TLMsg);
		out.writeInt(MT_TLUsr);
		out.writeInt(MT_Scs);
		out.writeInt(MT_WT);
		out.writeInt(MT_FL);
		out.writeInt(MO_Scs);
		out.writeInt(MO_WT);
		out.writeInt(MO_FL);
	}

	/**
	 * Mirrors writeExternal field by field: superclass state, the time, the type byte and the
	 * code, then the eight counters in MT-then-MO order.
	 */
	public void readExternal(ObjectInput in)
		throws IOException
	{
		// --SMIASPacket
		super.readExternal(in);

		// --SMIASQueryResponse
		query_time = (String)StreamReader.readExternal(in);
		query_type = in.readByte();
		query_code = (String)StreamReader.readExternal(in);
		MT_TLMsg = in.readInt();
		MT_TLUsr = in.readInt();
		MT_Scs = in.readInt();
		MT_WT = in.readInt();
		MT_FL = in.readInt();
		MO_Scs = in.readInt();
		MO_WT = in.readInt();
		MO_FL = in.readInt();
	}


	//----------------------------------------------------------------------------------------------------
	/**
	 * 把 数据包 以 可视的形式 输出至 输出流对象
	 *
	 * @param pw 输出流对象
	 */
	public void dump(PrintWriter pw)
	{
		// Each field gets its own line; the query type is shown with its SMIASQueryType name.
		StringBuffer buffer = new StringBuffer();
		
		buffer.append("SMIASQueryResponse.dump : show parameters !")
		.append(Environment.LINE_SEPARATOR);
		
		buffer.append("\tquery_time = \"").append(query_time).append("\"")
		.append(Environment.LINE_SEPARATOR);
		
		buffer.append("\tquery_type = ").append(query_type).append(" (")
		.append(SMIASQueryType.toString(query_type)).append(")")
		.append(Environment.LINE_SEPARATOR);
	
		buffer.append("\tquery_code = \"").append(query_code).append("\"")
		.append(Environment.LINE_SEPARATOR);
		
		buffer.append("\tMT_TLMsg = ").append(MT_TLMsg)
		.append(Environment.LINE_SEPARATOR);
		
		buffer.append("\tMO_TLUsr = ").append(MT_TLUsr)
		.append(Environment.LINE_SEPARATOR);
		
		buffer.append("\tMT_Scs = ").append(MT_Scs)
		.append(Environment.LINE_SEPARATOR);
		
		buffer.append("\tMT_WT = ").append(MT_WT)
		.append(Environment.LINE_SEPARATOR);
		
		buffer.append("\tMT_FL = ").append(MT_FL)
		.append(Environment.LINE_SEPARATOR);
		
		buffer.append("\tMO_Scs = ").append(MO_Scs)
		.append(Environment.LINE_SEPARATOR);
		
		buffer.append("\tMO_WT = ").append(MO_WT)
		.append(Environment.LINE_SEPARATOR);
		
		buffer.append("\tMO_FL = ").append(MO_FL)
		.append(Environment.LINE_SEPARATOR);
		
		pw.print(buffer.toString());
	}
}
