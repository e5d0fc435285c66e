package com.zalrelia.packet.cngp;

import com.zalrelia.Hex;
import com.zalrelia.SimpleSequence;
import com.zalrelia.coder.NamingCoder;

/**
 * class <code>CNGPSequence</code> defines CNGP sequence.
 */

public class CNGPSequence extends SimpleSequence
{
  private int code;
  private byte[] sequence;

  /**
   * constructor : creates a sequence.
   *
   * @param code code
   */

  public CNGPSequence(int code)
  {
    this.code = code;
  }

  /**
   * constructor : creates a sequence.
   *
   * @param name block name
   */

  public CNGPSequence(String name)
  {
    // A numeric name is used directly as the code. Any other name goes through NamingCoder.encode,
    // and the result is cast to int.
    try
    {
      code = Integer.parseInt(name);
    }
    catch (Exception e)
    {
      code = (int)NamingCoder.encode(name);
    }
  }

  /**
   * method <code>nextSequence</code> returns next sequence.
   *
   * @return message id
   */

  public byte[] nextSequence()
  {
    // Layout is 10 bytes: the low 3 bytes of code, 4 bytes of time, then the low 3 bytes of the
    // counter. For example, counter 0x01000005 is stored as 5.
    byte[] bytes = new byte[10];
    bytes[0] = (byte)(code >> 16);
    bytes[1] = (byte)(code >> 8);
    bytes[2] = (byte)(code);
    reset();
    // The cast keeps only the low 32 bits of the milliseconds value.
    int timestamp = (int)getMilliseconds();
    bytes[3] = (byte)(timestamp >> 24);
    bytes[4] = (byte)(timestamp >> 16);
    bytes[5] = (byte)(timestamp >> 8);
    bytes[6] = (byte)(timestamp);
    int next = super.nextInteger();
    bytes[7] = (byte)(next >> 16);
    bytes[8] = (byte)(next >> 8);
    bytes[9] = (byte)(next);
    sequence = bytes;
    return(bytes);
  }

  /**
   * method <code>currentSequence</code> returns current sequence.
   *
   * @return message id
   */

  public byte[] currentSequence()
  {
    // Returns null until nextSequence has been called once.
    return(sequence);
  }

  /**
   * method <code>toString</code> converts a message id to string.
   *
   * @param bytes message id bytes
   * @return message id
   */

  public static String toString(byte bytes[])
  {
    StringBuffer buffer = new StringBuffer();
    // A null array or one shorter than 10 bytes gives an empty string.
    if ((bytes != null) && (bytes.length >= 10))
    {
      int code = 0;
      // Mirrors nextSequence. Code and sequence are rebuilt as unsigned 24-bit values, so they
      // never print negative.
      code |= (bytes[0]&0xFF);
      code <<= 8;
      code |= (bytes[1]&0xFF);
      code <<= 8;
      code |= (bytes[2]&0xFF);
      buffer.append(code).append("|");
      int timestamp = 0;
      timestamp |= (bytes[3]&0xFF);
      timestamp <<= 8;
      timestamp |= (bytes[4]&0xFF);
      timestamp <<= 8;
      timestamp |= (bytes[5]&0xFF);
      timestamp <<= 8;
      timestamp |= (bytes[6]&0xFF);
      buffer.append(Hex.toString(timestamp)).append("|");
      int sequence = 0;
      sequence |= (bytes[7]&0xFF);
      sequence <<= 8;
      sequence |= (bytes[8]&0xFF);
      sequence <<= 8;
      sequence |= (bytes[9]&0xFF);
      buffer.append(sequence);
    }
    return(buffer.toString());
  }
}
