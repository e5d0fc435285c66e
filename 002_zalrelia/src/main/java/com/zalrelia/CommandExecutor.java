package com.zalrelia;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

/**
 * Execute an operating system command.<p>
 *
 * Usage : java CommandExecutor [command];
 */

public class CommandExecutor
{
	/**
	 * Execute a operating system command.
	 *
	 * @param command A command want be executed.
	 * @return Null on failure, else the non-empty output lines with trailing spaces removed.
	 */

	public static Vector execute(String command)
	{
		// Any failure, such as a bad command or an interrupted wait, is printed here and turns
		// into a null result instead of an exception.
		try
		{
			Runtime rt;
			Process p;
			InputStreamReader isr;
			BufferedReader br;
			String s;
			Vector v;
			int size;
			String line;

			rt = Runtime.getRuntime();
			// Runtime.exec splits the string on whitespace and passes no shell, so quotes, pipes
			// and redirection are not interpreted.
			p = rt.exec(command);

			// Only standard output is collected; standard error is drained and discarded.
			final InputStream es = p.getErrorStream();
			Thread drainer = new Thread()
			{
				public void run()
				{
					try
					{
						byte[] b = new byte[1024];
						while (es.read(b) != -1)
						{
						}
					}
					catch (IOException e)
					{
					}
				}
			};
			drainer.setDaemon(true);
			drainer.start();

			isr = new InputStreamReader(p.getInputStream());
			br = new BufferedReader(isr);

			v = new Vector();

			while ((s = br.readLine()) != null)
			{
				if ((size = s.length()) > 0)
				{
					// Only trailing spaces are stripped; tabs and leading spaces stay. A line of
					// only spaces drops to size 0 and is skipped.
					while (size > 0 && s.charAt(size - 1) == ' ')
					{
						size--;
					}

					if (size > 0)
					{
						line = s.substring(0, size);
						v.addElement(line);
					}
				}
			}

			br.close();

			isr.close();

			// Waits for exit only after the output is drained; the exit code is not checked.
			p.waitFor();

			return v;
		}
		catch (Exception ex)
		{
			System.out.println("CommandExecutor.execute : "+ex.getMessage());
			System.out.println("CommandExecutor.execute : unexpected exit !");
		}

		return null;
	}

	// ============================================================================================================

	/**
	 * Main method of test.
	 *
	 * @param args String array of arguments.
	 */

	public static void main(String[] args)
	{
		if (args.length <= 0)
		{
			System.out.println("Usage : java CommandExecutor [command]");
		}
		else
		{
			try
			{
				StringBuffer buffer;
				String command;
				Vector v;
				String s;

				buffer = new StringBuffer();

				// Arguments are rejoined with single spaces, with one trailing space, so exec
				// splits them back into the same tokens.
				for (int i = 0; i < args.length; i++)
				{
					buffer.append(args[i]).append(' ');
				}

				command = buffer.toString();
				v = execute(command);

				// A failed run (null) and a run with no non-blank output are reported the same
				// way.
				if (v == null || v.size() <= 0)
				{
					System.out.println("CommandExecutor.main : no results returned !");
					return;
				}
				else
				{
					for (int i = 0; i < v.size(); i++)
					{
						s = (String)v.elementAt(i);
						System.out.println("\""+s+"\"");
					}

					System.out.println("CommandExecutor.main : some results returned !");
				}
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
				System.out.println("CommandExecutor.main : "+ex.getMessage());
				System.out.println("CommandExecutor.main : unexpected exit !");
			}
		}
	}
}
