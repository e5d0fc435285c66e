/*
 * Marks a query with the jabber:iq:browse namespace, and carries no other data.
 */
package com.zalrelia.packet.xmpp;

public class BrowseQuery extends Query
{
  public BrowseQuery()
  {
    setXmlns("jabber:iq:browse");
  }
}
