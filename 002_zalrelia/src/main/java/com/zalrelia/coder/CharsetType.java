/*
 * Names a set of character sets as lowercase string constants and classifies or canonicalizes
 * charset names supplied by callers. isBinary tells whether a name is to be handled as raw bytes
 * rather than text, and normalize maps any case variant of a known name onto the constant itself,
 * so its result is always one of the fields below or null. Both methods match with
 * equalsIgnoreCase in a fixed order and keep no state.
 */
package com.zalrelia.coder;

import com.zalrelia.Hex;

/**
 * This class gives some types definition of character sets 
 * and maybe support some other extensions for character set
 * conversion.
 *
 * To extend this part, you need to modify isBinary, 
 * normalize method in this library.
 */
public class CharsetType {
  /**
   * Names for content that is not text; isBinary returns true for both.
   */
  public static final String OCTET     = "octet";
  public static final String BINARY    = "binary";

  /**
   * Each of these names, and sjis, gb2312 and unicode below, makes isBinary return false.
   */
  public static final String ASCII     = "us-ascii";
  public static final String GBK       = "gbk";
  public static final String BIG5      = "big5";
  public static final String UTF8      = "utf8";
  public static final String UTF_8     = "utf-8";

  public static final String SJIS      = "sjis";
  public static final String GB2312    = "gb2312";
  public static final String UNICODE   = "unicode";

  /**
   * Only ISO8859_1 of this group is tested in isBinary; ISO8859_2 through ISO8859_9 fall through
   * to its final return and count as binary, though normalize recognizes all nine.
   */
  public static final String ISO8859_1 = "iso8859-1";
  public static final String ISO8859_2 = "iso8859-2";
  public static final String ISO8859_3 = "iso8859-3";
  public static final String ISO8859_4 = "iso8859-4";
  public static final String ISO8859_5 = "iso8859-5";
  public static final String ISO8859_6 = "iso8859-6";
  public static final String ISO8859_7 = "iso8859-7";
  public static final String ISO8859_8 = "iso8859-8";
  public static final String ISO8859_9 = "iso8859-9";

  /**
   * A null or empty name counts as binary, as does any unrecognized name; for example "GBK"
   * returns false and "koi8-r" returns true.
   */
  public static boolean isBinary(String value) {
    if (value == null || value.length() <= 0)
      return true;

    if (value.equalsIgnoreCase(ASCII))
      return false;

    if (value.equalsIgnoreCase(OCTET))
      return true;

    if (value.equalsIgnoreCase(BINARY))
      return true;

    if (value.equalsIgnoreCase(UNICODE))
      return false;

    if (value.equalsIgnoreCase(GBK))
      return false;

    if (value.equalsIgnoreCase(SJIS))
      return false;

    if (value.equalsIgnoreCase(BIG5))
      return false;

    if (value.equalsIgnoreCase(GB2312))
      return false;

    if (value.equalsIgnoreCase(UTF8))
      return false;

    if (value.equalsIgnoreCase(UTF_8))
      return false;

    if (value.equalsIgnoreCase(ISO8859_1))
      return false;

    return true;
  }

  /**
   * Returns the matching constant, so "UTF-8" becomes "utf-8" while "UTF8" becomes "utf8": the two
   * spellings stay distinct. Null, empty or unknown names return null.
   */
  public static String normalize(String value) {
    if (value == null || value.length() <= 0)
      return null;

    if (value.equalsIgnoreCase(ASCII))
      return ASCII;

    if (value.equalsIgnoreCase(OCTET))
      return OCTET;

    if (value.equalsIgnoreCase(BINARY))
      return BINARY;

    if (value.equalsIgnoreCase(UNICODE))
      return UNICODE;

    if (value.equalsIgnoreCase(GBK))
      return GBK;

    if (value.equalsIgnoreCase(BIG5))
      return BIG5;

    if (value.equalsIgnoreCase(SJIS))
      return SJIS;

    if (value.equalsIgnoreCase(GB2312))
      return GB2312;

    if (value.equalsIgnoreCase(UTF8))
      return UTF8;

    if (value.equalsIgnoreCase(UTF_8))
      return UTF_8;

    if (value.equalsIgnoreCase(ISO8859_1))
      return ISO8859_1;

    if (value.equalsIgnoreCase(ISO8859_2))
      return ISO8859_2;

    if (value.equalsIgnoreCase(ISO8859_3))
      return ISO8859_3;

    if (value.equalsIgnoreCase(ISO8859_4))
      return ISO8859_4;

    if (value.equalsIgnoreCase(ISO8859_5))
      return ISO8859_5;

    if (value.equalsIgnoreCase(ISO8859_6))
      return ISO8859_6;

    if (value.equalsIgnoreCase(ISO8859_7))
      return ISO8859_7;

    if (value.equalsIgnoreCase(ISO8859_8))
      return ISO8859_8;

    if (value.equalsIgnoreCase(ISO8859_9))
      return ISO8859_9;

    return null;
  }

  /**
   * Prints the bytes of one short sample string, 'a', one non-ASCII character and 'b', as encoded
   * by five charsets, so their byte layouts can be compared.
   */
  public static void main(String[] args) {
    try {
      String src = "a\u554ab";
      System.out.println("CharsetType.main(us-ascii) = 0x" + 
          Hex.toString(src.getBytes("us-ascii")));
      System.out.println("CharsetType.main(big5) = 0x" + 
          Hex.toString(src.getBytes("big5")));
      System.out.println("CharsetType.main(gb2312) = 0x" + 
          Hex.toString(src.getBytes("gb2312")));
      System.out.println("CharsetType.main(unicode) = 0x" + 
          Hex.toString(src.getBytes("unicode")));
      System.out.println("CharsetType.main(utf8) = 0x" + 
          Hex.toString(src.getBytes("utf8")));
    } catch (Exception e) {
      System.out.println("CharsetType.main : " + e.getMessage());
      System.out.println("CharsetType.main : unexpected exit !");
    }
  }
}
