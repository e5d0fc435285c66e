/*
 * Represents a presence stanza. show and priority are stored as child values, status children
 * become StatusElement, and other children are kept raw.
 */
package com.zalrelia.packet.xmpp;

import com.zalrelia.SimpleTag;

import java.util.Enumeration;

public class PresenceStanza extends Stanza
{
  public PresenceStanza()
  {
    super("presence");
  }
  
  public void setShow(String str)
  {
    setChildValue("show", str);
  }
  
  public void setPriority(byte value)
  {
    setChildValue("priority", Byte.toString(value));
  }
  
  public void readXml(SimpleTag ele)
  {
    super.readXml(ele);
    setShow(ele.getString("\\show"));
    // A missing priority is stored as "0".
    setPriority(ele.getByte("\\priority", (byte)0));
    
    Enumeration nodeEnum = ele.getChildren();
    while (nodeEnum.hasMoreElements())
    {
      SimpleTag node = (SimpleTag)nodeEnum.nextElement();
      String name = node.getName();
      if (name.equals("status"))
      {
        TextElement status = new StatusElement();
        status.readXml(node);
        addChild(status);
      }
      else if ((!name.equals("priority")) && (!name.equals("show")))
      {
        addChild(node);
        System.out.println("XMPPPresence.setXML : tag(" + name + ") not supported !");
      }
    }
  }
}
