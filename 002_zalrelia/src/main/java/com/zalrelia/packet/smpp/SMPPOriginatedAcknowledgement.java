/*
 * Describes which originator acknowledgements the two middle bits of an SMPP registered_delivery
 * byte request, checking both bits together before each one alone.
 */
package com.zalrelia.packet.smpp;

public class SMPPOriginatedAcknowledgement
{
  public static final int ORIGINATED_ACKNOWLEDGEMENT_MASK = 0x0c;

  public static final int REQUEST_DELIVERY_ACKNOWLEDGEMENT = 0x04;
  public static final int REQUEST_USER_ACKNOWLEDGEMENT    = 0x08;

  public SMPPOriginatedAcknowledgement()
  {
    /* nothing to do */
  }

  public static String toString(byte registered_delivery)
  {
    // Only bits 2 and 3 count: 0x05 masks to 0x04 and reads as delivery only, while 0x01 masks to
    // zero and reads as none.
    if((registered_delivery & ORIGINATED_ACKNOWLEDGEMENT_MASK) == (REQUEST_DELIVERY_ACKNOWLEDGEMENT | REQUEST_USER_ACKNOWLEDGEMENT))
    {
      return("both");
    }
    if((registered_delivery & ORIGINATED_ACKNOWLEDGEMENT_MASK) == REQUEST_DELIVERY_ACKNOWLEDGEMENT)
    {
      return("delivery only");
    }
    if((registered_delivery & ORIGINATED_ACKNOWLEDGEMENT_MASK) == REQUEST_USER_ACKNOWLEDGEMENT)
    {
      return("user only");
    }
    return("none");
  }
}
