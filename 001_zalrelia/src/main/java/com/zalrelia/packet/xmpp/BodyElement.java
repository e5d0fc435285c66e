/*
 * Builds a "body" text element, optionally with text and an xml:lang value.
 */
package com.zalrelia.packet.xmpp;

public class BodyElement extends TextElement
{
  public BodyElement()
  {
    super("body");
  }
  
  public BodyElement(String str)
  {
    super("body", str);
  }
  
  public BodyElement(String str, String lang)
  {
    super("body", str, lang);
  }
}
