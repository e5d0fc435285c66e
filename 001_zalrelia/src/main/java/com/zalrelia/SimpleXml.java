/*
 * Static helpers that load a SimpleTag tree from bytes or a file and save one to a file. Failures
 * are printed and reported as null or false instead of being thrown.
 */
package com.zalrelia;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

public class SimpleXml
{
	/**
	 * Drops everything up to and including the first colon: "ns:id" gives "id", and a name without
	 * a colon is returned unchanged.
	 */
	public static String stripPrefix(String original)
	{
		int	i = original.indexOf(':');

		return i >= 0 ? original.substring(i + 1) : original;
	}

	public static SimpleTag loadXml(byte[] contents)
	{
		try
		{
			// ByteArrayInputStream supports the mark and reset that SimpleTag.parse relies on.
			InputStream	is = new ByteArrayInputStream(contents);
			SimpleTag		tag;

			tag = new SimpleTag();

			tag.parse(is);

			is.close();

			return tag;
		}
		catch (Exception e)
		{
			System.out.println("SimpleXML.loadXML : " + e.getMessage());
		}

		System.out.println("SimpleXML.loadXML : unexpected exit !");

		return null;
	}

	public static SimpleTag loadXml(File filename)
	{
		try
		{
			InputStream			is1;
			BufferedInputStream	is2;
			SimpleTag				tag;

			is1 = new FileInputStream(filename);
			// The buffered wrapper supplies the mark and reset that parse needs, which
			// FileInputStream does not support.
			is2 = new BufferedInputStream(is1);

			tag = new SimpleTag();

			try
			{
				tag.parse(is2);
			}
			finally
			{
				is2.close();
				is1.close();
			}

			return tag;
		}
		catch (Exception e)
		{
			System.out.println("SimpleXML.loadXML : " + e.getMessage());
		}

		System.out.println("SimpleXML.loadXML : unexpected exit !");

		return null;
	}

	public static boolean saveXml(File filename, SimpleTag element)
	{
		try
		{
			FileOutputStream	fos;
			BufferedOutputStream	bos;
			OutputStreamWriter	osw;
			PrintWriter	pw;

			// The text is written through OutputStreamWriter in the platform default charset.
			fos = new FileOutputStream(filename);
			bos = new BufferedOutputStream(fos);
			osw = new OutputStreamWriter(bos);
			pw = new PrintWriter(osw);

			try
			{
				element.writeTo(pw, 0);
			}
			finally
			{
				// Closing pw first flushes the buffered text down the writer chain before the file
				// is closed.
				pw.close();
				osw.close();
				bos.close();
				fos.close();
			}

			return true;
		}
		catch (Exception e)
		{
			System.out.println("SimpleXML.saveXML : " + e.getMessage());
		}

		System.out.println("SimpleXML.saveXML : unexpected exit !");

		return false;
	}
}
