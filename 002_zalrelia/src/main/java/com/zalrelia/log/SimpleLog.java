/*
 * Keeps a process-wide list of LogListener objects in a static Vector and fans each log record out
 * to them. initialize sets the log mode, registers a PrintLog and then a FileLog, and logs a title
 * line; uninitialize closes and drops every listener. Text records from log(String) or
 * LogBuffer.end() are trimmed and timestamped. distribute then hands them to each listener in
 * turn, removing and closing any listener that throws. Helpers turn a SimpleBuffer or SimplePacket
 * dump into one text record.
 */
package com.zalrelia.log;

import com.zalrelia.Environment;
import com.zalrelia.SimpleTime;
import com.zalrelia.packet.SimpleBuffer;
import com.zalrelia.packet.SimplePacket;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Vector;

//**********************************************************
//SimpleLog.java
//**********************************************************
public class SimpleLog
{

	//******************************************************
	//private data member

	private static Vector listeners=new Vector();



	//******************************************************
	//public operation

	public static boolean initialize(int logMode)
	{
		LogRequests.logMode(logMode);

		if(!PrintLog.openPrint())
		{
			System.out.println("SimpleLog.initialize : fail to open print log !");

			return false;
		}

		// If the file log fails, initialize returns false, but the PrintLog added above stays
		// registered.
		if(!FileLog.openFile())
		{
			System.out.println("SimpleLog.initialize : fail to open file log !");

			return false;
		}

		SimpleLog.log(Environment.getPrintableTitle("Kernel 3.0"));

		return true;
	}
	
	public static boolean initialize(File directory,int logMode)
	{
		LogRequests.logMode(logMode);

		if(!PrintLog.openPrint())
		{
			System.out.println("SimpleLog.initialize : fail to open print log !");

			return false;
		}
		
		// Same sequence as initialize(int), except that FileLog is given the directory.
		if(!FileLog.openFile(directory))
		{
			System.out.println("SimpleLog.initialize : fail to open file log !");

			return false;
		}
		
		SimpleLog.log(Environment.getPrintableTitle("Kernel 3.0"));

		return true;
	}
	
	public static void uninitialize()
	{
		try
		{
			LogListener listener=null;

			// An exception from one close skips the remaining listeners and the removeAllElements
			// call, leaving the list unchanged.
			for(int i=0;i<listeners.size();i++)
			{
				listener=(LogListener)listeners.elementAt(i);

				if(listener!=null)
				{
					listener.close();
				}
			}

			listeners.removeAllElements();
		}
		catch(Exception e)
		{
			System.out.println(new StringBuffer().append("SimpleLog.uninitialize : ").append(e.getMessage()).toString());
			System.out.println("SimpleLog.uninitialize : unexpected exit !");
		}
	}
	
	public static void addListener(LogListener listener)
	{
		// indexOf compares with equals, so adding the same listener twice keeps a single entry.
		int index=listeners.indexOf(listener);

		if(index<0)
		{
			listeners.addElement(listener);
		}
	}

	public static void clearListener(LogListener listener)
	{
		int index=listeners.indexOf(listener);

		if(index>=0)
		{
			listeners.removeElement(listener);
		}
	}

	/**
	 * Delivers one LogEvent to each listener in list order. A listener that throws is removed
	 * before the next one runs, then closed, and a close failure is only printed.
	 */
	public static void distribute(LogEvent event)
	{
		for(int i=0;i<listeners.size();i++)
		{
			LogListener listener=null;
			boolean exception=false;

			try
			{
				listener=(LogListener)listeners.elementAt(i);

				if(listener!=null)
				{
					listener.acceptLog(event);
				}
			}
			catch(Exception e)
			{
				exception=true;

				if(listener!=null)
				{
					// Worked case: with listeners [A, B, C], B throws at i=1; B is removed, i
					// drops to 0, the loop raises it to 1, and C, now at index 1, still receives
					// the event.
					listeners.removeElement(listener);

					//the next listener has moved into slot i
					i--;
				}

				System.out.println(new StringBuffer().append("SimpleLog.distribute : ").append(e.getMessage()).toString());
			}

			try
			{
				// The close runs in its own try after the removal, so a failing close is printed
				// while the listener stays removed.
				if(exception&&listener!=null)
				{
					listener.close();
				}
			}
			catch(Exception e)
			{
				System.out.println(new StringBuffer().append("SimpleLog.distribute : ").append(e.getMessage()).toString());
			}
		}
	}

	/**
	 * Same removal and close handling as distribute(LogEvent), for a timestamped text record;
	 * log(String) uses this one.
	 */
	public static void distribute(long timestamp,String event)
	{
		for(int i=0;i<listeners.size();i++)
		{
			LogListener listener=null;
			boolean exception=false;

			try
			{
				listener=(LogListener)listeners.elementAt(i);

				if(listener!=null)
				{
					listener.acceptLog(timestamp,event);
				}
			}
			catch(Exception e)
			{
				exception=true;

				if(listener!=null)
				{
					listeners.removeElement(listener);

					//the next listener has moved into slot i
					i--;
				}

				System.out.println(new StringBuffer().append("SimpleLog.distribute : ").append(e.getMessage()).toString());
			}

			try
			{
				if(exception&&listener!=null)
				{
					listener.close();
				}
			}
			catch(Exception e)
			{
				System.out.println(new StringBuffer().append("SimpleLog.distribute : ").append(e.getMessage()).toString());
			}
		}
	}
	
