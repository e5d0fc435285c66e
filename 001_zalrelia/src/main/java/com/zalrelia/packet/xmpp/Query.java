/*
 * Base for "query" elements, where the namespace is the xmlns attribute that the subclasses
 * preset.
 */
package com.zalrelia.packet.xmpp;

import com.zalrelia.SimpleTag;

public class Query extends Stanza
{
  public Query()
  {
    super("query");
  }
  
  public void setXmlns(String str)
  {
    setAttribute("xmlns", str);
  }
  
  public void readXml(SimpleTag ele)
  {
    // Reads only xmlns and does not call Stanza.readXml, so the type, id, from and to on a query
    // element are not kept.
    setXmlns(ele.getString("\\.xmlns"));
  }
}
