/*
 * Represents an iq stanza. readXml turns each parsed child into a typed object: "query" children
 * are chosen by their xmlns, and "vCard" children become VCardElement. getQuery and getVCard then
 * fetch those children by element name.
 */
package com.zalrelia.packet.xmpp;

import com.zalrelia.SimpleTag;

import java.util.Enumeration;

/**
 * IqStanza类描述客户端于服务器之间的请求信息
 */
public class IqStanza extends Stanza
{
  public IqStanza()
  {
    super("iq");
  }
  
  public Query getQuery()
  {
    return (Query)getChild("query");
  }
  
  public void setQuery(Query ele)
  {
    setChild(ele);
  }
  
  public VCardElement getVCard()
  {
    return (VCardElement)getChild("vCard");
  }
  
  public void readXml(SimpleTag ele)
  {
    super.readXml(ele);
    
    // Every child is visited, so an iq with several query elements keeps all of them.
    Enumeration nodeEnum = ele.getChildren();
    while (nodeEnum.hasMoreElements())
    {
      SimpleTag node = (SimpleTag)nodeEnum.nextElement();
      String name = node.getName();
      if (name.equals("query"))
      {
        String xmlns = node.getString("\\.xmlns");
        // The namespace alone picks the query class. Each branch reads the node into that class
        // and attaches it.
        if ((xmlns != null) && (xmlns.length() > 0))
        {
          if (xmlns.equals("jabber:iq:auth"))
          {
            AuthQuery authInfo = new AuthQuery();
            authInfo.readXml(node);
            addChild(authInfo);
          }
          else if (xmlns.equals("jabber:iq:register"))
          {
            RegisterQuery register = new RegisterQuery();
            register.readXml(node);
            addChild(register);
          }
          else if (xmlns.equals("jabber:iq:roster"))
          {
            RosterQuery roster = new RosterQuery();
            roster.readXml(node);
            addChild(roster);
          }
          else if (xmlns.equals("jabber:iq:filter"))
          {
            FilterQuery filter = new FilterQuery();
            filter.readXml(node);
            addChild(filter);
          }
          else if (xmlns.equals("jabber:iq:private"))
          {
            PrivateQuery privates = new PrivateQuery();
            privates.readXml(node);
            addChild(privates);
          }
          else if (xmlns.equals("jabber:iq:browse"))
          {
            BrowseQuery browse = new BrowseQuery();
            browse.readXml(node);
            addChild(browse);
          }
          else if (xmlns.equals("storage:client:avatar"))
          {
            AvatarQuery avatar = new AvatarQuery();
            avatar.readXml(node);
            addChild(avatar);
          }
          else
          {
            // An unknown namespace keeps only a bare Query carrying its xmlns. The node's
            // attributes and children are not copied.
            Query query = new Query();
            query.setXmlns(xmlns);
            addChild(query);
            System.out.println("XMPPIQ.setXML : query(" + xmlns + ") not supported !");
          }
        }
        else
        {
          // A query without xmlns is logged and not added, so getQuery will not find it.
          System.out.println("XMPPIQ.setXML : unkonw query !");
        }
      }
      else if (name.equals("vCard"))
      {
        VCardElement vcard = new VCardElement();
        vcard.readXml(node);
        addChild(vcard);
      }
      else
      {
        // Other tags are kept as the raw parsed node, so toXml writes them through toXmlString.
        addChild(node);
        System.out.println("XMPPIQ.setXML : tag(" + name + ") not supported !");
      }
    }
  }
}
