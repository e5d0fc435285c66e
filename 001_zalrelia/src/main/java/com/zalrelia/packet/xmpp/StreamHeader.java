/*
 * Represents the opening stream:stream tag. The xmlns and xmlns:stream namespaces are kept as
 * attributes.
 */
package com.zalrelia.packet.xmpp;

import com.zalrelia.Attribute;
import com.zalrelia.SimpleTag;

import java.util.Enumeration;

public class StreamHeader extends Stanza
{
  public StreamHeader()
  {
    super("stream:stream");
  }
  
  public String getXmlns()
  {
    return getAttribute("xmlns");
  }
  
  public void setXmlns(String str)
  {
    setAttribute("xmlns", str);
  }
  
  public String getXmlnsStream()
  {
    return getAttribute("xmlns:stream");
  }
  
  public void setXmlnsStream(String str)
  {
    setAttribute("xmlns:stream", str);
  }
  
  /**
   * Writes only an opening tag with no closing tag or "/>", because the stream element stays open
   * while the session runs. Any children are not written.
   */
  public String toXml()
  {
    StringBuffer strBuf = new StringBuffer();
    strBuf.append("<" + getName());
    String id = getId();
    // Unlike Stanza.toXml, the type is not written here, and values are appended without any
    // escaping.
    if ((id != null) && (id.length() > 0)) strBuf.append(new StringBuffer(" id=\"").append(id).append("\"").toString());
    String from = getFrom();
    if ((from != null) && (from.length() > 0)) strBuf.append(new StringBuffer(" from=\"").append(from).append("\"").toString());
    String to = getTo();
    if ((to != null) && (to.length() > 0)) strBuf.append(new StringBuffer(" to=\"").append(to).append("\"").toString());
    
    Enumeration nodeEnum = getAttributes();
    while (nodeEnum.hasMoreElements())
    {
      Attribute node = (Attribute)nodeEnum.nextElement();
      // Adds the two namespace attributes along with any others, skipping empty values.
      if (!node.isValueEmpty()) strBuf.append(new StringBuffer(" ").append(node.getName()).append("=\"").append(node.getValue()).append("\"").toString());
    }
    strBuf.append(">");
    
    return strBuf.toString();
  }
  
  public void readXml(SimpleTag ele)
  {
    // Reads id, from and to through Stanza, and then both namespace attributes.
    super.readXml(ele);
    setXmlns(ele.getString("\\.xmlns"));
    setXmlnsStream(ele.getString("\\.xmlns:stream"));
  }
}
