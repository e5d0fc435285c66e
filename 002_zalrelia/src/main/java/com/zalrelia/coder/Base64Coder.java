package com.zalrelia.coder;

import com.zalrelia.Hex;

/**
 * This class can be used to convert bytes to printable 
 * characters(64 ASCII), every 3 bytes are split into 
 * 4 characters of 6 bits each.
 *
 * Base64Coder usage :
 *
 *     1. encoding bytes to type character string :
 *
 *        byte[] data = originalText.getBytes("gbk");
 *        String encodedText = Base64Coder.encode(data);
 *
 *     2. decoding type character string to bytes :
 *
 *        byte[] data = Base64Coder.decode(encodedText);
 *        String originalText = new String(data, "gbk");
 *
 *     3. some other interfaces :
 *
 *        isBase64Coded() : check if a string can be decoded or not
 *
 */
public class Base64Coder {
  // local class member
  private static final String base64Alphabet = 
    "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

  /**
   * Entry n keeps the low n bits; masking also drops the sign extension of negative bytes.
   */
  private final static int[] mask = {
    0x00, 0x01, 0x03, 0x07, 0x0F, 0x1F, 0x3F, 0x7F, 0xFF
  };

  public static final String TYPE = "B";

  /**
   * encode(int value) is a private method for a internal call
   *
   */
  private static char encode(int value) {
    // encode(byte[]) builds at most six bits per sextet, so it never reaches the 0xFFFF branch.
    if (value >= 0 && value <= 63)
      return base64Alphabet.charAt(value);
    else
      return (char)0xFFFF;
  }

  /**
   * isBase64Coded(char value) checks if a character be encoded
   * by the method. 
   *
   * @param value a character of from string.
   *
   * @return true if the character can be decoded successfully !
   */
  private static boolean isBase64Coded(char value) {
    if ((value >= 'A' && value <= 'Z') ||
        (value >= 'a' && value <= 'z') ||
        (value >= '0' && value <= '9') ||
        (value == '+') ||
        (value == '/') ||
        (value == '='))
      return true;
    return false;
  }

  /**
   * isBase64Coded(String value) checks if a string already
   * be encoded by the method. 
   *
   * @param value encoded type character string.
   *
   * @return true if the string can be decoded successfully !
   */
  public static boolean isBase64Coded(String value) {
    // An empty string passes. '=' padding is in the accepted set, so padded text returns
    // true.
    for(int i = 0; i < value.length(); i++)
      if (isBase64Coded(value.charAt(i)) == false)
        return false;
    return true;
  }

  /**
   * decode(char value) is a private method for a internal call
   *
   */
  private static int decode(char value) {
    for(int i = 0; i < base64Alphabet.length(); i++)
      if (base64Alphabet.charAt(i) == value)
        return i;
    return -1;
  }

  /**
   * Encode bytes to string
   *
   * @param data original bytes
   *
   * @return encoded string
   */
  public static String encode(byte[] data) {
    // Characters needed = ceil(bits / 6). 2 bytes are 16 bits, giving 3 characters, then one '='
    // pads to a multiple of 4.
    int totalNeed = data.length * 8 / 6 + 
      ((data.length * 8 % 6 == 0) ? 0 : 1);
    int patchNeed = (totalNeed % 4 != 0) ? 4 - (totalNeed % 4) : 0;
    StringBuffer textPlain = new StringBuffer();

    for(int i = 0; i < totalNeed; i++) {
      // Sextet i starts at bit i*6, so bitBegin is 0, 2, 4 or 6. For i = 1 it takes the 2 low bits
      // of byte 0, then the 4 high bits of byte 1.
      int byteOffset = (i * 6) / 8;
      int bitBegin = (i * 6) % 8;
      int bitSizeLow = (bitBegin > 0) ? 8 - bitBegin : 0;
      int bitSizeHigh = (bitSizeLow > 0) ? 6 - bitSizeLow : 6;
      int byteValue = 0;

      if (bitSizeLow > 0) {
        byteValue = ((int)data[byteOffset]) & mask[bitSizeLow];
        byteValue <<= bitSizeHigh;
      }

      if (bitSizeHigh > 0) {
        int smallOffset = 8 - bitSizeHigh;
        // From bitBegin 4 or 6 the remaining bits lie in the next byte. Past the end of the data
        // they read as zero.
        byteOffset += ((bitBegin <= 2) ? 0 : 1);
        int value = (byteOffset < data.length) ? (int)data[byteOffset] : 0;
        byteValue |= (value >> smallOffset) & mask[bitSizeHigh];
      }

      textPlain.append(encode(byteValue));
    }

    for(int i = 0; i < patchNeed; i++)
      textPlain.append('=');

    return textPlain.toString();
  }

  /**
   * Decode bytes from string
   *
   * @param data encoded string
   *
   * @return origianl bytes
   */
  public static byte[] decode(String data) {
    int patchIgnore = 0;
    for(int i = data.length(); i > 0; i--) {
      if (data.charAt(i - 1) != '=')
        break;
      patchIgnore++;
    }

    // Only whole bytes are kept. 3 data characters carry 18 bits, giving 2 bytes; the 2 leftover
    // bits are dropped.
    int totalNeed = (data.length() - patchIgnore) * 6 / 8;
    byte[] byteData = new byte[totalNeed];

    for(int i = 0; i < totalNeed; i++) {
      int charOffset = (i * 8) / 6;
      int bitBegin = (i * 8) % 6;
      // bitBegin is 0, 2 or 4, so each byte spans character charOffset and the next one, both
      // within the data characters.
      int bitSizeLow = (bitBegin > 0) ? 6 - bitBegin : 6;
      int bitSizeHigh = (bitSizeLow > 0) ? 8 - bitSizeLow : 8;
      int byteValue = 0;

      if (bitSizeLow > 0) {
        byteValue = ((int)decode(data.charAt(charOffset))) & mask[bitSizeLow];
        byteValue <<= bitSizeHigh;
      }
      if (bitSizeHigh > 0) {
        int smallOffset = 6 - bitSizeHigh;
        int value = (int)decode(data.charAt(charOffset + 1));
        byteValue |= (value >> smallOffset) & mask[bitSizeHigh];
      }

      byteData[i] = (byte)(byteValue & 0xFF);
    }

    return byteData;
  }

  public static void main(String[] args) {
    if (args.length != 1) {
      System.out.println("Usage : java Base64Coder [base64 coded string]");
      return;
    }

    System.out.println("encoded string : " + args[0]);

    try {
      byte[] data = Base64Coder.decode(args[0]);
      System.out.println("decoded bytes : 0x" + Hex.toString(data));
      System.out.println("original bytes : 0x" + Hex.toString("\u5f20\u4e09".getBytes("gb2312")));
      System.out.println("decoded string : " + new String(data, "gb2312"));
    } catch (Exception e) {
      System.out.println("Base64Coder.main : " + e.getMessage());
      System.out.println("Base64Coder.main : unexpected exit !");
    }
  }
}
