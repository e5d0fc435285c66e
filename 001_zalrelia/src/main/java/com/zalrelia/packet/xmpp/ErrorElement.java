/*
 * Holds an error element with a numeric code attribute and a message child.
 */
package com.zalrelia.packet.xmpp;

import com.zalrelia.SimpleTag;

public class ErrorElement extends Stanza
{
  public ErrorElement()
  {
    super("error");
  }
  
  public void setCode(int code)
  {
    setAttribute("code", Integer.toString(code));
  }
  
  public void setMessage(String str)
  {
    setChildValue("message", str);
  }
  
  public void readXml(SimpleTag ele)
  {
    super.readXml(ele);
    // A missing or unreadable code is stored as "0".
    setCode(ele.getInteger("\\.code", 0));
    setMessage(ele.getString("\\message"));
  }
}
