/*
 * Labels the need-report flag so that 0 and 1 get names and every other byte reads "reserve".
 */
package com.zalrelia.packet.cngp;

/**
 * class <code>CNGPNeedReport</code> contains flags and methods for CNGP NeedReport.
 */

public class CNGPNeedReport
{
  public static final int NO_REPORT_NEEDED = 0;
  public static final int NEED_REPORT = 1;

  public static String toString(byte need_report)
  {
    // The byte widens to int, so 0x81 becomes -127 and takes the default branch.
    switch (need_report)
    {
      case NO_REPORT_NEEDED :
        return "no report needed";
      case NEED_REPORT :
        return "need report";
      default :
        return "reserve";
    }
  }
}
