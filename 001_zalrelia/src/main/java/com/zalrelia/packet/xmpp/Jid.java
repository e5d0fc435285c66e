/*
 * Holds a JID split into node, host and resource. It builds bare and full string forms, parses a
 * string into its parts, and compares JIDs field by field. Null and empty parts are treated alike
 * throughout.
 */
package com.zalrelia.packet.xmpp;

public class Jid
{
  private String node;
  private String host;
  private String resource;
  
  public Jid()
  {
  }
  
  public String getNode()
  {
    return this.node;
  }
  
  public void setNode(String str)
  {
    this.node = str;
  }
  
  public String getHost()
  {
    return this.host;
  }
  
  public void setHost(String str)
  {
    this.host = str;
  }
  
  public String getResource()
  {
    return this.resource;
  }
  
  public void setResource(String str)
  {
    this.resource = str;
  }
  
  public String getBareJid()
  {
    String jid = "";
    if ((this.node != null) && (this.node.length() > 0)) jid = jid + this.node;
    if ((this.host != null) && (this.host.length() > 0)) jid = jid + '@' + this.host;
    return jid;
  }
  
  public String getFullJid()
  {
    String jid = "";
    if ((this.node != null) && (this.node.length() > 0)) jid = jid + this.node;
    if ((this.host != null) && (this.host.length() > 0)) jid = jid + '@' + this.host;
    if ((this.resource != null) && (this.resource.length() > 0)) jid = jid + '/' + this.resource;
    return jid;
  }
  
  public void parse(String str)
  {
    // Fields not reached by the string keep their previous values, since parse never clears them.
    // A null string throws NullPointerException.
    int index = str.indexOf('@');
    if (index > 0)
    {
      this.node = str.substring(0, index);
      
      // The search starts at the '@', so a '/' before it stays part of the node. For example,
      // "a/b@h" gives node "a/b" and host "h".
      int index2 = str.indexOf('/', index > 0 ? index : 0);
      if (index2 > 0)
      {
        this.host = str.substring(index + 1, index2);
        // Tracing "a@h/r": index is 1, index2 is 3, host is "h" and resource is "r". For "a@h/" no
        // resource is taken, because the '/' is the last character.
        if (index2 < str.length() - 1) this.resource = str.substring(index2 + 1, str.length());
      }
      else
      {
        this.host = str.substring(index + 1);
      }
    }
    else
    {
      // With no '@', or with '@' at position 0, the whole string becomes the node.
      this.node = str;
    }
  }
  
  public boolean nodeMatches(String node)
  {
    // A non-empty argument must equal the stored node. An empty or null argument matches only an
    // empty or null stored node.
    if ((node != null) && (node.length() > 0)) return node.equals(this.node); else if ((this.node != null) && (this.node.length() > 0)) return false;
    return true;
  }
  
  public boolean hostMatches(String host)
  {
    if ((host != null) && (host.length() > 0)) return host.equals(this.host); else if ((this.host != null) && (this.host.length() > 0)) return false;
    return true;
  }
  
  public boolean resourceMatches(String resource)
  {
    if ((resource != null) && (resource.length() > 0)) return resource.equals(this.resource); else if ((this.resource != null) && (this.resource.length() > 0)) return false;
    return true;
  }
  
  public boolean matches(Jid Jid)
  {
    // All three parts must match under the same empty-equals-null rule, so a bare JID does not
    // match one that has a resource.
    if ((nodeMatches(Jid.getNode())) && (hostMatches(Jid.getHost())) && (resourceMatches(Jid.getResource()))) return true;
    return false;
  }
}
