/*
 * Sends one HTML message over SMTP with JavaMail, to a host and port fixed at construction and
 * with optional credentials. sendMessage builds a MimeMessage, connects, sends to all parsed
 * recipients and closes the transport. On failure it prints the exception message and returns
 * false. sendWithConfig reads the host, port, credentials and addresses from a SimpleTag
 * configuration tree.
 */
package com.zalrelia;

import java.util.Date;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

public class SimpleMail
{
	private	String 	username;

	private String	password;

	private String	host;

	private int			port;

	public SimpleMail(String str, int p)
	{
		host = str;
		port = p;

		username = null;
		password = null;
	}

	public void finalize()
	{
		host = null;

		username = null;

		password = null;
	}

	public void setCredentials(String name, String pd)
	{
		username = name;

		password = pd;
	}

	public boolean sendMessage(String from, String to, String subject, String content)
	{
		try
		{
			// The system properties become defaults, so mail settings passed as system properties
			// still apply.
			Properties				props = new Properties(System.getProperties());

			// Authentication is turned on only when setCredentials supplied a non-empty username.
			if (username != null && username.length() > 0)
				props.put("mail.smtp.auth", "true");

			Session           session = Session.getInstance(props, null);
		    Message           message = new MimeMessage(session);
		    Transport         transport;

		    // Without a from address, setFrom() takes the session's local address as the sender.
		    if (from != null && from.length() > 0)
		    	message.setFrom(new InternetAddress(from));
		    else
		    	message.setFrom();

		    // to may hold several comma-separated addresses, and false turns off strict header
		    // parsing.
		    InternetAddress[] mailAddr = InternetAddress.parse(to, false);

		    message.setRecipients(Message.RecipientType.TO, mailAddr);
		    message.setSubject(subject);
		    message.setContent(content, "text/html; charset=gb2312");
		    message.setHeader("X-Mailer", "JavaMail API");
		    message.setHeader("X-Priority", "1");
		    message.setSentDate(new Date());

		    transport = session.getTransport("smtp");

		    message.saveChanges();

		    if (username != null && username.length() > 0)
		    	transport.connect(host, port, username, password);
		    else
		    	transport.connect(host, port, null, null);

		    try
		    {
		    	transport.sendMessage(message, message.getAllRecipients());
		    }
		    finally
		    {
		    	// The transport is closed even when sending throws, and the exception then reaches
		    	// the outer catch.
		    	transport.close();
		    }

		    return true;
		}
		catch (Exception e)
		{
			System.out.println("SimpleMail.sendMessage : " + e.getMessage());
		}

		System.out.println("SimpleMail.sendMessage : unexpected exit !");

		return false;
	}

	public static boolean sendWithConfig(SimpleTag tag, String subject, String content)
	{
		String	host = tag.getStringWithDefault("\\.host", "smtp.21cn.com");
		// As getInteger shows, a port that is missing or not a number falls back to 25.
		int			port = tag.getInteger("\\.port", 25);

		SimpleMail	mail = new SimpleMail(host, port);

		// Credentials are set only when an authenticate child exists, and a missing account or
		// password becomes an empty string. An empty account leaves authentication off in
		// sendMessage.
		if (tag.findElement("authenticate") != null)
			mail.setCredentials(tag.getStringWithDefault("\\authenticate.account", ""),
													tag.getStringWithDefault("\\authenticate.password", ""));

		return mail.sendMessage(tag.getStringWithDefault("\\from", "sender@mail.example"),
														tag.getStringWithDefault("\\to", "support@mail.example"), subject, content);
	}
}
