/*
 * Holds a jabber:iq:auth query whose username, password, digest and resource are kept as child
 * element values. IqStanza builds it from parsed XML, and AuthChecker.authenticate reads the
 * password and digest from it.
 */
package com.zalrelia.packet.xmpp;

import com.zalrelia.SimpleTag;

public class AuthQuery extends Query
{
  public AuthQuery()
  {
    setXmlns("jabber:iq:auth");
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
  
  public String getDigest()
  {
    return getChildValue("digest");
  }
  
  public void setDigest(String str)
  {
    setChildValue("digest", str);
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
    // Reads the stanza fields and xmlns first, and then the four credential children.
    super.readXml(ele);
    setUsername(ele.getString("\\username"));
    setDigest(ele.getString("\\digest"));
    setPassword(ele.getString("\\password"));
    setResource(ele.getString("\\resource"));
  }
}
