/*
 * Wraps one value that may be null, a byte array, a String, a File or any other object, and
 * answers questions about it by branching on its runtime type. getSize, getBytes and getString
 * give a size or the contents, reading a File from disk through StreamReader on each call.
 * Serialization hands the value to StreamWriter.writeExternal and rebuilds it with
 * StreamReader.readExternal. toString and dump print shortened previews of the value.
 */
package com.zalrelia;

import java.io.Externalizable;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.PrintWriter;

/**
 * Reference of data.<p>
 *
 * Type of data referenced : null, byte[], String and File.<br>
 * 1. Set byte array of data.<br>
 * 2. Set String of data.<br>
 * 3. Set File of data.<br>
 */

public class DataReference implements Externalizable
{
	/**
	 * Holds the single referenced value, which can be null; every accessor below branches on its
	 * runtime type.
	 */
	private Object value;

	// ============================================================================================================

	public DataReference()
	{
		// Starting with null keeps a public no-argument constructor, which Externalizable needs to
		// create the object before readExternal fills in the value.
		this(null);
	}

	public DataReference(Object value)
	{
		this.value = value;
	}

	public void finalize()
	{
		this.value = null;
	}

	// ============================================================================================================

	public Object getValue()
	{
		return this.value;
	}

	public void setValue(Object value)
	{
		this.value = value;
	}

	public int getSize()
	{
		if (value instanceof byte[])
		{
			return ((byte[])value).length;
		}

		if (value instanceof String)
		{
			return ((String)value).length();
		}

		if (value instanceof File)
		{
			// The file's length is read from disk on each call, and the cast turns the long length
			// into an int.
			return (int)((File)value).length();
		}

		// Null and unsupported types report -1, so a result of 0 means an empty value, not a
		// missing one.
		return -1;
	}

	/**
	 * Get bytes of value.
	 *
	 * @return Null if value is not byte[], String, File, else bytes.
	 */

	public byte[] getBytes()
	{
		byte array[] = null;

		if (value instanceof byte[])
		{
			// The held array itself is returned, not a copy, so writes by the caller change this
			// reference's data.
			array = (byte[])value;
		}
		else if (value instanceof String)
		{
			// Strings are encoded with the platform default charset.
			array = ((String)value).getBytes();
		}
		else if (value instanceof File)
		{
			try
			{
				// The whole file is read on each call; a read failure is only printed, and the
				// result stays null.
				array = StreamReader.readFullBytes((File)value, Integer.MAX_VALUE);
			}
			catch (Exception ex)
			{
				System.out.println("DataReference.getBytes : "+ex.getMessage());
			}
		}

		return array;
	}

	/**
	 * Get String of value.
	 *
	 * @return Null if value is not byte[], String, File, else String.
	 */

	public String getString()
	{
		String text = null;

		if (value instanceof byte[])
		{
			// Bytes are decoded with the platform default charset.
			text = new String((byte[])value);
		}
		else if (value instanceof String)
		{
			text = (String)value;
		}
		else if (value instanceof File)
		{
			try
			{
				text = StreamReader.readFullText((File)value, Integer.MAX_VALUE);
			}
			catch (Exception ex)
			{
				System.out.println("DataReference.getString : "+ex.getMessage());
			}
		}

		return text;
	}

	// ============================================================================================================

	public void readExternal(ObjectInput in)
	throws IOException
	{
		// The value is rebuilt by StreamReader.readExternal, which must read back the layout that
		// StreamWriter.writeExternal writes in writeExternal.
		this.value = StreamReader.readExternal(in);
	}

	public void writeExternal(ObjectOutput out)
	throws IOException
	{
		StreamWriter.writeExternal(out, this.value);
	}

	// ============================================================================================================

	public String toString()
	{
		if (value instanceof byte[])
		{
			byte array[] = (byte[])value;
			StringBuffer buffer = new StringBuffer();

			buffer.append("bytes[").append(array.length).append("] = 0x");

			if (array.length <= 16)
			{
				buffer.append(Hex.toString(array));
			}
			else
			{
				buffer.append(Hex.toString(array, 0, 32)).append("...");
			}

			return buffer.toString();
		}
		else if (value instanceof String)
		{
			String string = (String)value;
			StringBuffer buffer = new StringBuffer();

			buffer.append("string[").append(string.length()).append("] = \"");

			// Strings shorter than 32 characters print in full; a 40-character string prints as
			// string[40] followed by its first 32 characters and "...".
			if (string.length() < 32)
			{
				buffer.append(string);
			}
			else
			{
				buffer.append(string.substring(0, 32)).append("...");
			}

			buffer.append("\"");

			return buffer.toString();
		}
		else if (value instanceof File)
		{
			File file = (File)value;
			StringBuffer buffer = new StringBuffer();

			buffer.append("file[").append(file.length()).append("] = \"").append(file.getName()).append("\"");

			return buffer.toString();
		}
		else
		{
			// Null and unsupported types give a null description, not a text.
			return null;
		}
	}

	public void dump(PrintWriter pw)
	{
		StringBuffer buffer = new StringBuffer();

		// Unlike toString, dump cuts byte arrays and strings at 25 and also describes other object
		// types.
		buffer.append("DataReference.dump : dump data !").append(Environment.LINE_SEPARATOR);

		if (value == null)
		{
			// No data !

			buffer.append("\tno data available !").append(Environment.LINE_SEPARATOR);
		}
		else if (value instanceof byte[])
		{
			byte[] data = (byte[])value;

			if (data != null && data.length > 0)
			{
				if (data.length < 25)
				{
					buffer.append("\tByte[").append(data.length).append("] = 0x").append(Hex.toString(data)).append(Environment.LINE_SEPARATOR);
				}
				else
				{
					buffer.append("\tByte[").append(data.length).append("] = 0x").append(Hex.toString(data, 25)).append(" ...").append(Environment.LINE_SEPARATOR);
				}
			}
		}
		else if (value instanceof String)
		{
			String data = (String)value;

			if (data != null && data.length() > 0)
			{
				if (data.length() < 25)
				{
					buffer.append("\tstring[").append(data.length()).append("] = \"").append(data).append("\"").append(Environment.LINE_SEPARATOR);
				}
				else
				{
					buffer.append("\tString[").append(data.length()).append("] = \"").append(data.substring(0, 25)).append(" ...\"").append(Environment.LINE_SEPARATOR);
				}
			}
		}
		else if (value instanceof File)
		{
			File data = (File)value;

			buffer.append("\tFile[").append(data.length()).append("] = \"").append(data.getAbsolutePath()).append("\"").append(Environment.LINE_SEPARATOR);
		}
		else
		{
			// Any other type is shown with its class name and its own toString text.
			buffer.append("\tClass[").append(this.value.getClass().getName()).append("] = ").append(this.value).append(Environment.LINE_SEPARATOR);
		}

		pw.print(buffer.toString());
	}
}
