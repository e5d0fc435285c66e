package rath.msnm.event;

import rath.msnm.SwitchboardSession;
import rath.msnm.entity.MsnFriend;
import rath.msnm.msg.MimeMessage;

/**
 * Stand-in for the event listener adapter of the msnm-lib MSN library (JMSN project): what
 * MSNMessenger tells of its sign-in and of the users who add it, remove it or write to it. Each
 * event does nothing here; a listener overrides the ones it wants.
 */
public class MsnAdapter
{
	public void instantMessageReceived(SwitchboardSession ss, MsnFriend friend, MimeMessage mime)
	{
	}

	public void loginComplete(MsnFriend own)
	{
	}

	public void loginError(String code)
	{
	}

	public void whoAddedMe(MsnFriend friend)
	{
	}

	public void whoRemovedMe(MsnFriend friend)
	{
	}
}
