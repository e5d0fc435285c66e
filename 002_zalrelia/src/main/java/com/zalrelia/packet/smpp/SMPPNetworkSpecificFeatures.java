/*
 * Labels the two top bits of an SMPP esm_class byte, the UDHI indicator and reply path, by masking
 * the byte and testing the combined pattern before each bit alone.
 */
package com.zalrelia.packet.smpp;

public class SMPPNetworkSpecificFeatures
{
  public static final int NETWORK_SPECIFIC_FEATURES_MASK  = 0xc0;

  public static final int UDHI_INDICATOR                  = 0x40;
  public static final int REPLY_PATH                      = 0x80;

  public SMPPNetworkSpecificFeatures()
  {
    /* nothing to do */
  }

  public static String toString(byte esm_class)
  {
    // A negative byte such as 0xC0 is sign-extended, but the 0xc0 mask clears the extra bits, so
    // both bits set still match here.
    if((esm_class & NETWORK_SPECIFIC_FEATURES_MASK) == (UDHI_INDICATOR | REPLY_PATH))
    {
      return("UDHI indicator & reply path");
    }
    if((esm_class & NETWORK_SPECIFIC_FEATURES_MASK) == REPLY_PATH)
    {
      return("reply path");
    }
    if((esm_class & NETWORK_SPECIFIC_FEATURES_MASK) == UDHI_INDICATOR)
    {
      return("UDHI indicator");
    }
    return("none");
  }
}
