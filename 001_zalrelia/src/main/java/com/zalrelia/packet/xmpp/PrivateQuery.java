/*
 * Represents a jabber:iq:private query. Each "storage" child is parsed into a StorageQuery, and
 * any other child is kept as the raw node.
 */
package com.zalrelia.packet.xmpp;

import com.zalrelia.SimpleTag;

import java.util.Enumeration;

public class PrivateQuery extends Query
{
  public PrivateQuery()
  {
    setXmlns("jabber:iq:private");
  }

  public void readXml(SimpleTag ele)
  {
    // The parent's readXml reads only xmlns, and then each child is visited in order.
    super.readXml(ele);
    Enumeration nodeEnum = ele.getChildren();
    while (nodeEnum.hasMoreElements())
    {
      SimpleTag node = (SimpleTag)nodeEnum.nextElement();
      String name = node.getName();
      if (name.equals("storage"))
      {
        StorageQuery storage = new StorageQuery();
        storage.readXml(node);
        addChild(storage);
      }
      else
      {
        addChild(node);
        System.out.println("XMPPPrivate.setXML : tag(" + name + ") not supported !");
      }
    }
  }
}
