/*
 * Holds the fields of a CMPP query request and moves them between the wire body, Java
 * externalization and a readable dump. pack and unpack walk the fields in the same order, and so
 * do writeExternal and readExternal.
 */
package com.zalrelia.packet.cmpp;

import com.zalrelia.Environment;
import com.zalrelia.StreamReader;
import com.zalrelia.StreamWriter;
import com.zalrelia.packet.BufferException;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.PrintWriter;

/**
* 规范 CMPP 包, CMPP_QUERY
*
* Body: 8-character query_time (YYYYMMDD), 1-byte query_type, 10-byte query_code, 8-byte reserve.
*/

public class CMPPQuery extends CMPPPacket
{
	public String query_time;
	public byte query_type;
	public String query_code;
	public String reserve;

	public CMPPQuery()
	{
		// 6 is the QUERY command id; the sequence id starts at 0 unless one is given.
		super(6, 0);
	}

	public CMPPQuery(int sequence_id)
	{
		super(6, sequence_id);
	}

	public CMPPQuery(CMPPPacket packet)
	{
		super(packet);
	}

	public void pack() throws BufferException
	{
		// The order of these calls is the wire layout; the widths 8, 1, 10 and 8 make the 27-byte
		// body.
		addString(query_time, 8);
		addByte(query_type);
		addString(query_code, 10);
		addString(reserve, 8);
	}

	public void unpack() throws BufferException
	{
		// Reads back in the same order and widths as pack, taking each string from its fixed-width
		// field.
		query_time = getCString(8);
		query_type = getByte();
		query_code = getCString(10);
		reserve = getCString(8);
	}

	public void writeExternal(ObjectOutput out) throws IOException
	{
		// The base packet's state is written first, and readExternal reads it first too.
		super.writeExternal(out);
		StreamWriter.writeExternal(out, query_time);
		out.writeByte(query_type);
		StreamWriter.writeExternal(out, query_code);
		StreamWriter.writeExternal(out, reserve);
	}

	public void readExternal(ObjectInput in) throws IOException
	{
		super.readExternal(in);
		query_time = (String)StreamReader.readExternal(in);
		query_type = in.readByte();
		query_code = (String)StreamReader.readExternal(in);
		reserve = (String)StreamReader.readExternal(in);
	}

	public void dump(PrintWriter pw)
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append("CMPPQuery.dump : show parameters !").append(Environment.LINE_SEPARATOR);
		buffer.append("\tquery_time = \"").append(query_time).append("\"").append(Environment.LINE_SEPARATOR);
		// The type prints both as its number and as the name CMPPQueryType gives it.
		buffer.append("\tquery_type = ").append(query_type).append(" (")
		      .append(CMPPQueryType.toString(query_type)).append(")").append(Environment.LINE_SEPARATOR);
		buffer.append("\tquery_code = \"").append(query_code).append("\"").append(Environment.LINE_SEPARATOR);
		buffer.append("\treserve = \"").append(reserve).append("\"").append(Environment.LINE_SEPARATOR);
		pw.print(buffer.toString());
	}
}
