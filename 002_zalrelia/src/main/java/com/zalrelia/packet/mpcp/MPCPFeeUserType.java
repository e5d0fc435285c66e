package com.zalrelia.packet.mpcp;

/**
 * Defines the values for fee user types.
 */
public class MPCPFeeUserType {
  /** Returns string. */
  public static String toString (byte fee_user_type) {
    // Codes 0 to 3 are named. Any other byte prints as "reserved".
    switch (fee_user_type) {
      case 0: return "charge destination";
      case 1: return "charge source";
      case 2: return "charge SP";
      case 3: return "charge others";
      default: return "reserved";
    }
  }
}
