/*
 * Builds a "subject" text element, optionally with text and an xml:lang value.
 */
package com.zalrelia.packet.xmpp;

public class SubjectElement extends TextElement
{
  public SubjectElement()
  {
    super("subject");
  }
  
  public SubjectElement(String str)
  {
    super("subject", str);
  }
  
  public SubjectElement(String str, String lang)
  {
    super("subject", str, lang);
  }
}
