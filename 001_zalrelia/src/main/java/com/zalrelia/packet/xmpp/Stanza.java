/*
 * Base for every XMPP element in this package. It keeps type, id, from and to in its own fields,
 * while other attributes and children live in the XmlElement base. toXml serializes the element
 * recursively, and readXml fills the four fields from a parsed SimpleTag. parseStanza picks the
 * concrete class by element name, and that class's readXml reads the rest.
 */
package com.zalrelia.packet.xmpp;

import com.zalrelia.Attribute;
import com.zalrelia.XmlElement;
import com.zalrelia.SimpleTag;

import java.util.Enumeration;

public class Stanza extends XmlElement
{
  private String type;
  private String id;
  private String to;
  private String from;
  
  public Stanza(String eleName)
  {
    super(eleName);
  }
  
  public Stanza(String eleName, String str)
  {
    super(eleName, str);
  }
  
  /**
   * Clears the four fields after the base class's finalize runs.
   */
  public void finalize()
  {
    super.finalize();
    this.type = null;
    this.id = null;
    this.from = null;
    this.to = null;
  }
  
  public String getType()
  {
    return this.type;
  }
  
  public void setType(String str)
  {
    this.type = str;
  }
  
  public String getId()
  {
    return this.id;
  }
  
  public void setId(String str)
  {
    this.id = str;
  }
  
  public String getFrom()
  {
    return this.from;
  }
  
  public void setFrom(String str)
  {
    this.from = str;
  }
  
  public String getTo()
  {
    return this.to;
  }
  
  public void setTo(String str)
  {
    this.to = str;
  }
  
  public void setError(ErrorElement ele)
  {
    // An error is attached as an ordinary child, so setting twice adds two error elements.
    addChild(ele);
  }
  
  // Values are kept as read, in XML form; only a '"' read inside '...' needs an entity here.
  private static String escapeXml(String str)
  {
    // Only the double quote is replaced, so an '&' or '<' in a value is written unchanged.
    return str.replace("\"", "&quot;");
  }
  
  public String toXml()
  {
    StringBuffer strBuf = new StringBuffer();
    strBuf.append("<" + getName());
    // The four fields are written before the other attributes, and any empty or null field is
    // skipped.
    if ((this.type != null) && (this.type.length() > 0)) strBuf.append(" type=\"" + escapeXml(this.type) + "\"");
    if ((this.id != null) && (this.id.length() > 0)) strBuf.append(new StringBuffer(" id=\"").append(escapeXml(this.id)).append("\"").toString());
    if ((this.from != null) && (this.from.length() > 0)) strBuf.append(new StringBuffer(" from=\"").append(escapeXml(this.from)).append("\"").toString());
    if ((this.to != null) && (this.to.length() > 0)) strBuf.append(new StringBuffer(" to=\"").append(escapeXml(this.to)).append("\"").toString());
    
    Enumeration attrEnum = getAttributes();
    while (attrEnum.hasMoreElements())
    {
      Attribute attr = (Attribute)attrEnum.nextElement();
      // Attributes with empty values are left out, so setting an attribute to null or "" removes
      // it from the output.
      if (!attr.isValueEmpty()) strBuf.append(new StringBuffer(" ").append(attr.getName()).append("=\"").append(escapeXml(attr.getValue())).append("\"").toString());
    }
    // Children take priority. When any exist, the text value is not written.
    if (getElementCount() != 0)
    {
      strBuf.append(">");
      Enumeration childEnum = getChildren();
      while (childEnum.hasMoreElements())
      {
        XmlElement ele = (XmlElement)childEnum.nextElement();
        // Stanza children serialize with the same rules, while other XmlElement nodes, such as raw
        // SimpleTag children, use their own toXmlString.
        if ((ele instanceof Stanza)) strBuf.append(((Stanza)ele).toXml()); else
          strBuf.append(ele.toXmlString());
      }
      strBuf.append(new StringBuffer("</").append(getName()).append(">").toString());
    }
    else
    {
      byte[] value = getValueBytes();
      if ((value != null) && (value.length > 0))
      {
        strBuf.append(">");
        try
        {
          // The bytes are decoded with the platform default charset.
          strBuf.append(new String(value));
        }
        catch (Exception except)
        {
          System.out.println(new StringBuffer("XMPPStanza.getXML : ").append(except.getMessage()).toString());
        }
        strBuf.append(new StringBuffer("</").append(getName()).append(">").toString());
      }
      else
      {
        // With no children and no value, an iq with type "get" and id "1" becomes <iq type="get"
        // id="1"/>.
        strBuf.append("/>");
      }
    }
    return strBuf.toString();
  }
  
  public void readXml(SimpleTag ele)
  {
    setType(ele.getString("\\.type"));
    setId(ele.getString("\\.id"));
    setFrom(ele.getString("\\.from"));
    setTo(ele.getString("\\.to"));
  }
  
  /**
   * Returns null when the name is empty or null, or when no known stanza name matches. A message
   * is logged only for a non-empty unknown name.
   */
  public static Stanza parseStanza(SimpleTag ele)
  {
    String eleName = ele.getName();
    if ((eleName != null) && (eleName.length() > 0))
    {
      if (eleName.equals("message"))
      {
        MessageStanza element = new MessageStanza();
        element.readXml(ele);
        return element;
      }
      if (eleName.equals("presence"))
      {
        PresenceStanza element = new PresenceStanza();
        element.readXml(ele);
        return element;
      }
      if (eleName.equals("iq"))
      {
        IqStanza element = new IqStanza();
        element.readXml(ele);
        return element;
      }
      // The stream header and the XML declaration go through the same dispatch as ordinary
      // stanzas.
      if (eleName.equals("stream:stream"))
      {
        StreamHeader element = new StreamHeader();
        element.readXml(ele);
        return element;
      }
      if (eleName.equals("xml"))
      {
        XmlDeclaration element = new XmlDeclaration();
        element.readXml(ele);
        return element;
      }
      System.out.println(new StringBuffer("XMPPStanza.getStanza : tag(").append(eleName).append(") not supported !").toString());
    }
    return null;
  }
}
