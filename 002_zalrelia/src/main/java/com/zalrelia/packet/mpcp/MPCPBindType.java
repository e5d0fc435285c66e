package com.zalrelia.packet.mpcp;

/**
 * Defines the values for bind types.
 */
public class MPCPBindType {
  /** Send */
  public static final byte BIND_SEND = 0;

  /** Receive */
  public static final byte BIND_RECEIVE = 1;

  /** Transceiver */
  public static final byte BIND_TRANSCEIVER = 2;

  /**
   * Returns string.
   */
  public static String toString (byte bind_type) {
    // Any value outside 0 to 2, negatives included, prints as "reserved" instead of failing.
    switch (bind_type) {
      case BIND_SEND: return "send";
      case BIND_RECEIVE: return "receive";
      case BIND_TRANSCEIVER: return "transceiver";
      default: return "reserved";
    }
  }
}
