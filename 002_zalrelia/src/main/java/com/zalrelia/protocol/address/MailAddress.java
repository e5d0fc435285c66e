/*
 * Splits a mail header address into display name (user), local part (account) and domain (server),
 * with the bare address kept by the parent. setFullAddress parses the text around '@', and
 * getFullAddress rebuilds a quoted name and an angle-bracketed address, passing the name through
 * CodedString.
 */
package com.zalrelia.protocol.address;

import com.zalrelia.Extractor;
import com.zalrelia.coder.CodedString;
import com.zalrelia.protocol.Separator;

import java.io.PrintWriter;

public class MailAddress extends PeerAddress
{
	private String		user;
	private String		account;
	private String		server;

	public MailAddress()
	{
	}

	public MailAddress(String address)
	{
		super(address);
	}

	public String getUser()
	{
		return user;
	}

	public void setUser(String user)
	{
		this.user = user;
	}

	public String getAccount()
	{
		return account;
	}

	public void setAccount(String account)
	{
		this.account = account;
	}

	public String getServer()
	{
		return server;
	}

	public void setServer(String server)
	{
		this.server = server;
	}

	/**
	 * Walks out from '@' to the nearest separators to find the address, then takes the display
	 * name from double quotes or from an "=?...?=" encoded word. If neither is found, user is set
	 * to the text before the address, or to the whole input text when there is no '@'.
	 */
	public void setFullAddress(String string)
	{
		int position = string.indexOf('@');
		if (position >= 0)
		{
			// Each walk stops at the first character Separator.isSeparator accepts, so account and
			// server cover only the run of characters touching '@'.
			int start = position;
			while (start > 0 && !Separator.isSeparator(string.charAt(start - 1)))
				start--;
			// account, server and the address are assigned only when text exists on that side of
			// '@'; otherwise they keep their earlier values.
			if (start < position)
				account = string.substring(start,position);
			int end = position;
			while (end + 1 < string.length() && !Separator.isSeparator(string.charAt(end + 1)))
				end++;
			if (end > position)
				server = string.substring(position + 1,end + 1);
			if (start < end)
				setAddress(string.substring(start,end + 1));
			// Keeps only the text before the address for the name lookup, without an opening angle
			// bracket.
			string = string.substring(0,start).trim();
			if (string.endsWith("<"))
				string = string.substring(0,string.length() - 1).trim();
		}
		String name = Extractor.extractValue(string,"\"","\"");
		if (name == null || name.length() <= 0)
		{
			name = Extractor.extractValue(string,"=?","?=");
			if (name != null && name.length() > 0)
				name = "=?" + name + "?=";
		}
		// If CodedString rejects the encoded word, user is left unchanged.
		if (name != null && name.length() > 0)
		{
			if (name.startsWith("=?") && name.endsWith("?="))
			{
				CodedString codedString = new CodedString();
				if (codedString.setCodedString(name))
					user = codedString.getContent();
			}
			else
				user = name;
		}
		else
			user = string;
		return;
	}

	/**
	 * The name is always encoded with base64 and the gb2312 charset before output. With no
	 * address, the encoded name alone is returned; with no name, just the address; with both, the
	 * form "name" <address>.
	 */
	public String getFullAddress()
	{
		String codedUser = user;
		if (codedUser != null && codedUser.length() > 0)
		{
			CodedString codedString = new CodedString();
			codedString.setEncoding("base64");
			codedString.setCharset("gb2312");
			codedString.setContent(codedUser);
			codedUser = codedString.getCodedString();
		}
		String address = super.getFullAddress();
		if (address == null || address.length() <= 0)
		{
			if (codedUser == null || codedUser.length() <= 0)
				return address;
			else
				return codedUser;
		}
		if (codedUser == null || codedUser.length() <= 0)
			return address;
		return "\"" + codedUser + "\" <" + address + ">";
	}

	public void dump(PrintWriter pw)
	{
		pw.println("MailAddress.dump : dump address !");
		dump(pw,this);
	}

	/**
	 * Prints only non-empty fields. PeerAddress.dump(pw, address) resolves to the inherited static
	 * SimpleAddress.dump, so it adds only the address line.
	 */
	public static void dump(PrintWriter pw, MailAddress address)
	{
		String user = address.getUser();
		if (user != null && user.length() > 0)
			pw.println("\tuser = \"" + user + "\"");
		String account = address.getAccount();
		if (account != null && account.length() > 0)
			pw.println("\taccount = \"" + account + "\"");
		String server = address.getServer();
		if (server != null && server.length() > 0)
			pw.println("\tserver = \"" + server + "\"");
		PeerAddress.dump(pw,address);
	}

}
