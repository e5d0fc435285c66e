/*
 * Holds a bookmarked URL entry with name and url attributes, read from private storage.
 */
package com.zalrelia.packet.xmpp;

import com.zalrelia.SimpleTag;

public class UrlItem extends Stanza
{
  public UrlItem()
  {
    super("url");
  }
  
  public String getName()
  {
    return getAttribute("name");
  }
  
  public void setName(String str)
  {
    setAttribute("name", str);
  }
  
  public void setUrl(String str)
  {
    setAttribute("url", str);
  }
  
  public void readXml(SimpleTag ele)
  {
    // Reads the stanza fields through Stanza, and then the name and url attributes.
    super.readXml(ele);
    setName(ele.getString("\\.name"));
    setUrl(ele.getString("\\.url"));
  }
}
