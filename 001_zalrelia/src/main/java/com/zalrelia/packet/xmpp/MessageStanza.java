/*
 * Represents a message stanza. readXml keeps subject and body children as typed text elements and
 * copies the thread text. Any other child is logged and discarded.
 */
package com.zalrelia.packet.xmpp;

import com.zalrelia.SimpleTag;

import java.util.Enumeration;

public class MessageStanza extends Stanza
{
  public MessageStanza()
  {
    super("message");
  }
  
  public void setThread(String str)
  {
    setChildValue("thread", str);
  }
  
  public BodyElement getBody()
  {
    return (BodyElement)getChild("body");
  }
  
  public void setBody(String str)
  {
    // Adds another body instead of replacing an existing one, and getBody returns whatever
    // getChild("body") yields.
    addChild(new BodyElement(str));
  }
  
  public void readXml(SimpleTag ele)
  {
    super.readXml(ele);
    
    Enumeration nodeEnum = ele.getChildren();
    while (nodeEnum.hasMoreElements())
    {
      SimpleTag node = (SimpleTag)nodeEnum.nextElement();
      String name = node.getName();
      if (name.equals("subject"))
      {
        // Each subject or body child is read separately, so several languages can sit side by
        // side.
        TextElement subject = new SubjectElement();
        subject.readXml(node);
        addChild(subject);
      }
      else if (name.equals("body"))
      {
        TextElement body = new BodyElement();
        body.readXml(node);
        addChild(body);
      }
      else if (name.equals("thread"))
      {
        // The thread text is fetched again by path from the parent element, not from the node in
        // hand.
        setThread(ele.getString("\\thread"));
      }
      else
      {
        // Unlike in IqStanza, an unknown child is dropped and not attached.
        System.out.println("XMPPMessage.setXML : tag(" + name + ") not supported !");
      }
    }
  }
}
