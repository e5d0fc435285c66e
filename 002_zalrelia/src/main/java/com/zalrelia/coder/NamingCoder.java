package com.zalrelia.coder;

/**
 * The class provides a convenient method of naming the resource.
 *
 * A name is read as a base-36 number over the digits and 
 * lower case letters.
 */
public class NamingCoder {
  private static final String alphabet = "0123456789abcdefghijklmnopqrstuvwxyz";

  private static int encode(byte single) {
    for(int i = 0; i < alphabet.length(); i++)
      if (alphabet.charAt(i) == (char)single)
        return i;

    return -1;
  }

  /**
   * Base-36 value after lower-casing: "1a" gives 1*36 + 10 = 46. Up to 12 characters fit in a
   * long; longer names wrap.
   */
  public static long encode(String value) {
    value = value.toLowerCase();

    long returned = 0;
    for(int i = 0; i < value.length(); i++) {
      returned *= alphabet.length();
      returned += encode((byte)value.charAt(i));
    }

    return returned;
  }
}
