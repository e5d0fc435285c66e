/*
 * Packs a SimpleTime instant into a decimal int shaped MMDDhhmmss and unpacks it again in the
 * default Calendar time zone. The year is not encoded, so unpacking takes it from the current
 * date. A month-day formatter with an optional separator sits alongside.
 */
package com.zalrelia;

import java.util.Calendar;

public class IntegerTimestamp extends SimpleTime
{
public IntegerTimestamp()
  {
  super();
  }

public String compactFormat()
  {
  return formatDate() + formatTime();
  }

/**
 * Produces the zero-padded month, then the day: "03/05" with "/" or "0305" with null.
 */
public String formatDate(String spliter)
  {
  Calendar calendar;
  String strDate;
  int value;

  calendar = Calendar.getInstance();
  calendar.setTimeInMillis(getMilliseconds());
  strDate = "";
  value = calendar.get(Calendar.MONTH);
  strDate = strDate + ((value + 1) < 10 ? "0" : "");
  strDate = strDate + (value + 1);
  strDate = strDate + (spliter == null ? "" : spliter);
  value = calendar.get(Calendar.DAY_OF_MONTH);
  strDate = strDate + (value < 10 ? "0" : "");
  strDate = strDate + value;
  return strDate;
  }

public void setTimestamp(int timestamp)
  {
  Calendar calendar;
  int timestampMonth;
  int timestampDay;
  int timestampHour;
  int timestampMinute;
  int timestampSecond;

  calendar = Calendar.getInstance();
  // Reverses getTimestamp by peeling two-digit fields from the top: 305090702 gives month 3, day
  // 5, 09:07:02. Milliseconds are cleared.
  timestampMonth = timestamp / 100000000;
  calendar.set(Calendar.MONTH, timestampMonth - 1);
  timestamp %= 100000000;
  timestampDay = timestamp / 1000000;
  calendar.set(Calendar.DAY_OF_MONTH, timestampDay);
  timestamp %= 1000000;
  timestampHour = timestamp / 10000;
  calendar.set(Calendar.HOUR_OF_DAY, timestampHour);
  timestamp %= 10000;
  timestampMinute = timestamp / 100;
  calendar.set(Calendar.MINUTE, timestampMinute);
  timestamp %= 100;
  timestampSecond = timestamp;
  calendar.set(Calendar.SECOND, timestampSecond);
  calendar.set(Calendar.MILLISECOND, 0);
  setMilliseconds(calendar.getTimeInMillis());
  }

public int getTimestamp()
  {
  return getTimestamp(getMilliseconds());
  }

public static String getStandardFormat(int timestamp)
  {
  Calendar calendar;
  int timestampMonth;
  int timestampDay;
  int timestampHour;
  int timestampMinute;
  int timestampSecond;

  // Same unpacking as setTimestamp, but milliseconds are not cleared and keep the current clock's
  // value before SimpleTime.getStandardFormat formats the result.
  calendar = Calendar.getInstance();
  timestampMonth = timestamp / 100000000;
  calendar.set(Calendar.MONTH, timestampMonth - 1);
  timestamp %= 100000000;
  timestampDay = timestamp / 1000000;
  calendar.set(Calendar.DAY_OF_MONTH, timestampDay);
  timestamp %= 1000000;
  timestampHour = timestamp / 10000;
  calendar.set(Calendar.HOUR_OF_DAY, timestampHour);
  timestamp %= 10000;
  timestampMinute = timestamp / 100;
  calendar.set(Calendar.MINUTE, timestampMinute);
  timestamp %= 100;
  timestampSecond = timestamp;
  calendar.set(Calendar.SECOND, timestampSecond);
  return SimpleTime.getStandardFormat(calendar.getTimeInMillis());
  }

public static int getTimestamp(long milliseconds)
  {
  Calendar calendar;
  int value;

  calendar = Calendar.getInstance();
  calendar.setTimeInMillis(milliseconds);
  value = 0;
  // Calendar months are 0-based, hence the +1. Each later field shifts the total two decimal
  // places: month 3, day 5, 09:07:02 gives 305090702, and the largest value, 1231235959, stays
  // below Integer.MAX_VALUE.
  value += (calendar.get(Calendar.MONTH) + 1);
  value *= 100l;
  value += calendar.get(Calendar.DAY_OF_MONTH);
  value *= 100l;
  value += calendar.get(Calendar.HOUR_OF_DAY);
  value *= 100l;
  value += calendar.get(Calendar.MINUTE);
  value *= 100l;
  value += calendar.get(Calendar.SECOND);
  return value;
  }

}
