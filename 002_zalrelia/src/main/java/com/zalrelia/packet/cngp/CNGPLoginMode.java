/*
 * Names the login modes 0 to 2 that CNGPLogin.isValid accepts, giving the label that
 * CNGPLogin.dump prints.
 */
package com.zalrelia.packet.cngp;

/**
 * class <code>CNGPLoginMode</code> contains flags and methods for CNGP login mode.
 */

public class CNGPLoginMode
{
  public static final int TRANSMITTER = 0;
  public static final int RECEIVER = 1;
  public static final int TRANSCEIVER = 2;

  public static String toString(int login_mode)
  {
    switch (login_mode)
    {
      case TRANSMITTER :
        return "transmitter";
      case RECEIVER :
        return "receiver";
      case TRANSCEIVER :
        return "transceiver";
      // Any other value, including a negative byte from a bad packet, reads "reserve".
      default :
        return "reserve";
    }
  }
}
