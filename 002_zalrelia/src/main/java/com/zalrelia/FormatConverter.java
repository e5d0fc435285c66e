/*
 * Converts loosely typed Object values into primitives, String or byte[]. Each getter accepts its
 * own wrapper, narrower integer wrappers that widen without loss, and usually a String to parse.
 * Null gives the type's zero value (false, 0 or null), and any other type raises FormatException
 * naming its runtime class. Hex and Bytes produce the byte[] text and encoding.
 */
package com.zalrelia;

public class FormatConverter
{
public static boolean getBoolean(Object object) throws FormatException
  {
  boolean value;

  value = false;
  if (object != null)
    {
    // Boolean.parseBoolean yields true only for "true" in any letter case, so text such as "yes"
    // gives false rather than an error.
    if (object instanceof Boolean)
      value = (Boolean) object;
    else if (object instanceof String)
      value = Boolean.parseBoolean((String) object);
    else
      throw new FormatException("cannot convert " + object.getClass().getName()
        + " to boolean");
    }
  return value;
  }

public static byte getByte(Object object) throws FormatException
  {
  byte value;

  value = 0x00;
  if (object != null)
    {
    // A malformed or out-of-range String makes the parse call throw NumberFormatException rather
    // than FormatException, and the same holds for the other parsing getters.
    if (object instanceof Byte)
      value = (Byte) object;
    else if (object instanceof String)
      value = Byte.parseByte((String) object);
    else
      throw new FormatException("cannot convert " + object.getClass().getName()
        + " to byte");
    }
  return value;
  }

public static short getShort(Object object) throws FormatException
  {
  short value;

  value = 0;
  if (object != null)
    {
    if (object instanceof Short)
      value = (Short) object;
    else if (object instanceof Byte)
      value = (Byte) object;
    else if (object instanceof String)
      value = Short.parseShort((String) object);
    else
      throw new FormatException("cannot convert " + object.getClass().getName()
        + " to short");
    }
  return value;
  }

public static char getChar(Object object) throws FormatException
  {
  char value;

  value = 0;
  if (object != null)
    {
    // Only a Character converts; a one-letter String such as "a" is rejected.
    if (object instanceof Character)
      value = (Character) object;
    else
      throw new FormatException("cannot convert " + object.getClass().getName()
        + " to char");
    }
  return value;
  }

public static int getInteger(Object object) throws FormatException
  {
  int value;

  value = 0;
  if (object != null)
    {
    // Long is not accepted: wider wrappers are rejected with FormatException instead of being
    // narrowed.
    if (object instanceof Integer)
      value = (Integer) object;
    else if (object instanceof Short)
      value = (Short) object;
    else if (object instanceof Byte)
      value = (Byte) object;
    else if (object instanceof String)
      value = Integer.parseInt((String) object);
    else
      throw new FormatException("cannot convert " + object.getClass().getName()
        + " to integer");
    }
  return value;
  }

public static long getLong(Object object) throws FormatException
  {
  long value;

  value = 0;
  if (object != null)
    {
    if (object instanceof Long)
      value = (Long) object;
    else if (object instanceof Integer)
      value = (Integer) object;
    else if (object instanceof Short)
      value = (Short) object;
    else if (object instanceof Byte)
      value = (Byte) object;
    else if (object instanceof String)
      value = Long.parseLong((String) object);
    else
      throw new FormatException("cannot convert " + object.getClass().getName()
        + " to long");
    }
  return value;
  }

public static float getFloat(Object object) throws FormatException
  {
  float value;

  value = 0;
  if (object != null)
    {
    if (object instanceof Float)
      value = (Float) object;
    else if (object instanceof String)
      value = Float.valueOf((String) object);
    else
      throw new FormatException("cannot convert " + object.getClass().getName()
        + " to float");
    }
  return value;
  }

public static double getDouble(Object object) throws FormatException
  {
  double value;

  value = 0;
  if (object != null)
    {
    // Float widens to double, while integer wrappers are rejected; Double.valueOf also accepts
    // text such as "1e3" or "NaN".
    if (object instanceof Double)
      value = (Double) object;
    else if (object instanceof Float)
      value = (Float) object;
    else if (object instanceof String)
      value = Double.valueOf((String) object);
    else
      throw new FormatException("cannot convert " + object.getClass().getName()
        + " to double");
    }
  return value;
  }

public static String getString(Object object) throws FormatException
  {
  // A byte[] becomes lowercase hex through Hex.toString, two characters per byte; every other
  // non-String goes through String.valueOf and is not rejected.
  if (object == null)
    return null;
  else if (object instanceof String)
    return (String) object;
  else if (object instanceof byte[])
    return Hex.toString((byte[]) object);
  return String.valueOf(object);
  }

public static byte[] getBytes(Object object) throws FormatException
  {
  byte[] value;

  value = null;
  // Unlike the primitive getters, null returns null and a String is not parsed; numeric wrappers
  // are encoded by Bytes.getNetworkBytes.
  if (object instanceof byte[])
    value = (byte[]) object;
  else if (object instanceof Integer)
    value = Bytes.getNetworkBytes((Integer) object);
  else if (object instanceof Long)
    value = Bytes.getNetworkBytes((Long) object);
  else if (object instanceof Short)
    value = Bytes.getNetworkBytes((Short) object);
  else if (object instanceof Byte)
    value = Bytes.getNetworkBytes((Byte) object);
  else if (object != null)
    throw new FormatException("cannot convert " + object.getClass().getName()
      + " to byte[]");
  return value;
  }

}
