package rath.msnm;

import rath.msnm.msg.MimeMessage;

import java.io.IOException;

/**
 * Stand-in for a switchboard (a chat with one user) of the msnm-lib MSN library (JMSN project).
 */
public class SwitchboardSession
{
	private final MSNMessenger messenger;
	private final String loginName;

	SwitchboardSession(MSNMessenger messenger, String loginName)
	{
		this.messenger = messenger;
		this.loginName = loginName;
	}

	public void sendInstantMessage(MimeMessage message) throws IOException
	{
		messenger.sendMessage(loginName, message);
	}
}
