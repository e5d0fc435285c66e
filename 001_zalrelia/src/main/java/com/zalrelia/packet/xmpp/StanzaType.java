package com.zalrelia.packet.xmpp;

/**
 * Checks an iq type against the four accepted values.
 */
public class StanzaType
{
  public static boolean isValidType(String type)
  {
    // Matching is case-sensitive, so "GET" is rejected, and a null type throws
    // NullPointerException.
    if ((type.equals("get")) || (type.equals("set")) || (type.equals("result")) || (type.equals("error"))) return true;
    return false;
  }
}
