/*
 * Converts between Java strings and the bytes of a named character set through four static
 * overloads: string to bytes, bytes to string, and two that pass a value through one charset and
 * back out through another. Each overload catches any exception, logs its inputs through SimpleLog
 * when LogRequests reports the given key as requested, prints the message to standard output and
 * returns null. Callers therefore get null both for empty input and for failure.
 */
package com.zalrelia.coder;

import com.zalrelia.Hex;
import com.zalrelia.log.LogRequests;
import com.zalrelia.log.SimpleLog;

/**
 * This class is a helper tool for character set converter. 
 * It converts between strings and bytes of a given 
 * character set(example : Chinese character sets).
 * <p> 
 * On failure, the methods log the error and return null.
 */
public class CharsetConverter {
  // logging field
  private static final String CLASS_NAME = 
    "CharsetConverter";

  /**
   * Encodes with String.getBytes(coding); for example "abc" with "us-ascii" gives 0x61 0x62 0x63.
   * A null or empty value returns null before the charset is looked up, so an unknown charset name
   * goes unnoticed for empty input.
   */
  public static byte[] convert(String value, String coding) {
    try {
      if (value == null || value.length() <= 0)
        return null;

      return value.getBytes(coding);
    } catch (Exception e) {
      if (LogRequests.isRequested(
            -9219431387180826624L))
        SimpleLog.log(
            CLASS_NAME, 
            "convert").begin().append(
            " value(").append(value).append(
            ") of coding(").append(coding).append(
            ") !").end();
      System.out.println(CLASS_NAME + 
          ".convert : " + e.getMessage());
      System.out.println(CLASS_NAME + 
          ".convert : unexpected exit !");
    }

    return null;
  }

  /**
   * Decodes with the named charset; a null or zero-length array returns null rather than an empty
   * string.
   */
  public static String convert(byte[] bytes, String coding) {
    try {
      if (bytes == null || bytes.length <= 0)
        return null;

      return new String(bytes, coding);
    } catch (Exception e) {
      if (LogRequests.isRequested(
            -9219431387180826624L))
        SimpleLog.log(
            CLASS_NAME, 
            "convert").begin().append(
            " bytes(").append(Hex.toString(bytes)).append(
            ") of coding(").append(coding).append(
            ") !").end();
      System.out.println(CLASS_NAME + 
          ".convert : " + e.getMessage());
      System.out.println(CLASS_NAME + 
          ".convert : unexpected exit !");
    }

    return null;
  }

  /**
   * Takes the bytes of text in srcCoding and reads those same bytes as destCoding, so the
   * characters are reinterpreted, not translated; empty text yields zero bytes and returns null.
   */
  public static String convert(
      String text, String srcCoding, String destCoding) {
    try {
      byte[] bytes = text.getBytes(srcCoding);
      if (bytes == null || bytes.length <= 0)
        return null;

      return new String(bytes, destCoding);
    } catch (Exception e) {
      if (LogRequests.isRequested(
            -9219431387180826624L))
        SimpleLog.log(
            CLASS_NAME, 
            "convert").begin().append(
            " text(").append(text).append(
            ") of coding(").append(srcCoding).append(
            ") to coding(").append(destCoding).append(
            ") !").end();
      System.out.println(CLASS_NAME + 
          ".convert : " + e.getMessage());
      System.out.println(CLASS_NAME + 
          ".convert : unexpected exit !");
    }

    return null;
  }

  /**
   * Decodes as srcCoding, then re-encodes the text in destCoding. Unlike the other overloads this
   * one has no empty check, so a zero-length array comes back as a zero-length array, not null.
   */
  public static byte[] convert(
      byte[] bytes, String srcCoding, String destCoding) {
    try {
      String text = new String(bytes, srcCoding);

      return text.getBytes(destCoding);
    } catch (Exception e) {
      if (LogRequests.isRequested(
            -9219431387180826624L))
        SimpleLog.log(
            CLASS_NAME, 
            "convert").begin().append(
            " bytes(0x").append(Hex.toString(bytes)).append(
            ") of coding(").append(srcCoding).append(
            ") to coding(").append(destCoding).append(
            ") !").end();
      System.out.println(CLASS_NAME + 
          ".convert : " + e.getMessage());
      System.out.println(CLASS_NAME + 
          ".convert : unexpected exit !");
    }

    return null;
  }

  /**
   * Reads one fixed byte sequence in three charsets; if any charset name is unsupported, the
   * exception skips the remaining prints.
   */
  public static void main(String[] args) {
    try {
      byte[] bytes = Hex.parseBytes("e998bf");
      System.out.println("GBK = \"" + 
          (new String(bytes, "GBK")) + "\"");
      System.out.println("UTF8 = \"" + 
          (new String(bytes, "UTF8")) + "\"");
      System.out.println("ZHS16GBK = \"" + 
          (new String(bytes, "ZHS16GBK")) + "\"");
    } catch (Exception e) {
      System.out.println(CLASS_NAME + ".main : " + e.getMessage());
      System.out.println(CLASS_NAME + ".main : unexpected exit !");
    }
  }
}
