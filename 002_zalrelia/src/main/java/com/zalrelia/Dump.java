package com.zalrelia;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

/**
 * Dump object clearly & unified.
 */

public class Dump
{
	/**
	 * Dump an integer array.
	 *
	 * @param name Name of the array need dump.
	 * @param values Array values need dump.
	 */

	public static void dump(String name, int values[])
	{
		System.out.print(name+"["+values.length+"] = {");

		for (int i = 0; values != null && i < values.length; i++)
		{
			System.out.print(values[i]);

			if (i < values.length-1)
			{
				System.out.print(',');
			}
		}

		System.out.println('}');
	}

	/**
	 * Dump an integer array.
	 *
	 * @param name Name of the array need dump.
	 * @param values Array values need dump.
	 * @param offset Offset of the array need dump.
	 */

	public static void dump(String name, int values[], int offset)
	{
		// The size shown is length minus offset, e.g. length 5 and offset 2 shows [3].
		System.out.print(name+"["+(values.length-offset)+"] = {");

		for (int i = offset; values != null && i < values.length; i++)
		{
			System.out.print(values[i]);

			if (i < values.length-1)
			{
				System.out.print(',');
			}
		}

		System.out.println('}');
	}

	/**
	 * Dump an object.
	 *
	 * @param dumpable Object that realize Dumpable.
	 */

	public static void dump(Dumpable dumpable)
	{
		// The text is buffered first, so if dump throws nothing is printed; bytes use the platform
		// default charset.
		try
		{
			ByteArrayOutputStream baos;
			OutputStreamWriter osw;
			PrintWriter pw;

			baos = new ByteArrayOutputStream();
			osw = new OutputStreamWriter(baos);
			pw = new PrintWriter(osw);

			dumpable.dump(pw);

			// Closing pw flushes the writer chain into baos; reading baos before this step may
			// miss buffered text.
			pw.close();

			osw.close();

			baos.close();

			System.out.println(baos.toString());
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			System.out.println("Dump.dump : "+ex.getMessage());
			System.out.println("Dump.dump : unexpected exit !");
		}
	}

	/**
	 * Dump an object.
	 *
	 * @param dumpable Object that realize Dumpable.
	 * @param buffer Buffer of dumping string.
	 */

	public static void dump(Dumpable dumpable, StringBuffer buffer)
	{
		try
		{
			ByteArrayOutputStream baos;
			OutputStreamWriter osw;
			PrintWriter pw;

			baos = new ByteArrayOutputStream();
			osw = new OutputStreamWriter(baos);
			pw = new PrintWriter(osw);

			dumpable.dump(pw);

			pw.close();

			osw.close();

			baos.close();

			// A line separator is appended after the dumped text.
			buffer.append(baos.toString()).append(Environment.LINE_SEPARATOR);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			System.out.println("Dump.dump : "+ex.getMessage());
			System.out.println("Dump.dump : unexpected exit !");
		}
	}

	/**
	 * Dump an object.
	 *
	 * @param dumpable Object that realize Dumpable.
	 * @param fileName File name that dumping string saved into.
	 */

	public static void dump(Dumpable dumpable, String fileName)
	{
		dump(dumpable, new File(fileName));
	}

	/**
	 * Dump an object.
	 *
	 * @param dumpable Object that realize Dumpable.
	 * @param file File that dumping string saved into.
	 */

	public static void dump(Dumpable dumpable, File file)
	{
		try
		{
			ByteArrayOutputStream baos;
			OutputStreamWriter osw;
			PrintWriter pw;

			baos = new ByteArrayOutputStream();
			osw = new OutputStreamWriter(baos);
			pw = new PrintWriter(osw);

			dumpable.dump(pw);

			pw.close();

			osw.close();

			baos.close();

			// The file is opened only after dump completed, so a throwing dump leaves an existing
			// file untouched; otherwise the file is overwritten.
			FileOutputStream fos = new FileOutputStream(file);
			try
			{
				fos.write(baos.toByteArray());
			}
			finally
			{
				fos.close();
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			System.out.println("Dump.dump : "+ex.getMessage());
			System.out.println("Dump.dump : unexpected exit !");
		}
	}
}
