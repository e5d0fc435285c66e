/*
 * Holds one roster entry for the XMPP gateway as plain strings (address, nickname, subscription,
 * pending ask) plus a list of group names, and converts it between three forms. loadFrom reads the
 * entry from a SimpleTag, and toXml writes it back as an item element whose groups form one
 * comma-joined text, so both use the same separator. toPacket and fromPacket map the entry to and
 * from a RosterItem packet. Both loading paths append to the existing groups list instead of
 * replacing it, so filling the same instance twice repeats its groups.
 */
package com.zalrelia.gateway.xmpp;

import com.zalrelia.SimpleTag;
import com.zalrelia.packet.xmpp.Jid;
import com.zalrelia.packet.xmpp.GroupElement;
import com.zalrelia.packet.xmpp.RosterItem;

import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

public class JabberItem
{
    // my variables
    private String jid;
    private String nickname;
    private String subscription;
    private String ask;
    /**
     * Group names as Strings, kept in the order they were read; addGroup keeps null and empty
     * names out, while loadFrom adds tokens directly.
     */
    private Vector groups = new Vector();

    public void finalize()
    {
        jid = null;
        nickname = null;
        subscription = null;
        ask = null;
        groups.removeAllElements();
        groups = null;
    }

    public boolean hasJid()
    {
        // True only for a non-null, non-empty address; toXml applies the same test before it
        // writes the jid attribute.
        return jid != null && jid.length() > 0;
    }

    public String getJid()
    {
        return jid;
    }

    public void setJid(String jid)
    {
        this.jid = jid;
    }

    public String getNickname()
    {
        return nickname;
    }

    public void setNickname(String nickname)
    {
        this.nickname = nickname;
    }

    public String getSubscription()
    {
        return subscription;
    }

    public void setSubscription(String subscription)
    {
        this.subscription = subscription;
    }

    public String getAsk()
    {
        return ask;
    }

    public void setAsk(String ask)
    {
        this.ask = ask;
    }

    public void addGroup(String group)
    {
        if (group != null && group.length() > 0)
        {
            groups.addElement(group);
        }
    }

    public void loadFrom(SimpleTag e)
    {
        jid = e.getString("\\.jid");
        nickname = e.getString("\\.nickname");
        subscription = e.getString("\\.subscription");
        ask = e.getString("\\.ask");

        // Groups arrive as one comma-separated string, so "friends,work" adds "friends" and then
        // "work"; StringTokenizer skips empty pieces, so "a,,b" yields just two groups.
        String groupsString = e.getString("\\groups");
        if (groupsString != null && groupsString.length() > 0)
        {
            StringTokenizer tk = new StringTokenizer(groupsString, ",");
            while (tk.hasMoreElements())
            {
                groups.addElement(tk.nextElement());
            }
        }
    }

    public String toXml()
    {
        // Each attribute is written only when its value is non-empty, so an item with nothing set
        // produces <item></item>.
        String s = "<item";
        if (jid != null && jid.length() > 0)
        {
            s += (" jid=\"" + escapeXml(jid) + "\"");
        }
        if (nickname != null && nickname.length() > 0)
        {
            s += (" nickname=\"" + escapeXml(nickname) + "\"");
        }
        if (subscription != null && subscription.length() > 0)
        {
            s += (" subscription=\"" + escapeXml(subscription) + "\"");
        }
        if (ask != null && ask.length() > 0)
        {
            s += (" ask=\"" + escapeXml(ask) + "\"");
        }
        s += ">";
        if (groups.size() > 0)
        {
            s += "<groups>";
            for (int i = 0; i < groups.size(); i++)
            {
                // The comma follows every group except the last: groups [x, y] give
                // <groups>x,y</groups>, which loadFrom splits back into the same two names.
                s += ((String) groups.elementAt(i)) + (i < (groups.size() - 1) ? "," : "");
            }
            s += "</groups>";
        }
        s += "</item>";
        return s;
    }

    // Values are kept as read, in XML form; only a '"' read inside '...' needs an entity here.
    private static String escapeXml(String v)
    {
        return v.replace("\"", "&quot;");
    }

    public RosterItem toPacket()
    {
        Jid j = new Jid();
        // The stored address string is parsed into a Jid object because RosterItem takes a Jid
        // rather than text.
        j.parse(getJid());

        RosterItem item = new RosterItem();
        item.setJid(j);
        item.setName(getNickname());
        item.setSubscription(getSubscription());
        item.setAsk(getAsk());

        for (int i = 0; i < groups.size(); i++)
        {
            item.addGroup((String) groups.elementAt(i));
        }

        return item;
    }

    public void fromPacket(RosterItem packetItem)
    {
        Jid itemJid = packetItem.getJid();
        // With no address, the method logs and returns before touching any field, so the item
        // keeps whatever values it already had.
        if (itemJid == null)
        {
            System.out.println("JabberItem.setItem : jid of item is null !");
            return;
        }
        // Only the bare form of the address is stored, so any resource part of the packet's JID is
        // dropped.
        setJid(itemJid.getBareJid());
        setNickname(packetItem.getItemName());
        setSubscription(packetItem.getSubscription());
        setAsk(packetItem.getAsk());
        Enumeration en = packetItem.getGroups();
        while (en.hasMoreElements())
        {
            // Each GroupElement's text goes through addGroup, so empty group names are left out.
            addGroup(((GroupElement) en.nextElement()).getText());
        }
    }
}
