package com.zalrelia;

/**
 * Time text "yyyy-MM-dd HH:mm:ss" of a time in milliseconds.
 */
public class TimeFormat
{
    public static String format(long milliseconds)
    {
        return SimpleTime.getStandardFormat(milliseconds);
    }
}
