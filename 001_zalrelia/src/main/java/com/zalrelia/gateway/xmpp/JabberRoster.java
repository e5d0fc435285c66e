/*
 * Holds a roster owner's JID string and the items added to it. Each RosterItem is converted into a
 * JabberItem when it is added, and the items are turned back into a RosterQuery on output.
 */
package com.zalrelia.gateway.xmpp;

import com.zalrelia.packet.xmpp.Jid;
import com.zalrelia.packet.xmpp.RosterItem;
import com.zalrelia.packet.xmpp.RosterQuery;

import java.util.Vector;

public class JabberRoster
{
	private String jid;
	private Vector items;

	public JabberRoster()
	{
		items = new Vector();
		return;
	}

	public void finalize()
	{
		jid = null;

		items.removeAllElements();
		items = null;

		return;
	}

	public String getJid()
	{
		return(jid);
	}

	public void setJid(String value)
	{
		jid = value;
		return;
	}

	public void addItem(RosterItem item)
	{
		// An item without a JID is reported on standard output and not stored.
		if (item.getJid() == null)
		{
			System.out.println("JabberRoster.addItem : jid of item is null !");
			return;
		}
		
		JabberItem jabberItem = new JabberItem();
		jabberItem.fromPacket(item);
		items.addElement(jabberItem);
		return;
	}

	public RosterQuery toPacket()
	{
		RosterQuery query = new RosterQuery();
		
		Jid _jid = new Jid();
		_jid.parse(getJid());
		query.setJid(_jid);
		
		JabberItem item;
		// Items are written out in the order they were added.
		for (int i=0;i<items.size();i++)
		{
			item = (JabberItem)items.elementAt(i);
			
			_jid = new Jid();
			_jid.parse(item.getJid());
			
			query.addItem(item.toPacket());
		}
		return(query);
	}
}
