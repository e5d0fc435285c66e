/*
 * Holds a query request (a date string, a query type byte and an optional code) and moves it
 * between three forms: the wire buffer through pack/unpack, Java externalization through
 * writeExternal/readExternal, and readable text through dump. The constructors give SMIASPacket
 * command id 6, and SMIASPacket supplies the buffer helpers, so pack and unpack must list the
 * fields in the same order: time, type, code. isValid checks the local fields before the
 * superclass check. The externalized form writes the superclass state first, so readExternal must
 * read it back first.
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
 * SMIAS 查询链路
 */
public class SMIASQuery
    extends SMIASPacket
{
	/** 日志记录 类名 */
	private static final String CLASS_NAME = "SMIASQuery";

    /** 时间 字符串形式表达时间 的 格式(YYYYMMDD) */
	public String query_time;
    /** 查询类型 0x00--总数查询 0x01--按业务流水号查询 其他保留 */
	public byte query_type;
    /** 查询代码 如果查询类型为总数查询，该项无效 */
	public String query_code;


	/** 构建对象 */
	public SMIASQuery()
	{
		// Command id 6 marks a query; this constructor passes 0 as the sequence id.
		super(6, 0);
	}

	/**
	 * 构建对象
	 *
	 * @param sequence_id 序列号
	 */
	public SMIASQuery(int sequence_id)
	{
		super(6, sequence_id);
	}

	/**
	 * 构建对象
	 *
	 * @param packet 基础数据包对象
	 */
	public SMIASQuery(SMIASPacket packet)
	{
		// The query fields are not set here, so they stay null/0 until unpack() or direct
		// assignment fills them.
		super(packet);
	}


	public void finalize()
	{
		super.finalize();

		// Only the two string references are cleared after the superclass cleanup; query_type is a
		// primitive and keeps its value.
		query_time = null;
		query_code = null;
	}


	/** 数据有效性检查 */
	public boolean isValid()
	{
		// query_time must be exactly 8 characters: an 8-character string passes, while null or a
		// 7-character value fails.
		if ((query_time == null) || (query_time.length() != 8))
		{
			if (LogRequests.isRequested(10133099161584128L))
				SimpleLog.log(CLASS_NAME, "isValid").message("invalid query_time !").end();
			
			return false;
		}
		// Only types 0 and 1 pass; SMIASQueryType names them total and service and calls every
		// other value reserved.
		if ((query_type != 0) && (query_type != 1))
		{
			if (LogRequests.isRequested(10133099161584128L))
				SimpleLog.log(CLASS_NAME, "isValid").message("invalid query_type !").end();
			
			return false;
		}
		// A null query_code is accepted whatever the query_type; otherwise it may hold at most 10
		// characters.
		if ((query_code != null) && (query_code.length() > 10))
		{
			if (LogRequests.isRequested(10133099161584128L))
				SimpleLog.log(CLASS_NAME, "isValid").message("invalid query_code !").end();
			
			return false;
		}

		// The superclass validates its own state only after every local check has passed.
		return super.isValid();
	}

	/** 数据打包 */
	public void pack()
		throws BufferException
	{
		// This order is the wire order and must match unpack() exactly.
		addCString(query_time);
		addByte(query_type);
		addCString(query_code);
	}

	/** 数据解包 */
	public void unpack()
		throws BufferException
	{
		query_time = getCString();
		query_type = getByte();
		query_code = getCString();
	}

	//----------------------------------------------------------------------------------------------------
	public void writeExternal(ObjectOutput out)
		throws IOException
	{
		// --SMIASPacket
		super.writeExternal(out);

		// --SMIASQuery
		StreamWriter.writeExternal(out, query_time);
		// The type byte sits between the two strings, the same position readExternal reads it
		// from.
		out.writeByte(query_type);
		StreamWriter.writeExternal(out, query_code);
	}

	/**
	 * Reads in exactly the order writeExternal wrote: superclass state, time, type byte, code.
	 */
	public void readExternal(ObjectInput in)
		throws IOException
	{
		// --SMIASPacket
		super.readExternal(in);

		// --SMIASQuery
		query_time = (String)StreamReader.readExternal(in);
		query_type = in.readByte();
		query_code = (String)StreamReader.readExternal(in);
	}


	//----------------------------------------------------------------------------------------------------
	/**
	 * 把 数据包 以 可视的形式 输出至 输出流对象
	 *
	 * @param pw 输出流对象
	 */
	public void dump(PrintWriter pw)
	{
		// The whole text is built first and printed in one call; a null string appears as the word
		// null inside the quotes.
		StringBuffer buffer = new StringBuffer();
		
		buffer.append("SMIASQuery.dump : show parameters !")
		.append(Environment.LINE_SEPARATOR);
		
		buffer.append("\tquery_time = \"").append(query_time).append("\"")
		.append(Environment.LINE_SEPARATOR);
		
		// The type prints both as a number and as a name; for example, 1 prints as 1 (service).
		buffer.append("\tquery_type = ").append(query_type).append(" (")
		.append(SMIASQueryType.toString(query_type)).append(")")
		.append(Environment.LINE_SEPARATOR);
	
		buffer.append("\tquery_code = \"").append(query_code).append("\"")
		.append(Environment.LINE_SEPARATOR);
		
		pw.print(buffer.toString());
	}
}
