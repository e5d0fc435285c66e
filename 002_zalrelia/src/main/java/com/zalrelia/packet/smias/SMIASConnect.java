/*
 * Models the login request, command id 0x00000001, whose body holds a source address, an
 * authenticator, a bind type, a version byte and a timestamp. isValid requires the authenticator
 * to be exactly 16 bytes, the count unpack always reads, so a packed packet lines up with the
 * fixed-size read. The five fields take the same order through pack/unpack for the wire and
 * through writeExternal/readExternal for Java serialization. In the serialized form they follow
 * the base class's own data.
 */
package com.zalrelia.packet.smias;

import com.zalrelia.Environment;
import com.zalrelia.Hex;
import com.zalrelia.IntegerTimestamp;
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
 * SMIAS 连接请求包
 */
public class SMIASConnect extends SMIASPacket
{
	// Types

	private static final String CLASS_NAME = "SMIASConnect";

	// 参数列表

	public String source_addr;

	public byte[] authenticator_sp;

	public byte bind_type;

	/**
	 * Defaults to 0x12 for packets built here; unpack and readExternal overwrite it with the
	 * received value.
	 */
	public byte version = 0x12;

	public int timestamp;


	public SMIASConnect()
	{
		super(0x00000001, 0);
	}


	public SMIASConnect(int sequence_id)
	{
		super(0x00000001, sequence_id);
	}


	public SMIASConnect(SMIASPacket packet)
	{
		super(packet);
	}


	/**
	 * Drops the string and array references after the base finalize has run; the primitive fields
	 * are left as they are.
	 */
	public void finalize()
	{
		super.finalize();

		source_addr = null;
		authenticator_sp = null;
	}


	// 实作 SimplePacket 的抽象函数

	public boolean isValid()
	{
		// A null address passes; one of 7 or more characters fails, so "123456" is accepted and
		// "1234567" rejected.
		if (null != source_addr && source_addr.length() > 6)
		{
			if (LogRequests.isRequested(10133099161583618L))
			{
				SimpleLog.log(CLASS_NAME, "isValid").
						message("invalid source_addr length !").end();
			}

			return false;
		}

		// Null, or any length other than 16, fails, matching the fixed 16-byte read in unpack.
		if (null == authenticator_sp || authenticator_sp.length != 16)
		{
			if (LogRequests.isRequested(10133099161583618L))
			{
				SimpleLog.log(CLASS_NAME, "isValid").
						message("invalid authenticator_sp length !").end();
			}

			return false;
		}

		// The base check on the command id runs only after both body checks pass.
		return super.isValid();
	}


	public void pack() throws BufferException
	{
		// This order sets the wire layout: a C string, the raw authenticator bytes, bind type,
		// version, then a four-byte timestamp. unpack reads the fields back in the same order.
		addCString(source_addr);

		addBytes(authenticator_sp);

		addByte(bind_type);
		addByte(version);
		addInteger(timestamp);
	}


	public void unpack() throws BufferException
	{
		source_addr = getCString();

		authenticator_sp = getBytes(16);

		bind_type = getByte();
		version = getByte();
		timestamp = getInteger();
	}


	// 可序列化接口函数

	public void writeExternal(ObjectOutput out) throws IOException
	{
		super.writeExternal(out);  // 调用父类序列化接口函数

		StreamWriter.writeExternal(out, source_addr);
		StreamWriter.writeExternal(out, authenticator_sp);
		out.writeByte(bind_type);
		out.writeByte(version);
		out.writeInt(timestamp);
	}


	public void readExternal(ObjectInput in) throws IOException
	{
		super.readExternal(in);

		// The casts match the types that writeExternal passed to StreamWriter for these two
		// fields.
		source_addr = (String) StreamReader.readExternal(in);
		authenticator_sp = (byte[]) StreamReader.readExternal(in);
		bind_type = in.readByte();
		version = in.readByte();
		timestamp = in.readInt();
	}


	// Public Function

	public void dump(PrintWriter pw)
	{
		StringBuffer buffer = new StringBuffer();

		buffer.append("SMIASConnect.dump : show parameters !")
				.append(Environment.LINE_SEPARATOR);

		buffer.append("\tsource_addr = \"").append(source_addr).append("\"")
				.append(Environment.LINE_SEPARATOR);

		buffer.append("\tauthenticator_sp = 0x").append(Hex.toString(authenticator_sp))
				.append(Environment.LINE_SEPARATOR);

		buffer.append("\tbind_type = ").append(bind_type).append(" (")
				.append(SMIASBindType.toString(bind_type)).append(")")
				.append(Environment.LINE_SEPARATOR);

		buffer.append("\tversion = 0x").append(Hex.toString(version))
				.append(Environment.LINE_SEPARATOR);

		buffer.append("\ttimestamp = 0x").append(Hex.toString(timestamp))
				.append(" (").append(IntegerTimestamp.getStandardFormat(timestamp))
				.append(")").append(Environment.LINE_SEPARATOR);

		pw.print(buffer.toString());
	}
}
