/*
 * Writes files, raw bytes, text and tagged values to output streams and byte buffers. saveObject
 * turns a value into a one-byte tag followed by its payload, in a byte-array form and a ByteBuffer
 * form, and writeObject and writeExternal put the record's int length in front of it.
 * StreamReader.loadObject, readObject and readExternal read that layout back. writeLine ends each
 * line with CR LF, and writeMultiline folds long text into such lines.
 */
package com.zalrelia;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.Externalizable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Serializable;
import java.nio.ByteBuffer;

public class StreamWriter
{
	/**
	 * Creates or truncates the file and writes all bytes; the stream is closed even if the write
	 * fails.
	 */
	public static void writeFile(File file, byte[] bytes) throws IOException
	{
		FileOutputStream fos = new FileOutputStream(file);
		try
		{
			fos.write(bytes);
		}
		finally
		{
			fos.close();
		}
	}
	
	/**
	 * Copies the file to os in reads of at most chunkSize bytes; os is neither flushed nor closed
	 * here.
	 */
	public static void writeFull(OutputStream os, File file, int chunkSize) throws IOException
	{
		byte[] buffer = new byte[chunkSize];
		FileInputStream fis = new FileInputStream(file);
		BufferedInputStream bis = new BufferedInputStream(fis);
		int length;
		try
		{
			while((length = bis.read(buffer)) > 0)
			{
				os.write(buffer, 0, length);
			}
		}
		finally
		{
			bis.close();
			fis.close();
		}
	}
	
	public static void writeBytes(OutputStream os, byte[] bytes) throws IOException
	{
		os.write(bytes);
	}
	
