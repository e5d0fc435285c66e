/*
 * Names the two is_report values and turns a report flag byte into a label, returning "reserve"
 * for anything else.
 */
package com.zalrelia.packet.smgp;

public class SMGPIsReport
{
  public static final int NOT_A_REPORT = 0;
  public static final int IS_A_REPORT = 1;

  public static String toString( byte is_report )
  {
    switch( is_report )
    {
      case NOT_A_REPORT: return "not a report";
      case IS_A_REPORT:  return "is report";
      default:           return "reserve";
    }
  }
}