	public static void flush()
	{
		try
		{
			LogListener listener=null;

			// The first listener whose flush throws stops the loop, so later listeners are not
			// flushed.
			for(int i=0;i<listeners.size();i++)
			{
				listener=(LogListener)listeners.elementAt(i);

				if(listener!=null)
				{
					listener.flush();
				}
			}
		}
		catch(Exception e)
		{
			System.out.println(new StringBuffer().append("SimpleLog.flush : ").append(e.getMessage()).toString());
			System.out.println("SimpleLog.flush : unexpected exit !");
		}
	}
	
	public static boolean printOpened()
	{
		LogListener listener=null;

		for(int i=0;i<listeners.size();i++)
		{
			listener=(LogListener)listeners.elementAt(i);

			if(listener instanceof PrintLog)
			{
				return true;
			}
		}

		return false;
	}

	public static void closePrints()
	{
		try
		{
			LogListener listener=null;

			for(int i=0;i<listeners.size();i++)
			{
				listener=(LogListener)listeners.elementAt(i);

				if(listener instanceof PrintLog)
				{
					// A close failure aborts the loop before removal, leaving that PrintLog and
					// any later ones registered.
					listener.close();

					listeners.removeElementAt(i);

					//the next listener has moved into slot i
					i--;
				}
			}
		}
		catch(Exception e)
		{
			System.out.println(new StringBuffer().append("SimpleLog.closePrints : ").append(e.getMessage()).toString());
			System.out.println("SimpleLog.closePrints : unexpected exit !");
		}
	}

	public static boolean fileOpened()
	{
		LogListener listener=null;

		for(int i=0;i<listeners.size();i++)
		{
			listener=(LogListener)listeners.elementAt(i);

			// Only the first FileLog found decides the result; later FileLog instances are not
			// checked.
			if(listener instanceof FileLog)
			{
				return ((FileLog)listener).isOpened();
			}
		}

		return false;
	}

	public static void closeFiles()
	{
		try
		{
			LogListener listener=null;

			for(int i=0;i<listeners.size();i++)
			{
				listener=(LogListener)listeners.elementAt(i);

				if(listener instanceof FileLog)
				{
					listener.close();

					listeners.removeElementAt(i);

					//the next listener has moved into slot i
					i--;
				}
			}
		}
		catch(Exception e)
		{
			System.out.println(new StringBuffer().append("SimpleLog.closeFiles : ").append(e.getMessage()).toString());
			System.out.println("SimpleLog.closeFiles : unexpected exit !");
		}
	}
	
	public static void log(String event)
	{
		try
		{
			// Null or empty text is dropped. trim() strips leading and trailing whitespace,
			// including line breaks, so whitespace-only text is delivered as an empty string.
			if(event!=null&&event.length()>0)
			{
				distribute(SimpleTime.currentTimeMillis(),event.trim());
			}
		}
		catch(Exception e)
		{
			System.out.println(new StringBuffer().append("SimpleLog.log : ").append(e.getMessage()).toString());
			System.out.println("SimpleLog.log : unexpected exit !");
		}
	}

	/**
	 * Factory shortcuts for LogBuffer; nothing is logged until the caller finishes the chain with
	 * end().
	 */
	public static LogBuffer log()
	{
		return new LogBuffer();
	}

	public static LogBuffer log(String className,String functionName)
	{
		return new LogBuffer(className,functionName);
	}

	public static LogBuffer log(String className,String instanceName,String functionName)
	{
		return new LogBuffer(className,instanceName,functionName);
	}
	
	public static void logBuffer(SimpleBuffer buffer)
	{
		try
		{
			StringWriter sw=new StringWriter();
			PrintWriter pw=new PrintWriter(sw);
			
			// The dump is written into memory and sent as a single record through log(String),
			// which trims it.
			SimpleBuffer.dump(pw,buffer);
			
			pw.close();
			sw.close();
			
			log(sw.toString());
		}
		catch(Exception e)
		{
			System.out.println(new StringBuffer().append("SimpleLog.logBuffer : ").append(e.getMessage()).toString());
			System.out.println("SimpleLog.logBuffer : unexpected exit !");
		}
	}
	
	public static void logPacket(SimplePacket packet)
	{
		try
		{
			StringWriter sw=new StringWriter();
			PrintWriter pw=new PrintWriter(sw);
			
			// If packet.dump throws, the error is printed and no record is logged.
			packet.dump(pw);
			
			pw.close();
			sw.close();
			
			log(sw.toString());
		}
		catch(Exception e)
		{
			System.out.println(new StringBuffer().append("SimpleLog.logPacket : ").append(e.getMessage()).toString());
			System.out.println("SimpleLog.logPacket : unexpected exit !");
		}
	}

}
