/*
 * Marks a query with the jabber:iq:filter namespace, and carries no other data.
 */
package com.zalrelia.packet.xmpp;

public class FilterQuery extends Query
{
  public FilterQuery()
  {
    setXmlns("jabber:iq:filter");
  }
}
