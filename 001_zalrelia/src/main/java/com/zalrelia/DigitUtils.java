/*
 * Static helpers for decimal digit strings: they test for ASCII digits, parse strings by hand into
 * a byte or an int, and build random digit strings.
 */
package com.zalrelia;

public class DigitUtils
{
    public static final char[] DIGITS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};

    /**
     * Accepts only code points 0x30 to 0x39, which are ASCII '0' to '9'.
     */
    public static boolean isDigit(int digit)
    {
        if ( digit >= 0x30 && digit <= 0x39 )
        {
            return true;
        }

        return false;
    }

    public static boolean isNumeric(String digits)
    {
        // An empty string passes.
        for ( int index = 0; index < digits.length(); index++ )
        {
           if ( !isDigit(digits.charAt(index)) )
           {
               return false;
           }
        }

        return true;
    }

    public static byte parseByte(String digits)
    {
        byte digit = 0;
        for (int index = 0; digits != null && index < digits.length(); index++)
        {
            // Null or empty input gives 0. Byte arithmetic wraps, so "300" gives 44.
            digit *= 10;

            digit += (byte) Character.digit(digits.charAt(index), 10);
        }

        return digit;
    }

    public static int parseInt(String digits)
    {
        int digit = 0;
        for (int index = 0; digits != null && index < digits.length(); index++)
        {
            // Each step multiplies by ten before adding, so "427" runs 4, 42, 427.
            digit *= 10;

            digit += Character.digit(digits.charAt(index), 10);
        }

        return digit;
    }

    public static String randomDigits(int count)
    {
        char digits[] = new char[count];
        for ( int index = 0; index < count; index++ )
        {
            // Math.random is below 1, so the cast truncates to 0..9 and always indexes DIGITS.
            int digit = (int) (Math.random() * 10);
            digits[index] = DigitUtils.DIGITS[digit];
        }

        return new String(digits);
    }
}
