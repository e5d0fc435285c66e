package rath.msnm.entity;

/**
 * Stand-in for a user of the msnm-lib MSN library (JMSN project), known by its login name.
 */
public class MsnFriend
{
	private final String loginName;

	public MsnFriend(String loginName)
	{
		this.loginName = loginName;
	}

	public String getLoginName()
	{
		return loginName;
	}
}
