/*
 * Builds a "group" element, optionally with text content.
 */
package com.zalrelia.packet.xmpp;

public class GroupElement extends Stanza
{
  public GroupElement()
  {
    super("group");
  }
  
  public GroupElement(String str)
  {
    super("group", str);
  }
}
