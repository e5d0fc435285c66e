package com.zalrelia.packet.cngp;

/**
 * class <code>CNGPIsReport</code> contains flags and methods for CNGP IsReport.
 */

public class CNGPIsReport
{
  public static final int NOT_A_REPORT = 0;
  public static final int IS_A_REPORT = 1;

  /**
   * Values other than 0 and 1, including negatives, map to "reserve" instead of throwing.
   */
  public static String toString(byte is_report)
  {
    switch (is_report)
    {
      case NOT_A_REPORT :
        return "not a report";
      case IS_A_REPORT :
        return "is report";
      default :
        return "reserve";
    }
  }
}
