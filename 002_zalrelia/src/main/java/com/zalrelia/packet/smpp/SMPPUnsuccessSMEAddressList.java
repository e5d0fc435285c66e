/*
 * Ordered list of failed SME addresses that packs into and unpacks from an SMPP packet and
 * serialises through Java object streams. The packet form written here holds no count. The caller
 * must therefore call setSize with the expected number before unpack, which then reads exactly
 * that many entries in order.
 */
package com.zalrelia.packet.smpp;

import com.zalrelia.log.LogRequests;
import com.zalrelia.log.SimpleLog;
import com.zalrelia.packet.BufferException;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.PrintWriter;
import java.util.Vector;

public class SMPPUnsuccessSMEAddressList implements Externalizable
{            
	// debug
	private static final String CLASS_NAME = "SMPPUnsuccessSMEAddressList";
	
	private Vector unsuccesses;
	
	public SMPPUnsuccessSMEAddressList()
	{
		unsuccesses = new Vector();
	}
	
	public void finalize()
	{
		unsuccesses.removeAllElements();
		unsuccesses = null;
	}
	
	public boolean isValid()
	{
		for( int i = 0; i < unsuccesses.size(); i++ )
		{
			SMPPUnsuccessSMEAddress unsuccess = (SMPPUnsuccessSMEAddress)unsuccesses.elementAt(i);
			if( !unsuccess.isValid() )
			{
				// debug
				if( LogRequests.isRequested(10414574138294272L) )
					SimpleLog.log(CLASS_NAME, "isValid").begin().append(i).append("] !").end();
				return false;
			}
		}
		return true;
	}	
	
	/**
	 * Pads with null slots or truncates. Every slot must hold an address before isValid, pack or
	 * dump, which cast each element and call it.
	 */
	public void setSize(int size)
	{
		unsuccesses.setSize(size);
	}
	
	public void pack(SMPPPacket packet) throws BufferException
	{
		for( int i = 0; i < unsuccesses.size(); i++ )
		{
			SMPPUnsuccessSMEAddress unsuccess = (SMPPUnsuccessSMEAddress)unsuccesses.elementAt(i);
			unsuccess.pack(packet);
		}
	}
	
	/**
	 * With size 0 nothing is read. For size 3, three addresses are read in sequence and stored in
	 * slots 0 to 2.
	 */
	public void unpack(SMPPPacket packet) throws BufferException
	{
		for( int i = 0; i < unsuccesses.size(); i++ )
		{
			SMPPUnsuccessSMEAddress unsuccess = new SMPPUnsuccessSMEAddress();
			unsuccess.unpack(packet);
			unsuccesses.setElementAt(unsuccess, i);
		}
	}
	
	public void writeExternal(ObjectOutput out) throws IOException
	{
		out.writeInt(unsuccesses.size());
		for( int i = 0; i < unsuccesses.size(); i++ )
		{
			SMPPUnsuccessSMEAddress unsuccess = (SMPPUnsuccessSMEAddress)unsuccesses.elementAt(i);
			unsuccess.writeExternal(out);
		}
	}
	
	/**
	 * Reads a count and then that many addresses, appending them after any already in the list.
	 */
	public void readExternal(ObjectInput in) throws IOException
	{
		int count = in.readInt();
		for( int i = 0; i < count; i++ )
		{
			SMPPUnsuccessSMEAddress unsuccess = new SMPPUnsuccessSMEAddress();
			unsuccess.readExternal(in);
			unsuccesses.addElement(unsuccess);
		}
	}
	
	public void dump(PrintWriter pw)
	{
		for( int i = 0; i < unsuccesses.size(); i++ )
		{
			SMPPUnsuccessSMEAddress unsuccess = (SMPPUnsuccessSMEAddress)unsuccesses.elementAt(i);
			unsuccess.dump(pw);
		}
	}
}
