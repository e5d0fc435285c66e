/*
 * Adds a displayOnly flag to MailAddress; dump prints the flag, but it is not serialized, since
 * writeExternal and readExternal are inherited unchanged from PeerAddress.
 */
package com.zalrelia.protocol.address;

import java.io.PrintWriter;

public class RFC2822Address extends MailAddress
{
	private boolean				displayOnly;

	public RFC2822Address()
	{
		super();
	}

	public RFC2822Address(String address)
	{
		super(address);
	}

	public boolean displayOnly()
	{
		return displayOnly;
	}

	public void setDisplayOnly(boolean displayOnly)
	{
		this.displayOnly = displayOnly;
	}

	public void dump(PrintWriter pw)
	{
		pw.println("RFC2822Address.dump : dump address !");
		MailAddress.dump(pw,this);
		pw.println("\tdisplayOnly = " + displayOnly);
	}

}
