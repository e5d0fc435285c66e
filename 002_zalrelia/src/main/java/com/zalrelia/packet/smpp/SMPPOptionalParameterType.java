/*
 * Holds integer codes for the kinds of value an SMPP optional parameter carries; the class has no
 * behaviour.
 */
package com.zalrelia.packet.smpp;

public class SMPPOptionalParameterType
{
  public static final int INDICATOR = 0;
  public static final int BYTE    = 1;
  public static final int SHORT   = 2;
  public static final int INTEGER = 4;
  public static final int STRING  = 8;
  public static final int BUFFER  = 16;

  public SMPPOptionalParameterType()
  {
    /* nothing to do */
  }
}
