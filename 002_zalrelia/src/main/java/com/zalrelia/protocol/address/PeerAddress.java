/*
 * Adds a type string to the plain address of SimpleAddress and carries it through serialization
 * and dump. writeExternal writes the address first and the type second, and readExternal must read
 * them back in that order, so a new field has to go into both at the same place.
 */
package com.zalrelia.protocol.address;

import com.zalrelia.StreamReader;
import com.zalrelia.StreamWriter;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.PrintWriter;

public class PeerAddress extends SimpleAddress
{
	private String	type;

	public PeerAddress()
	{
	}

	public PeerAddress(String address)
	{
		super(address);
	}

	public PeerAddress(String address, String type)
	{
		super(address);
		this.type = type;
	}

	public void finalize()
	{
		super.finalize();
		type = null;
	}
	
	public String getType()
	{
		return this.type;
	}

	public void setType(String type)
	{
		this.type = type;
	}

	public void writeExternal(ObjectOutput out) throws IOException
	{
		super.writeExternal(out);
		StreamWriter.writeExternal(out,type);
	}

	public void readExternal(ObjectInput in) throws IOException
	{
		super.readExternal(in);
		type = (String) StreamReader.readExternal(in);
	}
	
	public void dump(PrintWriter pw)
	{
		dump("PeerAddress", pw);
	}

	/**
	 * Prints the given label, then the type when it is non-empty, then the address line.
	 */
	public void dump(String name, PrintWriter pw)
	{
		pw.println(name + ".dump : dump address !");
		String type = getType();
		if(type != null && type.length() > 0)
			pw.println("\ttype = \"" + type + "\"");
		SimpleAddress.dump(pw, this);
	}

}
