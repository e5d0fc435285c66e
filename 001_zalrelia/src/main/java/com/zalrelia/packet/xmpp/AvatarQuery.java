/*
 * Marks a query with the storage:client:avatar namespace, and carries no other data.
 */
package com.zalrelia.packet.xmpp;

public class AvatarQuery extends Query
{
  public AvatarQuery()
  {
    setXmlns("storage:client:avatar");
  }
}
