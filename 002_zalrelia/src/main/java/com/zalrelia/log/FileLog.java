package com.zalrelia.log;

import com.zalrelia.SimpleTime;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;

/**
 * File log is a class to log everything to file.
 * @see     com.zalrelia.log.SimpleLog
 */
public class FileLog implements LogListener
{
 // simple time object
	private SimpleTime time = new SimpleTime();

 // log wizard attribute
	private File directory;
	private int openTime;
	private long currentSecond;
	private String currentTime;

 // general attribute
	private FileWriter fw;
	private PrintWriter pw;

 /**
  * Dereference every objects.
  * @see     java.lang.Object#finalize()
  */
  public void finalize()
  {
    directory = null;
    time = null;
    currentTime = null;
    pw = null;
    fw = null;
  }

 /**
  * Set directory to store the log file.
  * @param   directory       the directory to store the log files.
  */
  public void setDirectory(File directory)
  {
    this.directory = directory;
  }

 /* log wizard methods */

 /**
  * Record log content into file.
  * @param   milliseconds    the number of milliseconds since January 1, 1970, 00:00:00 GMT.
  * @param   content         the log content.
  * @param   mark            the leading mark character.
  * @throws  LogException    if error occurs.
  */
  public void log(long milliseconds, String content, char mark) throws LogException
  {
  	try
  	{
	  	// The clock decides the day. When today's date differs from the date the file was opened
	  	// on, the file is closed and a new one opened, named by today's date. Time is then reset
	  	// to milliseconds so the written time is the event time.
	  	time.reset();
	  	if (time.getDate() != openTime)
	  	{
	  		close();
	  		open();
	  	}
	  	time.reset(milliseconds);
	  	// The formatted time is cached per second, so 1500 and 1999 ms share second 1 and one
	  	// string. A first call with milliseconds under 1000 matches the initial second of 0 and
	  	// leaves currentTime null.
	  	long second = milliseconds / 1000;
	  	if (currentSecond != second)
	  	{
	  		currentSecond = second;
	  		currentTime = time.formatTime(":");
	  	}
	  	if (pw != null)
	  	{
        // Content is split into lines so every line gets its own time and mark prefix. Empty
        // content writes nothing.
        StringReader sr = new StringReader(content);
        BufferedReader br = new BufferedReader(sr);
        String s;
        while ((s = br.readLine()) != null)
        {
		      pw.print(currentTime + mark);
		      pw.println(s);
        }
	      br.close();
	      sr.close();
	  	}
  	}
    catch (Exception e)
    {
      // Every failure, including I/O from close or open, surfaces as a LogException holding only
      // the message.
      throw new LogException(e.getMessage());
    }
  }

 /**
  * Record log content into file.
  * @param   content         the log content.
  * @param   mark            the leading mark character.
  * @throws  LogException    if error occurs.
  */
  public void log(String content, char mark) throws LogException
  {
    log(SimpleTime.currentTimeMillis(), content, mark);
  }

 /**
  * Create a file and open for write.
  * @throws  LogException    if something went wrong.
  */
  public void open() throws LogException
  {
    try
    {
      time.reset();
      // openTime is taken from the current clock, not from any event time.
      openTime = time.getDate();
      String fileName = time.formatDate() + ".log";
      // Falls back to the working directory when no directory is set or it is not an existing
      // directory.
      File file = (directory != null && directory.exists() && directory.isDirectory()) ? new File(directory, fileName) : new File(fileName);
      // Append mode means reopening on the same day continues the existing file instead of
      // truncating it.
      fw = new FileWriter(file, true);
      pw = new PrintWriter(fw);
    }
    catch (IOException e)
    {
      throw new LogException(e.getMessage());
    }
  }

 /**
  * Determine whether the file is opened or not.
  * @return                  true of the file is opened.
  */
  public boolean isOpened()
  {
    return pw != null;
  }

 /**
  * Flush the log stream.
  * @throws  LogException    if error occurs.
  */
  public void flush() throws LogException
  {
    if (pw == null)
      throw new LogException("print writer is null");
    pw.flush();
  }

 /**
  * Close the file.
  * @throws  LogException    if something went wrong.
  */
  public void close() throws LogException
  {
    try
    {
      // Fields are nulled after closing, so isOpened() turns false and a second close does
      // nothing.
      if (pw != null)
      {
        pw.close();
        pw = null;
      }
      if (fw != null)
      {
        fw.close();
        fw = null;
      }
    }
    catch (IOException e)
    {
      throw new LogException(e.getMessage());
    }
  }

 /**
  * Record log content into file stream if log file is opened.
  * @param   milliseconds    the log time in milliseconds.
  * @param   content         the log content.
  * @throws  LogException    if log exception occurs.
  */
  public void acceptLog(long milliseconds, String content) throws LogException
  {
    if (isOpened())
      log(milliseconds, content, '>');
  }

 /**
  * Record log content into file stream if log file is opened.
  * @param   event           the log event.
  * @throws  LogException    if log exception occurs.
  * @see     com.zalrelia.log.LogEvent
  */
  public void acceptLog(LogEvent event) throws LogException
  {
    if (isOpened())
    {
      char mark = '>';
      // The mark follows severity, highest first: exception '#', alert '^', warning '%'.
      // Information and unmarked events use '>'.
      if ((event.getRequests() & ExceptionID.EXCEPTION) != 0)
        mark = '#';
      else if ((event.getRequests() & ExceptionID.ALERT) != 0)
        mark = '^';
      else if ((event.getRequests() & ExceptionID.WARNING) != 0)
        mark = '%';
      log(event.getMilliseconds(), event.getEvent(), mark);
    }
  }

 /**
  * Create a file in the current directory as natural log file.
  * @return                  true if open file is successful.
  */
  public static boolean openFile()
  {
    try
    {
      FileLog fileLog = new FileLog();
      fileLog.open();
      // The listener is registered only after the file opened. On failure it is not added, and the
      // error goes to standard output.
      SimpleLog.addListener(fileLog);
      return true;
    }
    catch (Exception e)
    {
      System.out.println("FileLog.openFile : " + e.getMessage());
      System.out.println("FileLog.openFile : unexpected exit !");
      return false;
    }
  }

 /**
  * Create a file in the specified directory as natural log file.
  * @param   directory       the natural log stored directory.
  * @return                  true if open file is successful.
  */
  public static boolean openFile(File directory)
  {
    try
    {
      FileLog fileLog = new FileLog();
      fileLog.setDirectory(directory);
      fileLog.open();
      SimpleLog.addListener(fileLog);
      return true;
    }
    catch (Exception e)
    {
      System.out.println("FileLog.openFile : " + e.getMessage());
      System.out.println("FileLog.openFile : unexpected exit !");
      return false;
    }
  }
}
