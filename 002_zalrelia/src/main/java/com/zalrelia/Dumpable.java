package com.zalrelia;

import java.io.PrintWriter;

/**
 * Dump message and its data.<p>
 *
 * Implementation :<p>
 *
 * <code>
 * public void dump(PrintWriter pw)<br>
 * {<br>
 *     pw.println("Contents of object!");<br>
 * }
 * </code>
 */

public interface Dumpable
{
	/**
	 * Dump message and its data.
	 *
	 * @param pw Contents to be printed.
	 */

	public void dump(PrintWriter pw);
}
