/*
 * Holds a conference entry from private storage. Its name, jid and autojoin flag are kept as
 * attributes, and its nick and password as child values.
 */
package com.zalrelia.packet.xmpp;

import com.zalrelia.SimpleTag;

public class ConferenceItem extends Stanza
{
  public ConferenceItem()
  {
    super("conference");
  }
  
  public String getName()
  {
    return getAttribute("name");
  }
  
  public void setName(String str)
  {
    setAttribute("name", str);
  }
  
  public void setJid(String str)
  {
    setAttribute("jid", str);
  }
  
  public void setAutoJoin(boolean bl)
  {
    // The flag is stored as the text "1" or "0", not as "true" or "false".
    setAttribute("autojoin", bl ? "1" : "0");
  }
  
  public void setNick(String str)
  {
    setChildValue("nick", str);
  }
  
  public void setPassword(String str)
  {
    setChildValue("password", str);
  }
  
  public void readXml(SimpleTag ele)
  {
    super.readXml(ele);
    setName(ele.getString("\\.name"));
    setJid(ele.getString("\\.jid"));
    String autoJoin = ele.getString("\\.autojoin");
    // Autojoin is set only when the attribute is present. Any value other than "1", including
    // "true", becomes "0".
    if ((autoJoin != null) && (autoJoin.length() > 0)) setAutoJoin(autoJoin.equals("1"));
    setNick(ele.getString("\\nick"));
    setPassword(ele.getString("\\password"));
  }
}
