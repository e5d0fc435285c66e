/*
 * Represents a private "storage" element. It extends Stanza directly and sets its own xmlns.
 * readXml turns url and conference children into typed items and keeps any other child raw.
 */
package com.zalrelia.packet.xmpp;

import com.zalrelia.SimpleTag;

import java.util.Enumeration;

public class StorageQuery extends Stanza
{
  public StorageQuery()
  {
    super("storage");
  }
  
  public void setXmlns(String str)
  {
    setAttribute("xmlns", str);
  }
  
  public void readXml(SimpleTag ele)
  {
    // Reads the stanza fields, and then the namespace attribute.
    super.readXml(ele);
    setXmlns(ele.getString("\\.xmlns"));
    
    Enumeration nodeEnum = ele.getChildren();
    while (nodeEnum.hasMoreElements())
    {
      SimpleTag node = (SimpleTag)nodeEnum.nextElement();
      String name = node.getName();
      if (name.equals("url"))
      {
        UrlItem url = new UrlItem();
        url.readXml(node);
        addChild(url);
      }
      else if (name.equals("conference"))
      {
        ConferenceItem conference = new ConferenceItem();
        conference.readXml(node);
        addChild(conference);
      }
      else
      {
        addChild(node);
        System.out.println("XMPPStorage.setXML : tag(" + name + ") not supported !");
      }
    }
  }
}
