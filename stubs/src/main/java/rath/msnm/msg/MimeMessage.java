package rath.msnm.msg;

/**
 * Stand-in for the chat message of the msnm-lib MSN library (JMSN project): its text and kind
 * (2, a chat message).
 */
public class MimeMessage
{
	private String message;
	private int kind = 2;

	public MimeMessage(String message)
	{
		this.message = message;
	}

	public String getMessage()
	{
		return message;
	}

	public void setMessage(String message)
	{
		this.message = message;
	}

	public void setKind(int kind)
	{
		this.kind = kind;
	}
}
