/*
 * A LogListener that prints each record's text to standard output and keeps no state, so open,
 * flush and close do nothing. openPrint creates, opens and registers an instance with SimpleLog;
 * after any error it prints the message and returns false.
 */
package com.zalrelia.log;

//**********************************************************
//PrintLog.java
//**********************************************************
public class PrintLog implements LogListener
{

	//******************************************************
	//public constructor

	public PrintLog(){}



	//******************************************************
	//public operation

	public void open() throws LogException
	{

	}

	public void flush() throws LogException
	{

	}

	public void close() throws LogException
	{

	}

	public void acceptLog(long timestamp,String event) throws LogException
	{
		System.out.println(event);
	}

	public void acceptLog(LogEvent event) throws LogException
	{
		System.out.println(event.getEvent());
	}

	public static boolean openPrint()
	{
		try
		{
			PrintLog printLog=new PrintLog();

			printLog.open();

			// PrintLog does not override equals, so each openPrint call registers another
			// instance, and every record then prints once per instance.
			SimpleLog.addListener(printLog);

			return true;
		}
		catch(Exception e)
		{
			System.out.println(new StringBuffer().append("PrintLog.openPrint : ").append(e.getMessage()).toString());
			System.out.println("PrintLog.openPrint : unexpected exit !");
		}

		return false;
	}

}
