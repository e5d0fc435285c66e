/*
 * Builds one log record in a StringBuffer through chained calls and hands the text to
 * SimpleLog.log when end() is called. The optional class, instance and function names form a
 * "Class(instance).function : " prefix. begin(), message() and both exception() methods write that
 * prefix only when the class name is non-empty. A typical chain is begin(), any append or hex
 * calls, then end(), which adds a trailing line separator only if begin() ran earlier.
 */
package com.zalrelia.log;

import com.zalrelia.Environment;
import com.zalrelia.Hex;

import java.io.PrintWriter;
import java.io.StringWriter;

//**********************************************************
//LogBuffer.java
//**********************************************************
public class LogBuffer
{

	//******************************************************
	//private data member

	private String className;
	private String instanceName;
	private String functionName;

	/**
	 * Set by begin() and read by end(); nothing resets it, so once begin() has run every later
	 * end() adds the separator.
	 */
	private boolean newLine;
	private StringBuffer buffer=null;



	//******************************************************
	//public constructor

	public LogBuffer()
	{
		buffer=new StringBuffer();
	}

	public LogBuffer(String className)
	{
		this.className=className;

		buffer=new StringBuffer();
	}

	public LogBuffer(String className,String functionName)
	{
		this.className=className;
		this.functionName=functionName;

		buffer=new StringBuffer();
	}

	public LogBuffer(String className,String instanceName,String functionName)
	{
		this.className=className;
		this.instanceName=instanceName;
		this.functionName=functionName;

		buffer=new StringBuffer();
	}



	//******************************************************
	//public destructor

	public void finalize()
	{
		buffer=null;

		className=null;
		instanceName=null;
		functionName=null;
	}



	//******************************************************
	//public operation

	public void end()
	{
		if(newLine)
		{
			buffer.append(Environment.LINE_SEPARATOR);
		}

		// The buffer is never emptied, so a second end() resends everything appended so far,
		// including the earlier text.
		SimpleLog.log(buffer.toString());
	}

	public LogBuffer line()
	{
		buffer.append(Environment.LINE_SEPARATOR);

		return this;
	}

	public LogBuffer append(boolean value)
	{
		buffer.append(value);

		return this;
	}

	/**
	 * StringBuffer has no byte or short overload, so the value widens to int and prints in
	 * decimal: a byte of -1 appends "-1".
	 */
	public LogBuffer append(byte value)
	{
		buffer.append(value);

		return this;
	}

	public LogBuffer append(short value)
	{
		buffer.append(value);

		return this;
	}

	public LogBuffer append(int value)
	{
		buffer.append(value);

		return this;
	}

	public LogBuffer append(long value)
	{
		buffer.append(value);

		return this;
	}

	public LogBuffer append(float value)
	{
		buffer.append(value);

		return this;
	}

	public LogBuffer append(double value)
	{
		buffer.append(value);

		return this;
	}

	public LogBuffer append(char value)
	{
		buffer.append(value);

		return this;
	}

	/**
	 * A null string appends the four characters "null", as StringBuffer does.
	 */
	public LogBuffer append(String value)
	{
		buffer.append(value);

		return this;
	}

	/**
	 * Writes a "0x" prefix before Hex's rendering of the value; every hex overload follows this
	 * pattern.
	 */
	public LogBuffer hex(byte value)
	{
		buffer.append("0x").append(Hex.toString(value));

		return this;
	}

	public LogBuffer hex(short value)
	{
		buffer.append("0x").append(Hex.toString(value));

		return this;
	}

	public LogBuffer hex(int value)
	{
		buffer.append("0x").append(Hex.toString(value));

		return this;
	}

	public LogBuffer hex(long value)
	{
		buffer.append("0x").append(Hex.toString(value));

		return this;
	}

	public LogBuffer hex(byte[] value)
	{
		buffer.append("0x").append(Hex.toString(value));

		return this;
	}

	public LogBuffer begin()
	{
		// A null or empty class name suppresses the whole prefix even when instance and function
		// names are set; class "Pool", instance "p1" and function "get" give "Pool(p1).get : ".
		if(className!=null&&className.length()>0)
		{
			buffer.append(className);

			if(instanceName!=null&&instanceName.length()>0)
			{
				buffer.append('(').append(instanceName).append(')');
			}

			if(functionName!=null&&functionName.length()>0)
			{
				buffer.append('.').append(functionName);
			}

			buffer.append(" : ");
		}

		newLine=true;

		return this;
	}

	public LogBuffer message(String value)
	{
		// Unlike begin(), the value itself is written only inside this branch, so with no class
		// name message() appends nothing.
		if(className!=null&&className.length()>0)
		{
			buffer.append(className);

			if(instanceName!=null&&instanceName.length()>0)
			{
				buffer.append('(').append(instanceName).append(')');
			}

			if(functionName!=null&&functionName.length()>0)
			{
				buffer.append('.').append(functionName);
			}

			buffer.append(" : ").append(value).append(Environment.LINE_SEPARATOR);
		}

		return this;
	}

	public LogBuffer exception(Exception exception)
	{
		if(className!=null&&className.length()>0)
		{
			buffer.append(className);

			if(instanceName!=null&&instanceName.length()>0)
			{
				buffer.append('(').append(instanceName).append(')');
			}

			if(functionName!=null&&functionName.length()>0)
			{
				buffer.append('.').append(functionName);
			}

			// getMessage() may return null, in which case the text "null" is appended.
			buffer.append(" : ").append(exception.getMessage()).append(Environment.LINE_SEPARATOR);
		}

		return this;
	}

	public LogBuffer exception(Exception exception,boolean stack)
	{
		// The trace is captured when either the global request flag or the caller's stack argument
		// is true, and it is placed before the prefixed lines.
		if(LogRequests.logStackTrace()||stack)
		{
			try
			{
				StringWriter sw=new StringWriter();
				PrintWriter pw=new PrintWriter(sw);

				exception.printStackTrace(pw);

				pw.close();
				sw.close();

				buffer.append(sw.toString());
			}
			catch(Exception e)
			{
				// A failure while capturing the trace is only printed to standard output, and the
				// prefixed lines below are still written.
				System.out.println(new StringBuffer().append("LogBuffer.exception : ").append(e.getMessage()).toString());
				System.out.println("LogBuffer.exception : unexpected exit !");
			}
		}

		// Writes two prefixed lines, the exception message and then a fixed "unexpected exit !"
		// line; both are skipped when the class name is empty.
		if(className!=null&&className.length()>0)
		{
			buffer.append(className);

			if(instanceName!=null&&instanceName.length()>0)
			{
				buffer.append('(').append(instanceName).append(')');
			}

			if(functionName!=null&&functionName.length()>0)
			{
				buffer.append('.').append(functionName);
			}

			buffer.append(" : ").append(exception.getMessage()).append(Environment.LINE_SEPARATOR);

			buffer.append(className);

			if(instanceName!=null&&instanceName.length()>0)
			{
				buffer.append('(').append(instanceName).append(')');
			}

			if(functionName!=null&&functionName.length()>0)
			{
				buffer.append('.').append(functionName);
			}

			buffer.append(" : ").append("unexpected exit !").append(Environment.LINE_SEPARATOR);
		}

		return this;
	}

}
