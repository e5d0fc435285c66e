/*
 * Lists the charged-party values as string constants and offers a check that turns empty input
 * into null.
 */
package com.zalrelia.tag.mm7;

public class ChargedParty
  {
  public static final String BOTH		= "Both";
  public static final String SENDER	= "Sender";
  public static final String NEITHER	= "Neither";
  public static final String RECIPIENT= "Recipient";
  public static final String THIRD_PARTY = "ThirdParty";


  /**
   * Non-empty text comes back with the same content whether or not it is one of the constants, so
   * "Other" returns "Other". Null or "" returns null.
   */
  public static String normalize(String text)
    {
    if (text!=null && text.length()>0)
      {
      if (text.equals("Both"))
        return "Both";
      if (text.equals("Sender"))
        return "Sender";
      if (text.equals("Neither"))
        return "Neither";
      if (text.equals("Recipient"))
        return "Recipient";
      if (text.equals("ThirdParty"))
        return "ThirdParty";
      return text;
      }
    return null;
    }
  }
