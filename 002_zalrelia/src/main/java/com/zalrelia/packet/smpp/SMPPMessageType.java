/*
 * Turns the message-type bits of an SMPP esm_class byte into a readable label. The constants name
 * the bit patterns, and the static toString compares the masked value against them.
 */
package com.zalrelia.packet.smpp;

public class SMPPMessageType
{
  public static final int MESSAGE_TYPE_MASK               = 0x3c;

  public static final int DEFAULT_MESSAGE_TYPE            = 0x00;
  public static final int DELIVERY_ACKNOWLEDGEMENT        = 0x08;
  public static final int USER_ACKNOWLEDGEMENT            = 0x10;
  public static final int DELIVER_RECEIPT                 = 0x04;
  public static final int CONVERSATION_ABORT              = 0x18;
  public static final int INTERMEDIATE_DELIVERY_NOTIFICATION = 0x20;

  public SMPPMessageType()
  {
    /* nothing to do */
  }

  public static String toString(byte esm_class)
  {
    // The byte is sign-extended to int, but the mask keeps only bits 2 to 5. For example, 0x44
    // masks to 0x04, which reads as delivery receipt.
    switch(esm_class & MESSAGE_TYPE_MASK)
    {
      case DEFAULT_MESSAGE_TYPE:
        return("default message type");
      case DELIVERY_ACKNOWLEDGEMENT:
        return("delivery acknowledgement");
      case USER_ACKNOWLEDGEMENT:
        return("user acknowledgement");
      case DELIVER_RECEIPT:
        return("delivery receipt");
      case CONVERSATION_ABORT:
        return("conversation abort");
      case INTERMEDIATE_DELIVERY_NOTIFICATION:
        return("intermediate delivery notification");
    }
    // Any masked value without a case, such as 0x0c, ends here.
    return("reserve");
  }
}
