/*
 * Configures SMTP gateways. It builds SMTP credentials from a settings tag and creates plain or
 * secure SMTP sessions whose files live in the gateway directory. It also reduces the open SMTP
 * sessions to the gateway's pending, secure and disabled flags. Modes the session registry does
 * not support fall back to the console gateway's session creation.
 */
package com.zalrelia.gateway.smtp;

import com.zalrelia.HexFormat;
import com.zalrelia.Log;
import com.zalrelia.SimpleTag;
import com.zalrelia.gateway.console.ConsoleGateway;
import com.zalrelia.security.Credentials;
import com.zalrelia.security.SmtpCredentials;
import com.zalrelia.session.Session;
import com.zalrelia.session.SessionRegistry;
import com.zalrelia.session.smtp.PlainSmtpSession;
import com.zalrelia.session.smtp.SecureSmtpSession;
import com.zalrelia.session.smtp.SmtpSession;

import java.io.File;
import java.util.Enumeration;

public class SmtpGateway extends ConsoleGateway
{
	public SmtpGateway(String name)
	{
		super(117506048,
				name);
	}

	protected SmtpGateway(int mode,
			String name)
	{
		super(mode,
				name);
	}

	public Credentials createCredentials(SimpleTag tag)
	{
		SmtpCredentials auth = new SmtpCredentials();

		auth.setHost(tag.getString("\\host"));

		// The welcome text is set only when it is non-empty, so SmtpCredentials keeps its own
		// value when the entry is missing or blank.
		String welcome = tag.getString("\\welcome");
		if (welcome != null && welcome.length() > 0)
			auth.setWelcome(welcome);

		auth.setName(tag.getString("\\.name"));
		auth.setAccount(tag.getString("\\account"));
		auth.setPassword(tag.getString("\\password"));
		auth.setPrefix(tag.getString("\\prefix"));

		return(auth);
	}

	public Session createSession(int id,
			int mode)
	{
		if (SessionRegistry.isSupported(mode))
		{
			Session session;

			if (SessionRegistry.isSecure(mode))
			{
				session = new SecureSmtpSession(id,
						mode,
						this);
			}
			else
			{
				session = new PlainSmtpSession(id,
						mode,
						this);
			}

			// Each session file is named by the session id in hex, under the gateway directory.
			String name = HexFormat.format(id);
			session.setFile(new File(getDirectory(),name));

			return(session);
		}

		return(super.createSession(id,
				mode));
	}

	public void checkSessions()
	{
		try
		{
			//
			//find if has pending message , secure session and logined account
			//

			boolean pending = false;
			boolean secure = false;
			boolean logined = false;

			Session session;
			Enumeration enumeration = getSessions();

			while (enumeration.hasMoreElements())
			{
				session = (Session)enumeration.nextElement();

				if (! (session instanceof SmtpSession) || ! session.isOpen())
					continue;

				// A disabled session sets the disabled flag and is left out of the secure and
				// pending checks. For example, session A (disabled, pending) and session B
				// (secure) give pending false, secure true, disabled true.
				if (SessionRegistry.isDisabled(session.getStatus()))
				{
					logined = true;
					continue;
				}

				if (SessionRegistry.isSecure(session.getStatus()))
					secure = true;
				if (SessionRegistry.isPending(session.getStatus()))
					pending = true;
			}

			// All three flags are written together after the scan; if the scan throws, the
			// exception is logged and the previous flags stay.
			setPending(pending);
			setSecure(secure);
			setDisabled(logined);

			return;
		}
		catch (Exception e)
		{
			Log.write("SMTPGateway("+getName()+").checkSessions : "+e.getMessage(),
					-9223372019674906624L);
		}

		Log.write("SMTPGateway("+getName()+").checkSessions : "+"unexpected exit !",
				-9223372019674906624L);

		return;
	}
}
