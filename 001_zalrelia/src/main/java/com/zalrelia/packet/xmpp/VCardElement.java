/*
 * Represents a "vCard" child of an iq. Only its namespace and the stanza fields are read.
 */
package com.zalrelia.packet.xmpp;

import com.zalrelia.SimpleTag;

public class VCardElement extends Stanza
{
  public VCardElement()
  {
    super("vCard");
  }
  
  public void setXmlns(String str)
  {
    setAttribute("xmlns", str);
  }
  
  public void readXml(SimpleTag ele)
  {
    super.readXml(ele);
    // Only the xmlns attribute is copied. The vCard's child fields are not read.
    setXmlns(ele.getString("\\.xmlns"));
  }
}
