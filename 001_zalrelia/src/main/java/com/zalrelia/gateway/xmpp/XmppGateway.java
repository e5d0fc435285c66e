/*
 * Base XMPP gateway. It builds XMPP credentials from a settings tag and gives every session mode a
 * generic XmppSession, filed under the gateway directory by its hex id.
 */
package com.zalrelia.gateway.xmpp;

import com.zalrelia.HexFormat;
import com.zalrelia.SimpleTag;
import com.zalrelia.gateway.stream.ExtendedStreamGateway;
import com.zalrelia.security.Credentials;
import com.zalrelia.security.XmppCredentials;
import com.zalrelia.session.Session;
import com.zalrelia.session.xmpp.XmppSession;

import java.io.File;

public class XmppGateway extends ExtendedStreamGateway
{
	public XmppGateway(String name)
	{
		super(268500992,
				name);
	}

	protected XmppGateway(int mode,
			String name)
	{
		super(mode,
				name);
	}

	public Credentials createCredentials(SimpleTag tag)
	{
		XmppCredentials auth = new XmppCredentials();

		// Besides the host and login, the prefix, service id and fee entries are stored; these are
		// the values JabberGateway.applyConfig reads back through the XmppCredentials getters.
		auth.setPrefix(tag.getString("\\prefix"));

		auth.setHost(tag.getString("\\host"));
		auth.setServiceId(tag.getString("\\service_id"));
		auth.setFeeType(tag.getString("\\fee_type"));
		auth.setFeeCode(tag.getString("\\fee_code"));
		auth.setAccount(tag.getString("\\account"));
		auth.setPassword(tag.getString("\\password"));

		return(auth);
	}

	public Session createSession(int id,
			int mode)
	{
		Session session = new XmppSession(id,
				mode,
				this);

		String name = HexFormat.format(id);
		session.setFile(new File(getDirectory(),name));

		return(session);
	}
}
