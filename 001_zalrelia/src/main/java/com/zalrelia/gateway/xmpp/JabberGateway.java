/*
 * Passes messages between the messaging core and Jabber users. processMessage takes one queued
 * message or delivery report and turns it into an XML-escaped message stanza. It strips the
 * configured prefix from the addresses and sends the stanza to the session whose user matches the
 * destination, or to every logged-in session when none matches. applyConfig copies the prefix and
 * fee settings from the XMPP credentials; per-user settings are kept as XML files in the gateway
 * directory.
 */
package com.zalrelia.gateway.xmpp;

import com.zalrelia.DigitUtils;
import com.zalrelia.HexFormat;
import com.zalrelia.Log;
import com.zalrelia.SimpleTag;
import com.zalrelia.SimpleXml;
import com.zalrelia.message.Message2;
import com.zalrelia.packet.xmpp.Jid;
import com.zalrelia.packet.xmpp.MessageStanza;
import com.zalrelia.security.XmppCredentials;
import com.zalrelia.session.Session;
import com.zalrelia.session.SessionRegistry;
import com.zalrelia.session.xmpp.JabberClient;
import com.zalrelia.session.xmpp.JabberServer;
import com.zalrelia.session.xmpp.JabberSession;

import java.io.File;
import java.util.Enumeration;

public class JabberGateway extends XmppGateway
{
	/**
	 * Address prefix removed from the sender and the destination; null or empty turns stripping
	 * off. The other three fields fill the submit element of registration requests.
	 */
	private String prefix;
	private String serviceId;
	private String feeType;
	private String feeCode;

	public JabberGateway(String name)
	{
		super(268501248,
				name);
	}
	
	public void finalize()
	{
		super.finalize();

		prefix = null;
		serviceId = null;
		feeType = null;
		feeCode = null;
		
		return;
	}

	public Session createSession(int id,
			int mode)
	{
		Session session;
		
		// No support check is made here: secure modes get a JabberServer and every other mode gets
		// a JabberClient.
		if (SessionRegistry.isSecure(mode))
		{
			session = new JabberServer(id,
					mode,
					this);
		}
		else
		{
			session = new JabberClient(id,
					mode,
					this);
		}
		
		String name = HexFormat.format(id);
		session.setFile(new File(getDirectory(),name));

		return(session);
	}
	
	//
	//user management
	//
	public JabberSession findSession(String username)
	{
		// Returns the first session whose user's node equals username, ignoring case ("Alice"
		// matches node "alice"); sessions with no logged-in user are skipped, and null means
		// nothing matched.
		Session session;
		Enumeration enumeration = getSessions();

		while (enumeration.hasMoreElements())
		{
			session = (Session)enumeration.nextElement();
			
			Jid user = ((JabberSession)session).getUser();
			if (user != null)
			{
				if (username.equalsIgnoreCase(user.getNode()))
					return((JabberSession)session);
			}
		}
		
		return(null);
	}
	
	public JabberSession findSessionFor(Jid jid)
	{
		String username = jid.getNode();
		
		// A JID with no node never matches a session.
		if (username != null && username.length() > 0)
			return(findSession(username));
			
		return(null);
	}
	
	private File getUserConfigFile(Jid jid)
	{
		String node = jid.getNode();
		// Names containing a slash, a backslash, the platform separator or NUL are rejected so the
		// file cannot land outside the gateway directory; "alice" maps to alice.xml there, while
		// "../alice" gives null.
		if (node != null && (node.indexOf('/') >= 0 || node.indexOf('\\') >= 0
				|| node.indexOf(File.separatorChar) >= 0 || node.indexOf('\0') >= 0))
			return(null);

		return(new File(getDirectory(),node+".xml"));
	}
	
	public SimpleTag loadUserConfig(Jid jid)
	{
		File file = getUserConfigFile(jid);
		// Null covers a rejected name, a missing file, and a path that is not a regular file.
		if (file != null && file.exists() && file.isFile())
		{
			return(SimpleXml.loadXml(file));
		}
		
		return(null);
	}
	
	public boolean saveUserConfig(Jid jid,
		SimpleTag tag)
	{
		File file = getUserConfigFile(jid);
		if (file == null)
			return(false);
		return(SimpleXml.saveXml(file,
				tag));
	}
	
	/**
	 * Builds an XMPPUser tag holding a generated virtual number, the password, a
	 * jabber:iq:register query and a submit block made from the configured fields; those fields
	 * are null until applyConfig has run.
	 */
	public SimpleTag buildRegisterRequest(Jid jid,String password)
	{
		SimpleTag tag = new SimpleTag("XMPPUser");
		tag.setAttribute("name",jid.getNode());
		tag.setAttribute("domain",jid.getHost());
		
		SimpleTag _tag = new SimpleTag("number");
		_tag.setAttribute("xmlns","jabber:iq:mobile");
		
		SimpleTag __tag = new SimpleTag("jabber");
		__tag.setAttribute("xmlns","jabber:iq:mobile:virtual");
		// The virtual number is the fixed text 968 followed by eight random digits, eleven
		// characters in all.
		__tag.setValue("968"+DigitUtils.randomDigits(8));
		
		_tag.addChild(__tag);
		tag.addChild(_tag);
		
		_tag = new SimpleTag("password");
		_tag.setAttribute("xmlns","jabber:iq:auth");
		_tag.setValue(password);
		
		tag.addChild(_tag);
		
		_tag = new SimpleTag("query");
		_tag.setAttribute("xmlns","jabber:iq:register");
		
		__tag = new SimpleTag("username",jid.getNode());
		_tag.addChild(__tag);
		
		__tag = new SimpleTag("password",password);
		_tag.addChild(__tag);
		
		tag.addChild(_tag);
		
		__tag = new SimpleTag("submit");
		__tag.setAttribute("xmlns","cmpp");
		
		_tag = new SimpleTag("prefix");
		_tag.setAttribute("xmlns","cmpp:string");
		_tag.setValue(prefix);
		__tag.addChild(_tag);
		
		_tag = new SimpleTag("service_id");
		_tag.setAttribute("xmlns","cmpp:string");
		_tag.setValue(serviceId);
		__tag.addChild(_tag);

		_tag = new SimpleTag("fee_type");
		_tag.setAttribute("xmlns","cmpp:string");
		_tag.setValue(feeType);
		__tag.addChild(_tag);
		
		_tag = new SimpleTag("fee_code");
		_tag.setAttribute("xmlns","cmpp:string");
		_tag.setValue(feeCode);
		__tag.addChild(_tag);
		
		tag.addChild(__tag);
		
		return(tag);
	}

