/*
 * Represents a jabber:iq:roster query. It holds RosterItem children, which readXml builds from
 * each "item" node.
 */
package com.zalrelia.packet.xmpp;

import com.zalrelia.SimpleTag;

import java.util.Enumeration;

public class RosterQuery extends Query
{
  public RosterQuery()
  {
    setXmlns("jabber:iq:roster");
  }
  
  public void setJid(Jid jid)
  {
    // Writes the full JID form as the query's jid attribute.
    setAttribute("jid", jid.getFullJid());
  }
  
  public Enumeration getItems()
  {
    return getChildren("item");
  }
  
  public void addItem(RosterItem item)
  {
    addChild(item);
  }
  
  public void readXml(SimpleTag ele)
  {
    super.readXml(ele);
    
    Enumeration nodeEnum = ele.getChildren();
    while (nodeEnum.hasMoreElements())
    {
      SimpleTag node = (SimpleTag)nodeEnum.nextElement();
      String name = node.getName();
      if (name.equals("item"))
      {
        RosterItem item = new RosterItem();
        item.readXml(node);
        addChild(item);
      }
      else
      {
        // Children other than "item" are logged and discarded, not attached.
        System.out.println("XMPPRoster.setXML : tag(" + name + ") not supported !");
      }
    }
  }
}
