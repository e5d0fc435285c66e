/*
 * Static helpers that pull data out of files, URLs and input streams: whole contents, fixed counts
 * of bytes, lines, zero-terminated or delimited runs, chunked bodies and tagged values. The line
 * and chunk readers build on one another: readChunked takes size lines from readLine and data from
 * the offset form of readBytes, and readMultiline joins readLine results. loadObject decodes the
 * tag-plus-payload records that StreamWriter.saveObject produces. readObject and readExternal
 * first strip the int length prefix that StreamWriter.writeObject and writeExternal put in front
 * of such a record. None of the stream methods close a stream passed in by the caller.
 */
package com.zalrelia;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.Externalizable;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;

public class StreamReader
{
	/**
	 * Rejects the file by its byte length before opening it, and decodes characters with
	 * FileReader's platform default charset. Each line read is followed by
	 * Environment.LINE_SEPARATOR whatever terminator the file had, so "a\r\nb" comes back as "a",
	 * separator, "b", separator.
	 */
	public static String readFullText(File file, int maxLength) throws IOException
	{
		long len = file.length();
		if (len > maxLength)
		{
			throw new IOException(new StringBuffer().append("file is too large(").append(len).append(")").toString());
		}
		StringBuffer sBuffer = new StringBuffer();
		FileReader fr = new FileReader(file);
		BufferedReader br = new BufferedReader(fr);
		String str;
		try
		{
			while((str = br.readLine()) != null)
			{
				sBuffer.append(str).append(Environment.LINE_SEPARATOR);
			}
		}
		finally
		{
			br.close();
			fr.close();
		}
		return sBuffer.toString();
	}
	
	public static byte[] readFullBytes(File file, int maxLength) throws IOException
	{
		long len = file.length();
		if (len > maxLength)
		{
			throw new IOException(new StringBuffer().append("file is too large(").append(len).append(")").toString());
		}
		// Because len was checked against the int maxLength, this cast cannot overflow; readFully
		// throws EOFException if the file turns out shorter than len.
		byte[] bytes = new byte[(int) len];
		RandomAccessFile raf = new RandomAccessFile(file, "r");
		try
		{
			raf.readFully(bytes);
		}
		finally
		{
			raf.close();
		}
		return bytes;
	}
	