	//
	//message management
	//

	protected boolean processMessage()
	{
		try
		{
			// Returns true whenever the step finishes, including when a message is dropped after
			// logging because it is empty, unaddressed or undeliverable; returns false only after
			// an exception.
			if (getInputQueue().isReadable() == false)
				return(true);

			Message2 message = popMessage();
			if (message == null)
			{
				Log.write("JabberGateway("+getName()+").process : "+"fail to pop message !",
						2305843026393563136L);
				return(true);
			}

			String text = null;
			
			// A report carries a status instead of text: DELIVRD becomes a success notice, any
			// other non-empty status becomes a failure notice that quotes it, and an empty status
			// leaves the text empty so the report is dropped below.
			if (message.isReport())
			{
				text = message.getStatus();
				
				if (text != null && text.length() > 0)
				{
					if (text.equals("DELIVRD"))
						text = "消息已经成功发送("+text+")！";
					else
						text = "消息发送失败源于("+text+")！";
				}
			}
			else
			{
				text = message.getContent().getText();
			}
			
			if (text == null || text.length() <= 0)
			{
				Log.write("JabberGateway("+getName()+").process : "+"message is empty !",
						2305843026393563136L);
				return(true);
			}
			// a stanza holds its text in XML form, as clients send it
			text = text.replace("&","&amp;").replace("<","&lt;").replace(">","&gt;");

			// The ampersand was escaped first above, so the entities added for the angle brackets
			// are not escaped again: "a<b&c" became "a&lt;b&amp;c".
			MessageStanza output = new MessageStanza();

			output.setBody(text);

			String source = message.getSender();
			
			if (source == null || source.length() <= 0)
			{
				Log.write("JabberGateway("+getName()+").process : "+"source address is null !",
						2305843026393563136L);
				return(true);
			}
			
			// With prefix "106", the sender "10612345" becomes "12345"; an address without the
			// prefix is kept as it is. Only the first destination is used below.
			if (prefix != null && prefix.length() > 0)
			{
				if (source.startsWith(prefix))
					source = source.substring(prefix.length());
			}
			
			String destination = message.getDestination(0);
			
			if (destination == null || destination.length() <= 0)
			{
				Log.write("JabberGateway("+getName()+").process : "+"destination address is null !",
						2305843026393563136L);
				return(true);
			}
			
			if (prefix != null && prefix.length() > 0)
			{
				if (destination.startsWith(prefix))
					destination = destination.substring(prefix.length());
			}
			
			//a report comes back with the addresses swapped: it too is for the destination
			JabberSession session = findSession(destination);
			
			if (session == null)
			{
				Log.write("JabberGateway("+getName()+").process : "+"destination("+destination+") not online !",
						2305843026393563136L);
				
				// A report whose destination is offline is only logged and dropped.
				if (! message.isReport())
				{
					//
					//forward to every session with a logged-in user
					//
					
					Session session2;
					Enumeration enumeration = getSessions();

					while (enumeration.hasMoreElements())
					{
						session2 = (Session)enumeration.nextElement();
						
						Jid user = ((JabberSession)session2).getUser();
						if (user == null)
							continue;
						
						// Each session gets its own stanza, addressed to that user's full JID and
						// sent from the destination at that user's host.
						output = new MessageStanza();
						output.setBody(text);
						output.setTo(((JabberSession)session2).getUser().getFullJid());
						output.setFrom(destination+"@"+((JabberSession)session2).getUser().getHost());
						
						((JabberSession)session2).sendStanza(output);
					}
					
					return(true);
				}
			}
			else
			{
				// The sender is rewritten as source at the receiving user's host, so the from
				// address uses that user's domain.
				output.setTo(session.getUser().getFullJid());
				output.setFrom(source+"@"+session.getUser().getHost());
				
				session.sendStanza(output);
			}
			
			return(true);
		}
		catch (Exception e)
		{
			Log.write("JabberGateway("+getName()+").process : "+e.getMessage(),
					-9223372002495037440L);
		}

		Log.write("JabberGateway("+getName()+").process : "+"unexpected exit !",
				-9223372002495037440L);

		return(false);
	}

	protected boolean applyConfig()
	{
		// Missing credentials stop configuration with false before the parent's applyConfig runs;
		// otherwise the four fields are refreshed on every call.
		XmppCredentials config = (XmppCredentials)getCredentials();
		if (config == null)
		{
			Log.write("JabberGateway("+getName()+").process : "+"fail to get authenticate !",
					-9223372002495037440L);
			return(false);
		}

		prefix = config.getPrefix();
		serviceId = config.getServiceId();
		feeType = config.getFeeType();
		feeCode = config.getFeeCode();

		return(super.applyConfig());
	}
}
