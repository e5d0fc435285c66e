/*
 * Holds one epoch-millisecond timestamp and converts it to and from fixed-width text through
 * Calendar, in the JVM default time zone except for getWAPFormat, which uses UTC. Instance
 * formatters either read the stored value directly or hand it to the matching static helper.
 * Parsers read fields from fixed character offsets; on failure they print to the console and leave
 * the value unchanged, or return -1 in the static case. Externalizable serialization writes only
 * the single long.
 */
package com.zalrelia;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Calendar;
import java.util.TimeZone;

public class SimpleTime implements Externalizable
{
	/**
	 * The no-arg constructor stores the current time, but during deserialization readExternal
	 * overwrites it with the streamed value.
	 */
	private long milliseconds;
	
	public SimpleTime()
	{
		milliseconds = currentTimeMillis();
	}
	
	public SimpleTime(long milliseconds)
	{
		this.milliseconds = milliseconds;
	}
	
	public long getMilliseconds()
	{
		return milliseconds;
	}
	
	public int getHourOfDay()
	{
		return getHourOfDay(milliseconds);
	}
	
	public int getDate()
	{
		return getDate(milliseconds);
	}
	
	public void setMilliseconds(long milliseconds)
	{
		this.milliseconds = milliseconds;
	}
	
	/**
	 * Reads the layout of getStandardFormat purely by position, "YYYY-MM-DD hh:mm:ss", and never
	 * checks the separator characters. Calendar starts at the current instant, so each field is
	 * set explicitly, including milliseconds to 0, so none of the current time is left behind. A
	 * null, short or non-numeric string throws, and the exception is caught and printed.
	 * milliseconds then keeps its old value, and the caller gets no signal.
	 */
	public void setStandardTime(String time)
	{
		try
		{
			Calendar calendar = Calendar.getInstance();
			calendar.set(Calendar.YEAR, Integer.parseInt(time.substring(0, 4)));
			calendar.set(Calendar.MONTH, Integer.parseInt(time.substring(5, 7)) - 1);
			calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(time.substring(8, 10)));
			calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time.substring(11, 13)));
			calendar.set(Calendar.MINUTE, Integer.parseInt(time.substring(14, 16)));
			calendar.set(Calendar.SECOND, Integer.parseInt(time.substring(17, 19)));
			calendar.set(Calendar.MILLISECOND, 0);
			milliseconds = calendar.getTimeInMillis();
		} catch (Exception exception)
		{
			System.out.println("SimpleTime.setStandardTime : " + exception.getMessage());
			System.out.println("SimpleTime.setStandardTime : unexpected exit !");
		}
	}

	/**
	 * Compact layout is 14 digits, "YYYYMMDDhhmmss", read at offsets 0, 4, 6, 8, 10 and 12, which
	 * matches getCompactFormat. Failure handling is the same as setStandardTime.
	 */
	public void setCompactTime(String time)
	{
		try
		{
			Calendar calendar = Calendar.getInstance();
			calendar.set(Calendar.YEAR, Integer.parseInt(time.substring(0, 4)));
			calendar.set(Calendar.MONTH, Integer.parseInt(time.substring(4, 6)) - 1);
			calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(time.substring(6, 8)));
			calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time.substring(8, 10)));
			calendar.set(Calendar.MINUTE, Integer.parseInt(time.substring(10, 12)));
			calendar.set(Calendar.SECOND, Integer.parseInt(time.substring(12, 14)));
			calendar.set(Calendar.MILLISECOND, 0);
			milliseconds = calendar.getTimeInMillis();
		} catch (Exception exception)
		{
			System.out.println("SimpleTime.setCompactTime : " + exception.getMessage());
			System.out.println("SimpleTime.setCompactTime : unexpected exit !");
		}
	}
	
	public void reset()
	{
		milliseconds = currentTimeMillis();
	}
	
	public void reset(long milliseconds)
	{
		this.milliseconds = milliseconds;
	}

	/**
	 * A null splitter joins the fields directly. Month and day are zero-padded to two digits, but
	 * the year is appended as is. Month 3 and day 9 with "/" give the year followed by "/03/09".
	 */
	public String formatDate(String splitter)
	{
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(milliseconds);
		StringBuffer date = new StringBuffer();
		date.append(calendar.get(Calendar.YEAR));
		if (splitter != null)
		{
			date.append(splitter);
		}
		// Calendar.MONTH is zero-based, hence the +1 before padding.
		int month = calendar.get(Calendar.MONTH) + 1;
		if (month < 10)
		{
			date.append('0');
		}
		date.append(month);
		if (splitter != null)
		{
			date.append(splitter);
		}
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		if (day < 10)
		{
			date.append('0');
		}
		date.append(day);
		return date.toString();
	}
	
	public String formatDate()
	{
		return formatDate(null);
	}
	
	/**
	 * Like formatDate without the year: month 3 and day 9 with "-" give "03-09", and with null
	 * give "0309".
	 */
	public String formatDay(String splitter)
	{
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(milliseconds);
		StringBuffer day = new StringBuffer();
		int month = calendar.get(Calendar.MONTH) + 1;
		if (month < 10)
		{
			day.append('0');
		}
		day.append(month);
		if (splitter != null)
		{
			day.append(splitter);
		}
		int date = calendar.get(Calendar.DAY_OF_MONTH);
		if (date < 10)
		{
			day.append('0');
		}
		day.append(date);
		return day.toString();
	}

	public String formatDay()
	{
		return formatDay(null);
	}
	
	/**
	 * Hour 7, minute 5 and second 0 give "07:05:00" with ":" and "070500" with null. Hours use the
	 * 24-hour field.
	 */
	public String formatTime(String splitter)
	{
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(milliseconds);
		StringBuffer buffer = new StringBuffer();
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		if (hour < 10)
		{
			buffer.append('0');
		}
		buffer.append(hour);
		if (splitter != null)
		{
			buffer.append(splitter);
		}
		int minute = calendar.get(Calendar.MINUTE);
		if (minute < 10)
		{
			buffer.append('0');
		}
		buffer.append(minute);
		if (splitter != null)
		{
			buffer.append(splitter);
		}
		int second = calendar.get(Calendar.SECOND);
		if (second < 10)
		{
			buffer.append('0');
		}
		buffer.append(second);
		return buffer.toString();
	}

	public String formatTime()
	{
		return formatTime(null);
	}

	public String compactFormat()
	{
		return getCompactFormat(milliseconds);
	}
	
	public String standardFormat()
	{
		return getStandardFormat(milliseconds);
	}

	/**
	 * The stream form is exactly one long, which readExternal reads back in the same order.
	 */
	public void writeExternal(ObjectOutput out) throws IOException
	{
		out.writeLong(milliseconds);
	}
	
	public void readExternal(ObjectInput in) throws IOException
	{
		milliseconds = in.readLong();
	}
	
	public static long currentTimeMillis()
	{
		return System.currentTimeMillis();
	}
	
	public static int getHourOfDay(long milliseconds)
	{
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(milliseconds);
		return calendar.get(Calendar.HOUR_OF_DAY);
	}
	
	/**
	 * Packs the date into a YYYYMMDD integer: year*10000 + month*100 + day. Month index 2
	 * contributes 300, and day 9 adds 9.
	 */
	public static int getDate(long milliseconds)
	{
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(milliseconds);
		int date = 0;
		date += calendar.get(Calendar.YEAR) * 10000;
		date += (calendar.get(Calendar.MONTH) + 1) * 100;
		date += calendar.get(Calendar.DAY_OF_MONTH);
		return date;
	}

	public static String getCompactFormat()
	{
		return getCompactFormat(currentTimeMillis());
	}

	/**
	 * Same positional parse as setCompactTime, but it returns the value instead of storing it. -1
	 * marks failure, so callers have to check for it before using the result.
	 */
	public static long getCompactTimestamp(String time)
	{
		try
		{
			Calendar calendar = Calendar.getInstance();
			calendar.set(Calendar.YEAR, Integer.parseInt(time.substring(0, 4)));
			calendar.set(Calendar.MONTH, Integer.parseInt(time.substring(4, 6)) - 1);
			calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(time.substring(6, 8)));
			calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time.substring(8, 10)));
			calendar.set(Calendar.MINUTE, Integer.parseInt(time.substring(10, 12)));
			calendar.set(Calendar.SECOND, Integer.parseInt(time.substring(12, 14)));
			calendar.set(Calendar.MILLISECOND, 0);
			return calendar.getTimeInMillis();
		} catch (Exception exception)
		{
			System.out.println("SimpleTime.getCompactTimestamp : " + exception.getMessage());
			System.out.println("SimpleTime.getCompactTimestamp : unexpected exit !");
		}
		return -1;
	}
	
	/**
	 * Gives 14 digits for four-digit years, exactly the layout that setCompactTime and
	 * getCompactTimestamp parse, so a round trip loses only the milliseconds.
	 */
	public static String getCompactFormat(long milliseconds)
	{
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(milliseconds);
		StringBuffer date = new StringBuffer();
		date.append(calendar.get(Calendar.YEAR));
		int month = calendar.get(Calendar.MONTH) + 1;
		if (month < 10)
		{
			date.append('0');
		}
		date.append(month);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		if (day < 10)
		{
			date.append('0');
		}
		date.append(day);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		if (hour < 10)
		{
			date.append('0');
		}
		date.append(hour);
		int minute = calendar.get(Calendar.MINUTE);
		if (minute < 10)
		{
			date.append('0');
		}
		date.append(minute);
		int second = calendar.get(Calendar.SECOND);
		if (second < 10)
		{
			date.append('0');
		}
		date.append(second);
		return date.toString();
	}
	
	public static String getStandardFormat()
	{
		return getStandardFormat(currentTimeMillis());
	}
	
	/**
	 * This is the layout setStandardTime reads back by position.
	 */
	public static String getStandardFormat(long milliseconds)
	{
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(milliseconds);
		StringBuffer date = new StringBuffer();
		date.append(calendar.get(Calendar.YEAR));
		date.append('-');
		int month = calendar.get(Calendar.MONTH) + 1;
		if (month < 10)
		{
			date.append('0');
		}
		date.append(month);
		date.append('-');
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		if (day < 10)
		{
			date.append('0');
		}
		date.append(day);
		date.append(' ');
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		if (hour < 10)
		{
			date.append('0');
		}
		date.append(hour);
		date.append(':');
		int minute = calendar.get(Calendar.MINUTE);
		if (minute < 10)
		{
			date.append('0');
		}
		date.append(minute);
		date.append(':');
		int second = calendar.get(Calendar.SECOND);
		if (second < 10)
		{	
			date.append('0');
		}
		date.append(second);
		return date.toString();
	}
	
	public static String getReportFormat()
	{
		return getReportFormat(currentTimeMillis());
	}
	
	/**
	 * Gives 10 digits: a two-digit year from year % 100 (year 5 becomes "05"), then month, day,
	 * hour and minute, with seconds dropped.
	 */
	public static String getReportFormat(long milliseconds)
	{
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(milliseconds);
		StringBuffer date = new StringBuffer();
		int year = calendar.get(Calendar.YEAR) % 100;
		if (year < 10)
		{
			date.append('0');
		}
		date.append(year);
		int month = calendar.get(Calendar.MONTH) + 1;
		if (month < 10)
		{
			date.append('0');
		}
		date.append(month);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		if (day < 10)
		{
			date.append('0');
		}
		date.append(day);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		if (hour < 10)
		{
			date.append('0');
		}
		date.append(hour);
		int minute = calendar.get(Calendar.MINUTE);
		if (minute < 10)
		{
			date.append('0');
		}
		date.append(minute);
		return date.toString();
	}
	
	/**
	 * Same fields as getStandardFormat, but in UTC, with 'T' between date and time and a trailing 'Z'.
	 */
	public static String getWAPFormat(long milliseconds)
  {
    // Using a UTC calendar makes the output independent of the JVM default zone. For the same
    // milliseconds, the hour and even the date can therefore differ from getStandardFormat.
    Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
    calendar.setTimeInMillis(milliseconds);
    StringBuffer date = new StringBuffer();
    date.append(calendar.get(Calendar.YEAR));
    date.append('-');
    int month = calendar.get(Calendar.MONTH) + 1;
    if (month < 10)
    {
      date.append('0');
    }
    date.append(month);
    date.append('-');
    int day = calendar.get(Calendar.DAY_OF_MONTH);
    if (day < 10)
    {
      date.append('0');
    }
    date.append(day);
    date.append('T');
    int hour = calendar.get(Calendar.HOUR_OF_DAY);
    if (hour < 10)
    {
      date.append('0');
    }
    date.append(hour);
    date.append(':');
    int minute = calendar.get(Calendar.MINUTE);
    if (minute < 10)
    {
      date.append('0');
    }
    date.append(minute);
    date.append(':');
    int second = calendar.get(Calendar.SECOND);
    if (second < 10)
    {
      date.append('0');
    }
    date.append(second);
    date.append('Z');
    return date.toString();
  }
}
