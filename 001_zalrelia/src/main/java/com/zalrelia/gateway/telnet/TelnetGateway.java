/*
 * Runs a terminal gateway over Telnet. It builds Telnet credentials from a settings tag and
 * creates plain or secure Telnet sessions stored under the gateway directory. Each transmitMessage
 * call pushes one queued message to the connection it is given.
 */
package com.zalrelia.gateway.telnet;

import com.zalrelia.HexFormat;
import com.zalrelia.Log;
import com.zalrelia.SimpleTag;
import com.zalrelia.collection.cache.MessageQueue;
import com.zalrelia.connection.Connection;
import com.zalrelia.gateway.console.TerminalGateway;
import com.zalrelia.message.Message2;
import com.zalrelia.security.Credentials;
import com.zalrelia.security.TelnetCredentials;
import com.zalrelia.session.Session;
import com.zalrelia.session.SessionRegistry;
import com.zalrelia.session.telnet.PlainTelnetSession;
import com.zalrelia.session.telnet.SecureTelnetSession;
import com.zalrelia.session.telnet.TelnetSession;

import java.io.File;

public class TelnetGateway extends TerminalGateway
{
	public TelnetGateway(String name)
	{
		super(184614912,
				name);
	}

	public Credentials createCredentials(SimpleTag tag)
	{
		TelnetCredentials auth = new TelnetCredentials();

		// Authentication is required unless the tag explicitly turns it off, because the default
		// passed is true.
		auth.setNeedAuth(tag.getBoolean("\\.need",true));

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
				session = new SecureTelnetSession(id,
						mode,
						this);
			}
			else
			{
				session = new PlainTelnetSession(id,
						mode,
						this);
			}

			String name = HexFormat.format(id);
			// The file and the Telnet path both point to the same hex-id entry in the gateway
			// directory; the path is also set as a plain string.
			session.setFile(new File(getDirectory(),name));

			((TelnetSession)session).setPath(getDirectory()+File.separator+name);

			return(session);
		}

		return(super.createSession(id,
				mode));
	}

	protected boolean saveMessage(Message2 message,
			Connection connection)
	{
		try
		{
			// The marker line is sent before the content, so the receiving side reads it first;
			// any send failure is logged and returned as false.
			connection.send("xrmsg");
			connection.send(message.getContent());

			return(true);
		}
		catch (Exception e)
		{
			Log.write("TelnetGateway("+getName()+").saveMessage : "+e.getMessage(),
					-9223372019674906624L);
		}

		Log.write("TelnetGateway("+getName()+").saveMessage : "+"unexpected exit !",
				-9223372019674906624L);

		return(false);
	}

	/**
	 * Returns -1 when the queue is missing, a read yields null, or sending fails; 1 when nothing
	 * is readable; and 0 after one message is sent. param must be the Connection to send on.
	 */
	public int transmitMessage(Object param)
	{
		MessageQueue queue = getInputQueue();
		if (queue == null)
		{
			Log.write("TelnetGateway("+getName()+").transmitMessage : "+"transmit queue is null !",
					-9223372019674906624L);
			return(-1);
		}

		if (queue.isReadable() == false)
			return(1);

		Message2 message = (Message2)queue.read();
		if (message == null)
		{
			Log.write("TelnetGateway("+getName()+").transmitMessage : "+"fail to read message !",
					-9223372019674906624L);
			return(-1);
		}

		if (saveMessage(message,
				(Connection)param) == false)
		{
			Log.write("TelnetGateway("+getName()+").transmitMessage : "+"fail to save message !",
					-9223372019674906624L);
			return(-1);
		}

		return(0);
	}
}
