/*
 * Maps a fee type byte to a display name. Values 0 through 5 have names, and any other value,
 * negative ones included, yields "reserved".
 */
package com.zalrelia.packet.mpcp;

/**
 * Defines the values for fee types.
 */
public class MPCPFeeType {
  /** Returns string. */
  public static String toString (byte fee_type) {
    switch (fee_type) {
      case 0: return "billing";
      case 1: return "free";
      case 2: return "every piece";
      case 3: return "monthly payment";
      case 4: return "upper limited";
      case 5: return "self charge";
      default: return "reserved";
    }
  }
}
