/*
 * Maps a two-character fee type code to a readable label; only exact matches of "00" through "05"
 * get names.
 */
package com.zalrelia.packet.cngp;

/**
 * class <code>CNGPFeeType</code> gets toString() method for the fee type.
 */

public class CNGPFeeType
{
  public static String toString(String fee_type)
  {
    // equals is case and space sensitive, so "1" or " 01" fall through to "reserved", and a null
    // fee_type throws NullPointerException.
    if (fee_type.equals("00"))
      return "free";
    if (fee_type.equals("01"))
      return "every piece";
    if (fee_type.equals("02"))
      return "monthly payment";
    if (fee_type.equals("03"))
      return "upper limited";
    if (fee_type.equals("04"))
      return "request of charge monthly";
    if (fee_type.equals("05"))
      return "CR billing";
    return "reserved";
  }
}
