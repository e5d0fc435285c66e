/*
 * Carries a CMPP query response, made of the three query fields of CMPPQuery and eight counters.
 * It moves them between the wire body, Java externalization and a text dump. pack and unpack share
 * one field order, as do writeExternal and readExternal, so a field added must go into all four at
 * the same place.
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
* 规范 CMPP 包, CMPP_QUERY_RESP
*
* Body: the first three fields of CMPP_QUERY, then eight 4-byte counters (MT_TLMsg to MO_FL).
*/

public class CMPPQueryResponse extends CMPPPacket
{
	public String query_time;
	public byte query_type;
	public String query_code;
	public int MT_TLMsg;
	public int MT_TLUsr;
	public int MT_Scs;
	public int MT_WT;
	public int MT_FL;
	public int MO_Scs;
	public int MO_WT;
	public int MO_FL;

	public CMPPQueryResponse()
	{
		// 0x80000006 equals CMPPCommandID.QUERY_RESPONSE, the QUERY id with the top bit set.
		super(0x80000006, 0);
	}

	public CMPPQueryResponse(int sequence_id)
	{
		super(0x80000006, sequence_id);
	}

	public CMPPQueryResponse(CMPPPacket packet)
	{
		super(packet);
	}

	public void pack() throws BufferException
	{
		// Unlike CMPPQuery there is no reserve field; the body is 8 + 1 + 10 bytes of query fields
		// plus eight 4-byte counters, 51 bytes in all.
		addString(query_time, 8);
		addByte(query_type);
		addString(query_code, 10);
		// The counters are written as 4-byte ints in this order, MT ones before MO ones, and
		// unpack reads them back in the same order.
		addInteger(MT_TLMsg);
		addInteger(MT_TLUsr);
		addInteger(MT_Scs);
		addInteger(MT_WT);
		addInteger(MT_FL);
		addInteger(MO_Scs);
		addInteger(MO_WT);
		addInteger(MO_FL);
	}

	public void unpack() throws BufferException
	{
		query_time = getCString(8);
		query_type = getByte();
		query_code = getCString(10);
		// Each getInteger consumes the next 4 bytes, so swapping two lines here would swap two
		// counters without any error.
		MT_TLMsg = getInteger();
		MT_TLUsr = getInteger();
		MT_Scs = getInteger();
		MT_WT = getInteger();
		MT_FL = getInteger();
		MO_Scs = getInteger();
		MO_WT = getInteger();
		MO_FL = getInteger();
	}

	public void writeExternal(ObjectOutput out) throws IOException
	{
		super.writeExternal(out);
		StreamWriter.writeExternal(out, query_time);
		out.writeByte(query_type);
		StreamWriter.writeExternal(out, query_code);
		// Counters are stored with writeInt, matching the readInt sequence in readExternal.
		out.writeInt(MT_TLMsg);
		out.writeInt(MT_TLUsr);
		out.writeInt(MT_Scs);
		out.writeInt(MT_WT);
		out.writeInt(MT_FL);
		out.writeInt(MO_Scs);
		out.writeInt(MO_WT);
		out.writeInt(MO_FL);
	}

	public void readExternal(ObjectInput in) throws IOException
	{
		super.readExternal(in);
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

	public void dump(PrintWriter pw)
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append("CMPPQueryResponse.dump : show parameters !").append(Environment.LINE_SEPARATOR);
		buffer.append("\tquery_time = \"").append(query_time).append("\"").append(Environment.LINE_SEPARATOR);
		buffer.append("\tquery_type = ").append(query_type).append(" (")
		      .append(CMPPQueryType.toString(query_type)).append(")").append(Environment.LINE_SEPARATOR);
		buffer.append("\tquery_code = \"").append(query_code).append("\"").append(Environment.LINE_SEPARATOR);
		buffer.append("\tMT_TLMsg = ").append(MT_TLMsg).append(Environment.LINE_SEPARATOR);
		buffer.append("\tMT_TLUsr = ").append(MT_TLUsr).append(Environment.LINE_SEPARATOR);
		buffer.append("\tMT_Scs = ").append(MT_Scs).append(Environment.LINE_SEPARATOR);
		buffer.append("\tMT_WT = ").append(MT_WT).append(Environment.LINE_SEPARATOR);
		buffer.append("\tMT_FL = ").append(MT_FL).append(Environment.LINE_SEPARATOR);
		buffer.append("\tMO_Scs = ").append(MO_Scs).append(Environment.LINE_SEPARATOR);
		buffer.append("\tMO_WT = ").append(MO_WT).append(Environment.LINE_SEPARATOR);
		buffer.append("\tMO_FL = ").append(MO_FL).append(Environment.LINE_SEPARATOR);
		// The whole dump is built first and printed in one call.
		pw.print(buffer.toString());
	}
}