	/**
	 * Copies one byte per read() call until end of stream; the stream is left open.
	 */
	public static byte[] readFull(InputStream is) throws IOException
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int d;
		while((d = is.read()) != -1)
		{
			baos.write(d);
		}
		baos.close();
		return baos.toByteArray();
	}
	
	/**
	 * Fills every slot of buffer or throws, so a normal return never leaves the buffer partly
	 * filled.
	 */
	public static void readFull(InputStream is, byte[] buffer) throws IOException
	{
		int d;
		for (int i=0; i<buffer.length; i++)
		{
			if ((d = is.read()) == -1)
			{
				throw new IOException("unexpected end of stream");
			}
			buffer[i] = (byte) d;
		}
	}
	
	/**
	 * Like the form above, but fills buffer[offset] through buffer[offset + length - 1]; a length
	 * of zero reads nothing.
	 */
	public static void readFull(InputStream is, byte[] buffer, int offset, int length) throws IOException
	{
		int d;
		for (int i=0; i<length; i++)
		{
			if ((d = is.read()) == -1)
			{
				throw new IOException("unexpected end of stream");
			}
			buffer[i+offset] = (byte) d;
		}
	}
	
	/**
	 * The URL must open an HttpURLConnection, or the cast throws ClassCastException. Any status
	 * other than 200 is printed and yields null rather than an exception, and the finally block
	 * still disconnects on that early return.
	 */
	public static byte[] readFull(URL url) throws IOException
	{
		HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
		try
		{
			urlConnection.connect();
			if (urlConnection.getResponseCode() != HttpURLConnection.HTTP_OK)
			{
				System.out.println(new StringBuffer().append("StreamReader.readFull(").append(url.toString()).append(") : ").append("invalid response(").append(urlConnection.getResponseCode()).append(") !").toString());
				return null;
			}
			InputStream is = urlConnection.getInputStream();
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			try
			{
				int d;
				while((d = is.read()) != -1)
				{
					baos.write(d);
				}
			}
			finally
			{
				is.close();
			}
			baos.close();
			return baos.toByteArray();
		}
		finally
		{
			urlConnection.disconnect();
		}
	}
	
	/**
	 * read may return fewer bytes than asked, so the loop asks again for the rest at pos; with
	 * length 10 and a first read of 4 bytes, the next call asks for 6 at offset 4. End of stream
	 * before length bytes throws.
	 */
	public static byte[] readBytes(InputStream is, int length) throws IOException
	{
		byte[] bytes = new byte[length];
		int pos = 0;
		int count;
		while(pos < length)
		{
			count = is.read(bytes, pos, length - pos);
			if (count < 0)
			{
				throw new IOException("unexpected end of stream");
			}
			pos += count;
		}
		return bytes;
	}
	
	/**
	 * A negative length means fill up to the whole buffer but stop once available() reports
	 * nothing; a non-negative length keeps reading until that many bytes arrive. In both modes end
	 * of stream ends the loop without an exception, so the returned count may be smaller than
	 * asked.
	 */
	public static int readBytes(InputStream is, byte[] buffer, int length) throws IOException
	{
		int len = (len = length) >= 0 ? len : buffer.length;
		int pos = 0;
		int count;
		while(pos < len)
		{
			if (length < 0 && is.available() <= 0)
			{
				break;
			}
			count = is.read(buffer, pos, len - pos);
			if (count < 0)
			{
				break;
			}
			pos += count;
		}
		return pos;
	}
	
	/**
	 * Same rules as the form above, counted from offset: with a negative length the limit is
	 * buffer.length - offset, e.g. 8 - 3 = 5 bytes. The result is the count read, not an end
	 * position.
	 */
	public static int readBytes(InputStream is, byte[] buffer, int offset, int length) throws IOException
	{
		int len = length >= 0 ? length : buffer.length - offset;
		int pos = 0;
		int count;
		while(pos < len)
		{
			if (length < 0 && is.available() <= 0)
			{
				break;
			}
			count = is.read(buffer, pos + offset, len - pos);
			if (count < 0)
			{
				break;
			}
			pos += count;
		}
		return pos;
	}
	
	/**
	 * Returns the bytes before the first breaker and consumes the breaker itself; if the stream
	 * ends first, the bytes gathered so far are dropped and null is returned.
	 */
	public static byte[] readBytes(InputStream is, byte breaker) throws IOException
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int d;
		while(true)
		{
			if ((d = is.read()) == -1)
			{
				baos.close();
				return null;
			}
			else if (d == (int) breaker)
			{
				break;
			}
			baos.write(d);
		}
		baos.close();
		return baos.toByteArray();
	}
	
	/**
	 * Each non-empty line gives a chunk size from Hex.parseInteger, and that many bytes are
	 * appended at total; empty lines, such as the line break after a chunk's data, are skipped. A
	 * size of zero or less, or end of stream, ends the loop, so "5\r\nhello\r\n0\r\n" stores 5
	 * bytes, skips the empty line and stops at "0".
	 */
	public static int readChunked(InputStream is, byte[] buffer) throws IOException
	{
		int length;
		int total = 0;
		String line;
		while(true)
		{
			if ((line = readLine(is)) == null)
			{
				break;
			}
			if (line.length() <= 0)
			{
				continue;
			}
			if ((length = Hex.parseInteger(line.trim())) <= 0)
			{
				break;
			}
			// Checked against the space left after total, so a chunk that would run past the
			// buffer's end throws before any of its bytes are read.
			if (length > buffer.length - total)
			{
				throw new IOException(new StringBuffer().append("length(").append(length).append(") exceeds size(").append(buffer.length).append(") of buffer").toString());
			}
			// readBytes returns the count actually read, which is short if the stream ends
			// mid-chunk, so total stays the number of bytes stored.
			total += readBytes(is, buffer, total, length);
		}
		return total;
	}
	
	/**
	 * Reads exactly length bytes, throwing if the stream ends first; zero or negative length gives
	 * an empty string. toString decodes with the platform default charset.
	 */
	public static String readString(InputStream is, int length) throws IOException
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int d, len = length;
		while(len-- > 0)
		{
			if ((d = is.read()) == -1)
			{
				throw new IOException("unexpected end of stream");
			}
			baos.write(d);
		}
		baos.close();
		return baos.toString();
	}
	
	/**
	 * A line ends at LF or at CR followed by LF, and neither is kept; a CR followed by another
	 * byte is kept along with it, so bytes 'a', CR, 'b', LF give "a", CR, "b". End of stream
	 * returns null even after bytes were collected, so a last line without a terminator is not
	 * returned.
	 */
	public static String readLine(InputStream is) throws IOException
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int d;
		while(true)
		{
			if ((d = is.read()) == -1)
			{
				baos.close();
				return null;
			}
			else if (d == 10)
			{
				break;
			}
			else if (d == 13)
			{
				if ((d = is.read()) == 10)
				{
					break;
				}
				baos.write(13);
			}
			baos.write(d);
		}
		baos.close();
		return baos.toString();
	}
	
	/**
	 * Collects bytes up to a zero byte, which is consumed but not returned; null if the stream
	 * ends first.
	 */
	public static String readCString(InputStream is) throws IOException
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int d;
		while(true)
		{
			if ((d = is.read()) == -1)
			{
				baos.close();
				return null;
			}
			else if (d == 0)
			{
				break;
			}
			baos.write(d);
		}
		baos.close();
		return baos.toString();
	}
	
	/**
	 * The stream must support mark and reset, since one byte is peeked after each line. A
	 * continuation line's leading tab or space is consumed and replaced by a single space, so
	 * "Subject: a\r\n\tb\r\n" gives "Subject: a b"; an empty or null first line is returned
	 * without peeking.
	 */
	public static String readMultiline(InputStream is) throws IOException
	{
		String line = readLine(is);
		if (line != null && line.length() > 0)
		{
			// continuation lines start with a tab or a space
			while(true)
			{
				is.mark(1);
				int d = is.read();
				if (d != 9 && d != 32)
				{
					is.reset();
					break;
				}
				line = new StringBuffer().append(line).append(" ").append(readLine(is)).toString();
			}
		}
		return line;
	}
	
	/**
	 * Returns the bytes before the first occurrence of the pattern and leaves the stream reset to
	 * the start of that occurrence, so the pattern itself is still unread; null if the stream ends
	 * first. Needs mark and reset support: pattern CR LF CR LF on "ab" CR LF CR LF "X" returns
	 * "ab" with the stream at the first CR.
	 */
	public static byte[] readBytes(InputStream is, byte[] bytes) throws IOException
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int d;
		int pos = 0;
		while(pos < bytes.length)
		{
			// A mark is set before each byte that could start a match, with room for the whole
			// pattern, so a partial match can be rewound.
			if (pos == 0)
			{
				is.mark(bytes.length + 1);
			}
			if ((d = is.read()) == -1)
			{
				baos.close();
				return null;
			}
			if (bytes[pos] == (byte) d)
			{
				pos++;
				continue;
			}
			// Rewinding and emitting only the first byte of the failed partial match lets a match
			// beginning inside those bytes still be found; pattern "ab" on "aab" emits the first
			// 'a' and then matches at the second.
			if (pos > 0)
			{
				is.reset();
				baos.write(is.read());
				pos = 0;
				continue;
			}
			baos.write(d);
			pos = 0;
		}
		// Rewinds to the mark set before the pattern's first byte, which leaves the pattern in the
		// stream.
		is.reset();
		baos.close();
		return baos.toByteArray();
	}
	

	/**
	 * Reads the int length prefix written by StreamWriter.writeObject, then exactly that many
	 * bytes for loadObject; a length of zero or less is rejected, and a short stream makes
	 * readFully throw EOFException.
	 */
	public static Object readObject(DataInputStream dis) throws IOException
	{
		int length = dis.readInt();
		if (length <= 0)
		{
			throw new IOException(new StringBuffer().append("invalid length(").append(length).append(")").toString());
		}
		byte[] bytes = new byte[length];
		dis.readFully(bytes);
		return loadObject(bytes);
	}
	
	/**
	 * Same framing as readObject, read through an ObjectInput to match StreamWriter.writeExternal.
	 */
	public static Object readExternal(ObjectInput in) throws IOException
	{
		int length = in.readInt();
		if (length <= 0)
		{
			throw new IOException(new StringBuffer().append("invalid length(").append(length).append(")").toString());
		}
		byte[] bytes = new byte[length];
		in.readFully(bytes);
		return loadObject(bytes);
	}
	
	/**
	 * The first byte is an unsigned tag set by StreamWriter.saveObject and selects how the rest is
	 * read; multi-byte numbers are big-endian as DataInputStream reads them. Strings and file
	 * paths are decoded with the platform default charset, like the getBytes calls that wrote
	 * them; tag 0 yields null and an unknown tag throws.
	 */
	public static Object loadObject(byte[] bytes) throws IOException
	{
		Object object = null;
		ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
		DataInputStream dis = new DataInputStream(bais);
		int type = dis.readUnsignedByte();
		if (type == 0)
		{
			// null value
		}
		else if (type == 10)
		{
			int length = dis.readInt();
			bytes = new byte[length];
			dis.readFully(bytes);
			object = new String(bytes);
		}
		else if (type == 19)
		{
			int length = dis.readInt();
			bytes = new byte[length];
			dis.readFully(bytes);
			object = new File(new String(bytes));
		}
		else if (type == 3)
		{
			int length = dis.readInt();
			bytes = new byte[length];
			dis.readFully(bytes);
			object = bytes;
		}
		else if (type == 2)
		{
			object = new Byte(dis.readByte());
		}
		else if (type == 1)
		{
			object = dis.readBoolean() ? Boolean.TRUE : Boolean.FALSE;
		}
		else if (type == 5)
		{
			object = new Character(dis.readChar());
		}
		else if (type == 4)
		{
			object = new Short(dis.readShort());
		}
		else if (type == 6)
		{
			object = new Integer(dis.readInt());
		}
		else if (type == 7)
		{
			object = new Long(dis.readLong());
		}
		else if (type == 8)
		{
			object = new Float(dis.readFloat());
		}
		else if (type == 9)
		{
			object = new Double(dis.readDouble());
		}
		else if (type == 18)
		{
			int length = dis.readInt();
			bytes = new byte[length];
			dis.readFully(bytes);
			ByteArrayInputStream nestedBais = new ByteArrayInputStream(bytes);
			ObjectInputStream ois = new ObjectInputStream(nestedBais);
			String name = ois.readUTF();
			try
			{
				// Tag 18 holds the class name followed by the object's own readExternal data; the
				// class needs an accessible no-argument constructor, and any failure here,
				// including a class that is not Externalizable, becomes an IOException naming the
				// class.
				Class classValue = Class.forName(name);
				object = classValue.newInstance();
				((Externalizable) object).readExternal(ois);
			}
			catch(Exception e)
			{
				throw new IOException(new StringBuffer().append("fail to read object(").append(name).append(")").toString());
			}
			ois.close();
			nestedBais.close();
		}
		else if (type == 17)
		{
			int length = dis.readInt();
			bytes = new byte[length];
			dis.readFully(bytes);
			ByteArrayInputStream nestedBais = new ByteArrayInputStream(bytes);
			ObjectInputStream ois = new ObjectInputStream(nestedBais);
			try
			{
				// Tag 17 holds ordinary Java serialization output; ClassNotFoundException or any
				// other failure is rethrown as an IOException without its cause.
				object = ois.readObject();
			}
			catch(Exception e)
			{
				throw new IOException("fail to read object");
			}
			ois.close();
			nestedBais.close();
		}
		else
		{
			throw new IOException(new StringBuffer().append("type(").append(type).append(") not supported").toString());
		}
		dis.close();
		bais.close();
		return object;
	}
	
	/**
	 * Reads the same tagged format from the buffer's current position and advances it. Multi-byte
	 * values follow the buffer's byte order, which matches the writer while both keep the default
	 * big-endian order; a buffer that ends early raises BufferUnderflowException.
	 */
	public static Object loadObject(ByteBuffer buffer) throws IOException
	{
		Object object = null;
		// Masking gives a tag from 0 to 255, as readUnsignedByte does in the other form.
		int type = buffer.get() & 0xff;
		if (type == 0)
		{
			// null value
		}
		else if (type == 10)
		{
			int length = buffer.getInt();
			byte[] bytes = new byte[length];
			buffer.get(bytes);
			object = new String(bytes);
		}
		else if (type == 19)
		{
			int length = buffer.getInt();
			byte[] bytes = new byte[length];
			buffer.get(bytes);
			object = new File(new String(bytes));
		}
		else if (type == 3)
		{
			int length = buffer.getInt();
			byte[] bytes = new byte[length];
			buffer.get(bytes);
			object = bytes;
		}
		else if (type == 2)
		{
			object = new Byte(buffer.get());
		}
		else if (type == 1)
		{
			// Any non-zero byte counts as true, the same rule DataInputStream.readBoolean uses.
			object = buffer.get() != 0 ? Boolean.TRUE : Boolean.FALSE;
		}
		else if (type == 5)
		{
			object = new Character(buffer.getChar());
		}
		else if (type == 4)
		{
			object = new Short(buffer.getShort());
		}
		else if (type == 6)
		{
			object = new Integer(buffer.getInt());
		}
		else if (type == 7)
		{
			object = new Long(buffer.getLong());
		}
		else if (type == 8)
		{
			object = new Float(buffer.getFloat());
		}
		else if (type == 9)
		{
			object = new Double(buffer.getDouble());
		}
		else if (type == 18)
		{
			int length = buffer.getInt();
			byte[] bytes = new byte[length];
			buffer.get(bytes);
			ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
			ObjectInputStream ois = new ObjectInputStream(bais);
			String name = ois.readUTF();
			try
			{
				Class classValue = Class.forName(name);
				object = classValue.newInstance();
				((Externalizable) object).readExternal(ois);
			}
			catch(Exception e)
			{
				throw new IOException(new StringBuffer().append("fail to read object(").append(name).append(")").toString());
			}
			ois.close();
			bais.close();
		}
		else if (type == 17)
		{
			int length = buffer.getInt();
			byte[] bytes = new byte[length];
			buffer.get(bytes);
			ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
			ObjectInputStream ois = new ObjectInputStream(bais);
			try
			{
				object = ois.readObject();
			}
			catch(Exception e)
			{
				throw new IOException("fail to read object");
			}
			ois.close();
			bais.close();
		}
		else
		{
			throw new IOException(new StringBuffer().append("type(").append(type).append(") not supported").toString());
		}
		return object;
	}
}
