/*
 * Converts between epoch milliseconds and compact digit strings in the default Calendar time zone:
 * yyMMddHHmm for reports, and the same plus seconds and a fixed suffix for getSMPPFormat.
 * Two-digit years are read as 2000 onward.
 */
package com.zalrelia;

import java.util.Calendar;

public class ReportTime extends SimpleTime
{
public ReportTime()
  {
  super();
  }

public ReportTime(long milliseconds)
  {
  super(milliseconds);
  }

public static long getReportTimestamp(String reportTime)
  {
  try
    {
    Calendar calendar = Calendar.getInstance();
    // Expects at least 10 digits in yyMMddHHmm order. Seconds and milliseconds are not set, so
    // they keep the current clock's values. A short or non-numeric string is logged and yields 0.
    calendar.set(Calendar.YEAR, 2000 + Integer.parseInt(reportTime.substring(0, 2)));
    calendar.set(Calendar.MONTH, Integer.parseInt(reportTime.substring(2, 4)) - 1);
    calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(reportTime.substring(4, 6)));
    calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(reportTime.substring(6, 8)));
    calendar.set(Calendar.MINUTE, Integer.parseInt(reportTime.substring(8, 10)));
    return calendar.getTimeInMillis();
    }
  catch(Exception e)
    {
    System.out.println("ReportTime.getReportTimestamp : " + e.getMessage());
    System.out.println("ReportTime.getReportTimestamp : unexpected exit !");
    }
  return 0;
  }
  
public static String getReportFormat(long timestamp)
  {
  int value;
  Calendar calendar;
  StringBuffer buffer;

  calendar = Calendar.getInstance();
  calendar.setTimeInMillis(timestamp);
  buffer = new StringBuffer();
  // Each field is zero-padded to two digits, so the output is always 10 digits and reads back
  // through getReportTimestamp to the minute.
  value = calendar.get(Calendar.YEAR) % 100;
  if (value < 10)
    buffer.append('0');
  buffer.append(value);
  value = calendar.get(Calendar.MONTH) + 1;
  if (value < 10)
    buffer.append('0');
  buffer.append(value);
  value = calendar.get(Calendar.DAY_OF_MONTH);
  if (value < 10)
    buffer.append('0');
  buffer.append(value);
  value = calendar.get(Calendar.HOUR_OF_DAY);
  if (value < 10)
    buffer.append('0');
  buffer.append(value);
  value = calendar.get(Calendar.MINUTE);
  if (value < 10)
    buffer.append('0');
  buffer.append(value);
  return buffer.toString();
  }
  
public static String getSMPPFormat(long milliseconds)
  {
  int value;
  Calendar calendar;
  StringBuffer buffer;

  calendar = Calendar.getInstance();
  calendar.setTimeInMillis(milliseconds);
  buffer = new StringBuffer();
  value = calendar.get(Calendar.YEAR) % 100;
  if (value < 10)
    buffer.append('0');
  buffer.append(value);
  value = calendar.get(Calendar.MONTH) + 1;
  if (value < 10)
    buffer.append('0');
  buffer.append(value);
  value = calendar.get(Calendar.DAY_OF_MONTH);
  if (value < 10)
    buffer.append('0');
  buffer.append(value);
  value = calendar.get(Calendar.HOUR_OF_DAY);
  if (value < 10)
    buffer.append('0');
  buffer.append(value);
  value = calendar.get(Calendar.MINUTE);
  if (value < 10)
    buffer.append('0');
  buffer.append(value);
  value = calendar.get(Calendar.SECOND);
  if (value < 10)
    buffer.append('0');
  buffer.append(value);
  // The literal "032+" follows the seconds, making 16 characters in all.
  buffer.append("032+");
  return buffer.toString();
  }
  
}
