/*
 * Names login modes 0, 1 and 2 and maps a mode number to its label, with "reserve" for any other
 * value.
 */
package com.zalrelia.packet.smgp;

public class SMGPLoginMode
{
  public static final int TRANSMITTER = 0;
  public static final int RECEIVER    = 1;
  public static final int TRANSCEIVER = 2;

  public static String toString( int login_mode )
  {
    switch( login_mode )
    {
      case TRANSMITTER: return "transmitter";
      case RECEIVER:    return "receiver";
      case TRANSCEIVER: return "transceiver";
      default:          return "reserve";
    }
  }
}
