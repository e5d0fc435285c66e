/*
 * Names content transfer encodings as lowercase constants; isBinary tells whether a name marks raw
 * data, and normalize maps any case variant onto its constant. CodedString compares against BASE64
 * and QUOTED_PRINTABLE.
 */
package com.zalrelia.coder;

/**
 * This class presents encoding types. These types of 
 * encoding means how to deal with the tail of a line 
 * or a content of mail.
 */
public class EncodingType {
  public static final String BINARY  = "binary";
  public static final String BIT7    = "7bit";
  public static final String BIT8    = "8bit";
  public static final String BASE64  = "base64";
  public static final String QUOTED_PRINTABLE = 
    "quoted-printable";

  /**
   * Null, empty, "binary", "8bit" and any unknown name count as binary; only "7bit", "base64" and
   * "quoted-printable", in any case, return false.
   */
  public static boolean isBinary(String value) {
    if (value == null || value.length() <= 0)
      return true;

    if (value.equalsIgnoreCase(BINARY))
      return true;

    if (value.equalsIgnoreCase(BIT8))
      return true;

    if (value.equalsIgnoreCase(BIT7))
      return false;

    if (value.equalsIgnoreCase(BASE64))
      return false;

    if (value.equalsIgnoreCase(QUOTED_PRINTABLE))
      return false;

    return true;
  }

  /**
   * Returns the matching constant, or null for null, empty or unknown names.
   */
  public static String normalize(String value) {
    if (value == null || value.length() <= 0)
      return null;

    if (value.equalsIgnoreCase(BINARY))
      return BINARY;

    if (value.equalsIgnoreCase(BIT8))
      return BIT8;

    if (value.equalsIgnoreCase(BIT7))
      return BIT7;

    if (value.equalsIgnoreCase(BASE64))
      return BASE64;

    if (value.equalsIgnoreCase(QUOTED_PRINTABLE))
      return QUOTED_PRINTABLE;

    return null;
  }
}
