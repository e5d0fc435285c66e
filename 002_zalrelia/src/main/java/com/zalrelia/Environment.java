/*
 * Holds platform values that are read from system properties when the class loads, and offers
 * console helpers built on them. Some helpers add fixed entries to the system properties or list
 * them, either to standard output, to a PrintWriter or as a returned string. Others centre a title
 * in a 79-column framed box, either alone or followed by a fixed support block. getCommands picks
 * a shell prefix from the operating system name.
 */
package com.zalrelia;

import com.zalrelia.protocol.CRLF;

import java.io.ByteArrayOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Properties;

/**
 * Environment of operating system.<p>
 *
 * Usage:<br>
 * System.out.println("file.encoding ? "+Environment.FILE_ENCODING);<br>
 * Environment.loadProperties();<br>
 * Environment.showProperties();
 */

public class Environment
{
	public static final String AIX = "AIX";
	public static final String LINUX = "Linux";
	public static final String WINDOWS = "Windows";
	public static final String SOLARIS = "Solaris";

	public static final String COPYWRITE = "All rights reserved by www.vendor.example. Copyright (c) 2004 ~ 2012";
	public static final int VERSION = 0x3000;
	public static final String ZALRELIA = "VendorCorp";
	public static final String ZALRELIA_COM = "vendor.example";

	/**
	 * These values are read once when the class loads, so later changes to system properties, such
	 * as those made by loadProperties, do not show up here. FILE_ENCODING has no default and can
	 * be null.
	 */
	public static final String FILE_ENCODING = System.getProperty("file.encoding");
	public static final String USER_DIRECTORY = System.getProperty("user.dir", ".");
	public static final String OS_NAME = System.getProperty("os.name", "unknow");
	/**
	 * Falls back to CRLF.VALUE when the property is missing. The dump and property-listing methods
	 * end their lines with it.
	 */
	public static final String LINE_SEPARATOR = System.getProperty("line.separator", CRLF.VALUE);

	// ============================================================================================================

	public static void loadProperties()
	{
		Properties properties;

		properties = System.getProperties();
		// Four fixed entries are stored under keys with a shared prefix, and they replace any
		// values already held under those keys.
		properties.put("SimpleUMS.author", "Alex Sample");
		properties.put("SimpleUMS.version", "3.1.0");
		properties.put("SimpleUMS.support", "support@vendor.example");
		properties.put("SimpleUMS.copyright", "All rights reserved by www.vendor.example. Copyright (c) 2004 ~ 2012");

		// These four entries are added to the current system property set, so standard keys
		// such as os.name remain available from System.getProperty afterwards.
		System.setProperties(properties);
	}

	public static void showProperties()
	{
		Properties properties;
		Enumeration iterator;
		String name;

		properties = System.getProperties();

		System.out.println("Environment.showProperties : properties of system !");

		// propertyNames also includes keys from default property lists, and it returns them in
		// hash-table order, not insertion order.
		iterator = properties.propertyNames();

		while (iterator.hasMoreElements())
		{
			name = (String)iterator.nextElement();

			System.out.println("\t"+name+"="+properties.getProperty(name));
		}
	}

	public static void dumpProperties(PrintWriter pw)
	{
		Properties properties = System.getProperties();

		System.out.println("Environment.showProperties : properties of system !");

		Enumeration iterator = properties.propertyNames();

		while (iterator.hasMoreElements())
		{
			String name = (String)iterator.nextElement();
			pw.println("\t"+name+"="+properties.getProperty(name));
		}
	}

	/**
	 * Build printable text of properties.
	 *
	 * @param properties Properties which need be printed.
	 * @return Printable properties.
	 */

	public static String getPrintableProperties(Properties properties)
	{
		String informations;
		Enumeration iterator;
		String name;

		informations = "Environment.logProperties : log properties !"+LINE_SEPARATOR;
		iterator = properties.propertyNames();

		while (iterator.hasMoreElements())
		{
			name = (String)iterator.nextElement();
			// Each entry adds one tab-indented name=value line ending with LINE_SEPARATOR.
			informations += "\t"+name+"="+properties.getProperty(name)+LINE_SEPARATOR;
		}

		return informations;
	}

	public static String[] getCommands(String command)
	{
		String commands[] = new String[3];

		// Only exact os.name matches are recognized. On any other system, Linux included, the
		// method prints a notice and returns null, so callers must check the result before passing
		// the three-element array to Runtime.exec.
		if (OS_NAME.equals("Windows NT") || OS_NAME.equals("Windows 2000"))
		{
			commands[0] = "cmd.exe";
			commands[1] = "/C";
			commands[2] = command;
		}
		else if (OS_NAME.equals("Windows 95"))
		{
			commands[0] = "command.com";
			commands[1] = "/C";
			commands[2] = command;
		}
		else
		{
			System.out.println("Environment.getCommands : unknow OS ("+OS_NAME+") !");
			return null;
		}

		return commands;
	}

