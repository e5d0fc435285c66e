/*
 * Builds a "status" text element, optionally with text and an xml:lang value.
 */
package com.zalrelia.packet.xmpp;

public class StatusElement extends TextElement
{
  public StatusElement()
  {
    super("status");
  }
  
  public StatusElement(String str)
  {
    super("status", str);
  }
  
  public StatusElement(String str, String lang)
  {
    super("status", str, lang);
  }
}
