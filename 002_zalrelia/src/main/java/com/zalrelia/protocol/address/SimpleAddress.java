/*
 * Holds a single address string, valid when non-empty, and serializes it through StreamWriter and
 * StreamReader as an Externalizable object. getFullAddress and setFullAddress default to the plain
 * address, so subclasses such as MailAddress can give them a richer format.
 */
package com.zalrelia.protocol.address;

import com.zalrelia.StreamReader;
import com.zalrelia.StreamWriter;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.PrintWriter;

public class SimpleAddress implements Externalizable
{
	private String		address;

	/**
	 * Externalizable restores an object by calling a public no-argument constructor and then
	 * readExternal, so this constructor must stay.
	 */
	public SimpleAddress()
	{
	}

	public SimpleAddress(String address)
	{
		this.address = address;
	}
	
	public void finalize()
	{
		address = null;
	}

	public boolean isValid()
	{
		return (address != null && address.length() > 0);
	}

	public String getAddress()
	{
		return address;
	}

	public void setAddress(String address)
	{
		this.address = address;
	}

	public String getFullAddress()
	{
		return getAddress();
	}

	public void setFullAddress(String fullAddress)
	{
		setAddress(fullAddress);
	}

	public void dump(PrintWriter pw)
	{
		pw.println("SimpleAddress.dump : dump address !");
		dump(pw, this);
	}

	public void writeExternal(ObjectOutput out) throws IOException
	{
		StreamWriter.writeExternal(out,address);
	}

	public void readExternal(ObjectInput in) throws IOException
	{
		address = (String) StreamReader.readExternal(in);
	}

	public static void dump(PrintWriter pw, SimpleAddress address)
	{
		pw.println("\taddress = \"" + address.getAddress() + "\"");
	}

}
