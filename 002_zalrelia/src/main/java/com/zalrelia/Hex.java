/*
 * Converts between numbers or byte arrays and hexadecimal text. Output uses the lowercase digits
 * in VALUES, most significant nibble first, padded to the full width of the type. Parsing accepts
 * either letter case and an optional lowercase 0x prefix, and it hands decimal digits to Decimal.
 */
package com.zalrelia;

public class Hex
{
public static final char[] VALUES={
  '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
  'a', 'b', 'c', 'd', 'e', 'f' };

public static boolean isHex(int ascii)
  {
  // 65 to 70 and 97 to 102 are the ASCII codes of A-F and a-f.
  if ((ascii >= 65) && (ascii <= 70))
    return true;
  else if ((ascii >= 97) && (ascii <= 102))
    return true;
  return Decimal.isDecimal(ascii);
  }

public static boolean isHex(String hex)
  {
  // An empty string returns true.
  for (int i = 0; i < hex.length(); i++)
    {
    if (!isHex(hex.charAt(i)))
      return false;
    }
  return true;
  }

public static String toString(byte b)
  {
  StringBuffer buffer;

  buffer = new StringBuffer();
  // Masking after the shift drops sign extension, so byte -1 gives "ff" and the index stays within
  // 0 to 15.
  buffer.append(VALUES[(b >> 4) & 0xf]);
  buffer.append(VALUES[b & 0xf]);
  return buffer.toString();
  }

public static String toString(short s)
  {
  StringBuffer buffer;

  buffer = new StringBuffer();
  // Walks nibbles from the highest: for short 0x1a2b, i = 0 shifts by 12 and yields 1, giving
  // "1a2b" in the end.
  for (int i = 0; i < 4; i++)
    buffer.append(VALUES[(s >> (4 * (4 - i - 1))) & 0xf]);
  return buffer.toString();
  }

public static String toString(int i)
  {
  StringBuffer buffer;

  buffer = new StringBuffer();
  for (int j = 0; j < 8; j++)
    buffer.append(VALUES[(i >> (4 * (8 - j - 1))) & 0xf]);
  return buffer.toString();
  }

public static String toString(long l)
  {
  StringBuffer buffer;

  buffer = new StringBuffer();
  for (int i = 0; i < 16; i++)
    buffer.append(VALUES[(int) ((l >> (4 * (16 - i - 1))) & 0xf)]);
  return buffer.toString();
  }

public static String toString(byte[] value)
  {
  return toString(value, 0, value != null ? value.length : 0);
  }

public static String toString(byte[] value, int len)
  {
  return toString(value, 0, len);
  }

/**
 * len is clamped to the bytes from offset to the array end, and a null array gives an empty string.
 */
public static String toString(byte[] value, int offset, int len)
  {
  StringBuffer buffer;
  int length;

  length = (value != null ? value.length : 0);
  // Example: a 3-byte array with offset 1 and len 5 emits 2 bytes, and an offset past the end
  // emits none.
  if (length - offset < len)
    len = Math.max(length - offset, 0);
  buffer = new StringBuffer(len << 1);
  for (int i = 0; i < len; i++)
    {
    buffer.append(VALUES[(value[offset + i] >> 4) & 0xf]);
    buffer.append(VALUES[value[offset + i] & 0xf]);
    }
  return buffer.toString();
  }

public static int parseValue(char ch)
  {
  if ((ch >= 'A') && (ch <= 'F'))
    return ch - 'A' + 10;
  else if ((ch >= 'a') && (ch <= 'f'))
    return ch - 'a' + 10;
  return Decimal.parseValue(ch);
  }

public static byte parseByte(String hex)
  {
  byte value;

  value = 0;
  // Only a lowercase "0x" prefix is stripped, and null parses as 0.
  if ((hex != null) && (hex.startsWith("0x")))
    hex = hex.substring(2);
  for (int i = 0; (hex != null) && (i < hex.length()); i++)
    {
    // Each digit shifts the earlier ones left, so extra leading digits fall off the top: "1ff"
    // parses as byte 0xff, that is -1.
    value = (byte) (value << 4);
    value |= (parseValue(hex.charAt(i)) & 0xf);
    }
  return value;
  }

public static short parseShort(String hex)
  {
  short value;

  value = 0;
  if ((hex != null) && (hex.startsWith("0x")))
    hex = hex.substring(2);
  for (int i = 0; (hex != null) && (i < hex.length()); i++)
    {
    value = (short) (value << 4);
    value |= (parseValue(hex.charAt(i)) & 0xf);
    }
  return value;
  }

public static int parseInteger(String hex)
  {
  int value;

  value = 0;
  if ((hex != null) && (hex.startsWith("0x")))
    hex = hex.substring(2);
  for (int i = 0; (hex != null) && (i < hex.length()); i++)
    {
    value <<= 4;
    value |= (parseValue(hex.charAt(i)) & 0xf);
    }
  return value;
  }

public static long parseLong(String hex)
  {
  long value;

  value = 0;
  if ((hex != null) && (hex.startsWith("0x")))
    hex = hex.substring(2);
  for (int i = 0; (hex != null) && (i < hex.length()); i++)
    {
    value = (value << 4);
    value |= (parseValue(hex.charAt(i)) & 0xf);
    }
  return value;
  }

public static byte[] parseBytes(String hex)
  {
  byte value;
  byte[] values;

  if ((hex != null) && (hex.startsWith("0x")))
    hex = hex.substring(2);
  // Odd-length input gets a zero low nibble at the end: "abc" gives {0xab, 0xc0}.
  values = new byte[((hex == null ? 0 : hex.length()) + 1) >> 1];
  for (int i = 0; i < (values.length << 1); i++)
    {
    value = 0;
    if (i < hex.length())
      value = (byte) parseValue(hex.charAt(i));
    // Even positions fill the high nibble and odd positions the low one.
    values[i >> 1] |= (value << (Odd.isOdd(i) ? 0 : 4));
    }
  return values;
  }

}
