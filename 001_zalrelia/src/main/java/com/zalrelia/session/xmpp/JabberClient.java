/*
 * Logs a client session in by fetching its authentication, copying that domain onto the session,
 * then delegating to the parent login; it returns false when authentication is missing or the
 * parent throws.
 */
package com.zalrelia.session.xmpp;

import com.zalrelia.Log;
import com.zalrelia.gateway.xmpp.JabberGateway;
import com.zalrelia.security.Authentication;

public class JabberClient extends JabberSession
{
	public JabberClient(int id, int HID, JabberGateway gw)
	{
		super(id, HID, gw);
	}

	public boolean login()
	{
		Authentication auth=(Authentication)getAuthentication();
		if(auth==null)
		{
			// error log level
			Log.write("JabberClient("+getId()+").login : "+"fail to get authencticate !", -9223372028264841216L);
			return false;
		}

		// Set before delegating, so the domain is in place when the parent login runs.
		setDomain(auth.getDomain());

		try
		{
			// detail log level
			Log.write("JabberClient("+getId()+").login : "+"user("+getUser()+") logged in !", 1152921513196781568L);

			return super.login();
		}
		catch(Exception e)
		{
			Log.write("JabberClient("+getId()+").login : "+e.getMessage(), -9223372028264841216L);
		}

		// Reached only after the parent login threw.
		Log.write("JabberClient("+getId()+").login : "+"unexpected exit !", -9223372028264841216L);

		return false;
	}
}
