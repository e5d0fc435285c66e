/*
 * Represents one roster "item". The jid, name, subscription and ask are kept as attributes, and
 * each group as a "group" child.
 */
package com.zalrelia.packet.xmpp;

import com.zalrelia.SimpleTag;

import java.util.Enumeration;

public class RosterItem extends Stanza
{
  public RosterItem()
  {
    super("item");
  }
  
  public Jid getJid()
  {
    // Builds a new Jid on every call by parsing the stored attribute, so changing the result does
    // not change this item. A missing jid throws NullPointerException inside parse.
    Jid  jid = new Jid();
    jid.parse(getAttribute("jid"));
    return  jid;
  }
  
  public void setJid(Jid jid)
  {
    // Stores the full form, so a resource set on the Jid is kept.
    setAttribute("jid", jid.getFullJid());
  }
  
  public String getItemName()
  {
    return getAttribute("name");
  }
  
  public void setName(String str)
  {
    setAttribute("name", str);
  }
  
  public String getSubscription()
  {
    return getAttribute("subscription");
  }
  
  public void setSubscription(String str)
  {
    setAttribute("subscription", str);
  }
  
  public String getAsk()
  {
    return getAttribute("ask");
  }
  
  public void setAsk(String str)
  {
    setAttribute("ask", str);
  }
  
  public Enumeration getGroups()
  {
    return getChildren("group");
  }
  
  public void addGroup(String str)
  {
    addChild(new GroupElement(str));
  }
  
  public void readXml(SimpleTag ele)
  {
    // The jid text is stored as read, without going through Jid. Stanza.readXml is not called, so
    // type and id are not read.
    setAttribute("jid", ele.getString("\\.jid"));
    setName(ele.getString("\\.name"));
    setSubscription(ele.getString("\\.subscription"));
    setAsk(ele.getString("\\.ask"));
    
    Enumeration nodeEnum = ele.getChildren("group");
    while (nodeEnum.hasMoreElements())
    {
      String group = ((SimpleTag)nodeEnum.nextElement()).getText();
      // Empty or text-less group elements are skipped.
      if ((group != null) && (group.length() > 0)) addGroup(group);
    }
  }
}
