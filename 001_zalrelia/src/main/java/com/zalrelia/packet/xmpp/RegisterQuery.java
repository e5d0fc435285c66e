/*
 * Holds a jabber:iq:register query with username, password and resource stored as child values.
 */
package com.zalrelia.packet.xmpp;

import com.zalrelia.SimpleTag;

public class RegisterQuery extends Query
{
  public RegisterQuery()
  {
    setXmlns("jabber:iq:register");
  }
  
  public String getUsername()
  {
    return getChildValue("username");
  }
  
  public void setUsername(String str)
  {
    setChildValue("username", str);
  }
  
  public String getPassword()
  {
    return getChildValue("password");
  }
  
  public void setPassword(String str)
  {
    setChildValue("password", str);
  }
  
  public String getResource()
  {
    return getChildValue("resource");
  }
  
  public void setResource(String str)
  {
    setChildValue("resource", str);
  }
  
  public void readXml(SimpleTag ele)
  {
    // Reads xmlns through Query, and then the three children.
    super.readXml(ele);
    setUsername(ele.getString("\\username"));
    setPassword(ele.getString("\\password"));
    setResource(ele.getString("\\resource"));
  }
}
