/*
 * Represents the XML declaration. Version and encoding are kept as attributes and written back as
 * a processing instruction.
 */
package com.zalrelia.packet.xmpp;

import com.zalrelia.SimpleTag;

public class XmlDeclaration extends Stanza
{
  public XmlDeclaration()
  {
    super("xml");
  }
  
  public String getVersion()
  {
    return getAttribute("version");
  }
  
  public void setVersion(String str)
  {
    setAttribute("version", str);
  }
  
  public String getEncoding()
  {
    return getAttribute("encoding");
  }
  
  public void setEncoding(String str)
  {
    setAttribute("encoding", str);
  }
  
  /**
   * Builds a text such as <?xml version="1.0" encoding="UTF-8"?>, and omits either attribute when
   * it is empty.
   */
  public String toXml()
  {
    String xml = "";
    xml = xml + "<?xml";
    String version = getVersion();
    if ((version != null) && (version.length() > 0)) xml = xml + new StringBuffer(" version=\"").append(version).append("\"").toString();
    String encoding = getEncoding();
    if ((encoding != null) && (encoding.length() > 0)) xml = xml + new StringBuffer(" encoding=\"").append(encoding).append("\"").toString();
    // Stanza fields, children and other attributes are not written.
    xml = xml + "?>";
    
    return xml;
  }
  
  public void readXml(SimpleTag ele)
  {
    // Stanza.readXml is not called, so only version and encoding are read.
    setVersion(ele.getString("\\.version"));
    setEncoding(ele.getString("\\.encoding"));
  }
}