	public static void printTitle(PrintWriter pw, String title)
	{
		int count;

		pw.println("-------------------------------------------------------------------------------");

		// Centres the title between the borders in 77 inner columns. For an 11-character title,
		// count is (77-11)/2 = 33, so 33 spaces go before it, and the loop below runs from 45 to
		// 77, adding 33 more. With both "|" borders that makes 79 characters, matching the dashed
		// line.
		count = (77-title.length())/2;
		pw.print("|");

		for (int i = 0; i < count; i++)
		{
			pw.print(" ");
		}

		pw.print(title);

		// With an odd spare width, the extra space goes on the right: a 12-character title gets 32
		// spaces before it and 33 after. Titles over 77 characters get no padding.
		for (int i = count+title.length()+1; i < 78; i++)
		{
			pw.print(" ");
		}

		pw.println("|");

		pw.println("-------------------------------------------------------------------------------");
	}

	public static void printBanner(String title)
	{
		int count;

		System.out.println("-------------------------------------------------------------------------------");

		// Same centring as printTitle with a PrintWriter, but written to standard output.
		count = (77-title.length())/2;
		System.out.print("|");

		for (int i = 0; i < count; i++)
		{
			System.out.print(" ");
		}

		System.out.print(title);

		for (int i = count+title.length()+1; i < 78; i++)
		{
			System.out.print(" ");
		}

		System.out.println("|");

		System.out.println("-------------------------------------------------------------------------------");
	}

	public static void printVersion(PrintWriter pw, String title)
	{
		// Draws the centred title box, then a fixed support block whose rows are also 79 columns
		// wide.
		printTitle(pw, title);

		pw.println("|-----------------------------------------------------------------------------|");
		pw.println("|                                 VendorCorp                                  |");
		pw.println("|-----------------------------------------------------------------------------|");
		pw.println("| Supported by :   www.vendor.example  |  e-Mail :     support@vendor.example |");
		pw.println("|-----------------------------------------------------------------------------|");
	}

	public static void printTitle(String title)
	{
		int count;

		System.out.println("-------------------------------------------------------------------------------");

		count = (77-title.length())/2;
		System.out.print("|");

		for (int i = 0; i < count; i++)
		{
			System.out.print(" ");
		}

		System.out.print(title);

		for (int i = count+title.length()+1; i < 78; i++)
		{
			System.out.print(" ");
		}

		System.out.println("|");

		// Unlike the PrintWriter version, this prints the support block right after the title row,
		// with no closing dashed line.
		System.out.println("|-----------------------------------------------------------------------------|");
		System.out.println("|                                 VendorCorp                                  |");
		System.out.println("|-----------------------------------------------------------------------------|");
		System.out.println("| Supported by :   www.vendor.example  |  e-Mail :     support@vendor.example |");
		System.out.println("|-----------------------------------------------------------------------------|");
	}

	/**
	 * Build printable title.
	 *
	 * @param title Printable title.
	 * @return Printable contents, or null on failure.
	 */

	public static String getPrintableTitle(String title)
	{
		try
		{
			ByteArrayOutputStream baos;
			OutputStreamWriter osw;
			PrintWriter pw;
			int count;

			// The text is built in memory, encoded with the platform default charset, and decoded
			// back the same way by toString.
			baos = new ByteArrayOutputStream();
			osw = new OutputStreamWriter(baos);
			pw = new PrintWriter(osw);

			pw.println("-------------------------------------------------------------------------------");

			count = (77-title.length())/2;
			pw.print("|");

			for (int i = 0; i < count; i++)
			{
				pw.print(" ");
			}

			pw.print(title);

			for (int i = count+title.length()+1; i < 78; i++)
			{
				pw.print(" ");
			}

			pw.println("|");

			pw.println("|-----------------------------------------------------------------------------|");
			pw.println("|                                 VendorCorp                                  |");
			pw.println("|-----------------------------------------------------------------------------|");
			pw.println("| Supported by :   www.vendor.example  |  e-Mail :     support@vendor.example |");
			pw.println("|-----------------------------------------------------------------------------|");

			// Closing the writers pushes their buffered text into baos. Calling toString before
			// this would miss text still held by the PrintWriter or OutputStreamWriter.
			pw.close();

			osw.close();

			baos.close();

			return baos.toString();
		}
		catch (Exception ex)
		{
			System.out.println("Environment.logTitile : "+ex.getMessage());
			System.out.println("Environment.logTitile : unexpected exit !");

			// Any exception is printed and turned into a null result.
			return null;
		}
	}
}