	/**
	 * PrintWriter encodes with the platform default charset; closing it flushes the text into baos
	 * before the bytes are taken.
	 */
	public static void writeString(OutputStream os, String data) throws IOException
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		PrintWriter pw = new PrintWriter(baos);
		pw.print(data);
		pw.close();
		baos.close();
		os.write(baos.toByteArray());
	}
	
	public static void writeString(OutputStream os, String data, String charsetName) throws IOException
	{
		os.write(data.getBytes(charsetName));
	}
	
	/**
	 * The line always ends with CR LF whatever the platform separator is, which
	 * StreamReader.readLine accepts as a terminator.
	 */
	public static void writeLine(OutputStream os, String line) throws IOException
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		PrintWriter pw = new PrintWriter(baos);
		pw.print(line);
		pw.print("\r\n");
		pw.close();
		baos.close();
		os.write(baos.toByteArray());
	}
	
	public static void writeMultiline(OutputStream os, String multiline) throws IOException
	{
		// folds into lines of 76 chars, continuation lines start with a tab
		int mode = 0;
		while(multiline.length() > 76)
		{
			writeLine(os, new StringBuffer().append(((mode & 0x01) == 0 ? "" : "\t")).append(multiline.substring(0, 76)).toString());
			// Both bits are set after the first fold: 0x01 tabs each later folded piece and 0x10
			// tabs the final piece, so only the first line lacks a tab. For 180 characters the
			// lines are 76 characters, a tab plus 76, and a tab plus 28; text of 76 characters or
			// fewer is one line with no tab.
			mode |= 0x11;
			multiline = multiline.substring(76);
		}
		writeLine(os, new StringBuffer().append(((mode & 0x10) == 0 ? "" : "\t")).append(multiline).toString());
	}
	
	/**
	 * saveObject either throws or returns at least its tag byte, so the length written is positive
	 * and passes StreamReader.readObject's check; the record follows the int directly.
	 */
	public static void writeObject(DataOutputStream dos, Object object) throws IOException
	{
		byte[] bytes = saveObject(object);
		int length = bytes != null ? bytes.length : 0;
		dos.writeInt(length);
		if (length > 0)
		{
			dos.write(bytes);
		}
	}
	
	/**
	 * Same framing as writeObject, written to an ObjectOutput; StreamReader.readExternal reads it
	 * back.
	 */
	public static void writeExternal(ObjectOutput out, Object object) throws IOException
	{
		byte[] bytes = saveObject(object);
		int length = bytes != null ? bytes.length : 0;
		out.writeInt(length);
		if (length > 0)
		{
			out.write(bytes);
		}
	}
	
	/**
	 * Each branch writes a tag byte and then the value, with a four-byte length first for
	 * variable-size payloads; tags must stay in step with StreamReader.loadObject. Strings and
	 * file paths use the platform default charset, and a File is stored as its absolute path.
	 */
	public static byte[] saveObject(Object object) throws IOException
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		if (object == null)
		{
			dos.writeByte(0);
		}
		else if (object instanceof byte[])
		{
			byte[] bytes = (byte[]) object;
			dos.writeByte(3);
			dos.writeInt(bytes.length);
			dos.write(bytes);
		}
		else if (object instanceof String)
		{
			byte[] bytes = ((String) object).getBytes();
			dos.writeByte(10);
			dos.writeInt(bytes.length);
			dos.write(bytes);
		}
		else if (object instanceof File)
		{
			byte[] bytes = ((File) object).getAbsolutePath().getBytes();
			dos.writeByte(19);
			dos.writeInt(bytes.length);
			dos.write(bytes);
		}
		else if (object instanceof Byte)
		{
			dos.writeByte(2);
			dos.writeByte(((Byte) object).byteValue());
		}
		else if (object instanceof Boolean)
		{
			dos.writeByte(1);
			dos.writeBoolean(((Boolean) object).booleanValue());
		}
		else if (object instanceof Character)
		{
			dos.writeByte(5);
			dos.writeChar(((Character) object).charValue());
		}
		else if (object instanceof Short)
		{
			dos.writeByte(4);
			dos.writeShort(((Short) object).shortValue());
		}
		else if (object instanceof Integer)
		{
			// write(6) writes the single low byte, the same as writeByte(6) would.
			dos.write(6);
			dos.writeInt(((Integer) object).intValue());
		}
		else if (object instanceof Long)
		{
			dos.writeByte(7);
			dos.writeLong(((Long) object).longValue());
		}
		else if (object instanceof Float)
		{
			dos.writeByte(8);
			dos.writeFloat(((Float) object).floatValue());
		}
		else if (object instanceof Double)
		{
			dos.writeByte(9);
			dos.writeDouble(((Double) object).doubleValue());
		}
		else if (object instanceof Externalizable)
		{
			// Externalizable must be tested before Serializable, which it extends, or such objects
			// would be stored under tag 17. The class name goes first so the reader can create the
			// instance before calling readExternal.
			ByteArrayOutputStream nestedBaos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(nestedBaos);
			oos.writeUTF(object.getClass().getName());
			((Externalizable) object).writeExternal(oos);
			oos.close();
			nestedBaos.close();
			byte[] bytes = nestedBaos.toByteArray();
			dos.writeByte(18);
			dos.writeInt(bytes.length);
			dos.write(bytes);
		}
		else if (object instanceof Serializable)
		{
			// Any other Serializable value goes through standard Java serialization under tag 17.
			ByteArrayOutputStream nestedBaos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(nestedBaos);
			oos.writeObject(object);
			oos.close();
			nestedBaos.close();
			byte[] bytes = nestedBaos.toByteArray();
			dos.writeByte(17);
			dos.writeInt(bytes.length);
			dos.write(bytes);
		}
		else
		{
			// Reached for values that are none of the listed types and not Serializable.
			throw new IOException(new StringBuffer().append("class(").append(object.getClass().getName()).append(") not supported").toString());
		}
		dos.close();
		baos.close();
		return baos.toByteArray();
	}
	
	/**
	 * Writes the same tagged layout at the buffer's current position and advances it, with no
	 * length prefix for the whole record. Multi-byte values follow the buffer's byte order; too
	 * little room raises BufferOverflowException, possibly after part of the record was written.
	 */
	public static void saveObject(Object object, ByteBuffer buffer) throws IOException
	{
		if (object == null)
		{
			buffer.put((byte) 0);
		}
		else if (object instanceof byte[])
		{
			byte[] bytes = (byte[]) object;
			buffer.put((byte) 3);
			buffer.putInt(bytes.length);
			buffer.put(bytes);
		}
		else if (object instanceof String)
		{
			byte[] bytes = ((String) object).getBytes();
			buffer.put((byte) 10);
			buffer.putInt(bytes.length);
			buffer.put(bytes);
		}
		else if (object instanceof File)
		{
			byte[] bytes = ((File) object).getAbsolutePath().getBytes();
			buffer.put((byte) 19);
			buffer.putInt(bytes.length);
			buffer.put(bytes);
		}
		else if (object instanceof Byte)
		{
			buffer.put((byte) 2);
			buffer.put(((Byte) object).byteValue());
		}
		else if (object instanceof Boolean)
		{
			buffer.put((byte) 1);
			// Stored as 1 or 0; the reader treats any non-zero byte as true.
			buffer.put(((Boolean) object).booleanValue() ? (byte) 1 : (byte) 0);
		}
		else if (object instanceof Character)
		{
			buffer.put((byte) 5);
			buffer.putChar(((Character) object).charValue());
		}
		else if (object instanceof Short)
		{
			buffer.put((byte) 4);
			buffer.putShort(((Short) object).shortValue());
		}
		else if (object instanceof Integer)
		{
			buffer.put((byte) 6);
			buffer.putInt(((Integer) object).intValue());
		}
		else if (object instanceof Long)
		{
			buffer.put((byte) 7);
			buffer.putLong(((Long) object).longValue());
		}
		else if (object instanceof Float)
		{
			buffer.put((byte) 8);
			buffer.putFloat(((Float) object).floatValue());
		}
		else if (object instanceof Double)
		{
			buffer.put((byte) 9);
			buffer.putDouble(((Double) object).doubleValue());
		}
		else if (object instanceof Externalizable)
		{
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			oos.writeUTF(object.getClass().getName());
			((Externalizable) object).writeExternal(oos);
			oos.close();
			baos.close();
			byte[] bytes = baos.toByteArray();
			buffer.put((byte) 18);
			buffer.putInt(bytes.length);
			buffer.put(bytes);
		}
		else if (object instanceof Serializable)
		{
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			oos.writeObject(object);
			oos.close();
			baos.close();
			byte[] bytes = baos.toByteArray();
			buffer.put((byte) 17);
			buffer.putInt(bytes.length);
			buffer.put(bytes);
		}
		else
		{
			throw new IOException(new StringBuffer().append("class(").append(object.getClass().getName()).append(") not supported").toString());
		}
	}
}
