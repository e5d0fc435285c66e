package com.zalrelia.packet.cngp;

/**
 * class <code>CNGPMessageFormat</code> gets toString() method for the message format.
 */

public class CNGPMessageFormat
{
  /**
   * Only codes 0, 3, 4, 8 and 15 have names. Every other byte gives "reserved".
   */
  public static String toString(byte msg_fmt)
  {
    switch (msg_fmt)
    {
      case 0 :
        return "us-ascii";
      case 3 :
        return "octet";
      case 4 :
        return "binary";
      case 8 :
        return "unicode";
      case 15 :
        return "gb2312";
      default :
        return "reserved";
    }
  }
}
