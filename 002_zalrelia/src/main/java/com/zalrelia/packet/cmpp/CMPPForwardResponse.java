/*
 * Models the reply to a CMPP forward packet: a message id, the fragment total and number, and a
 * result byte, with both fragment fields defaulting to 1. pack and unpack move these four fields
 * through the base buffer in the same order, writeExternal and readExternal carry them after the
 * base state, and dump prints the result with its CMPPResult label.
 */
package com.zalrelia.packet.cmpp;

import com.zalrelia.Hex;
import com.zalrelia.packet.BufferException;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.PrintWriter;

public class CMPPForwardResponse extends CMPPPacket
{
	public long msg_id;
	public byte pk_total = 1;
	public byte pk_number = 1;
	public byte result;

	public CMPPForwardResponse()
	{
		// 0x80000009 is CMPPForward's command value 9 with the top bit set.
		super( 0x80000009 , 0 );
	}

	public CMPPForwardResponse( int sequence_id )
	{
		super( 0x80000009 , sequence_id );
	}

	public CMPPForwardResponse( CMPPPacket packet )
	{
		super( packet );
	}

	public void pack() throws BufferException
	{
		addLong		( msg_id	);
		addByte		( pk_total	);
		addByte		( pk_number	);
		addByte		( result	);
	}

	public void unpack() throws BufferException
	{
		msg_id		= getLong();
		pk_total	= getByte();
		pk_number	= getByte();
		result		= getByte();
	}

	public void writeExternal( ObjectOutput out ) throws IOException
	{
		super.writeExternal( out );
		out.writeLong( msg_id );
		out.writeByte( pk_total );
		out.writeByte( pk_number );
		out.writeByte( result );
	}

	public void readExternal( ObjectInput in ) throws IOException
	{
		super.readExternal( in );
		msg_id		= in.readLong();
		pk_total	= in.readByte();
		pk_number	= in.readByte();
		result		= in.readByte();
	}

	public void dump( PrintWriter pw )
	{
		pw.println( "CMPPForwardResponse.dump : show parameters !" );
		pw.println( "\tmsg_id = 0x"	+ Hex.toString( msg_id ) );
		pw.println( "\tpk_total = "	+ pk_total		);
		pw.println( "\tpk_number = "	+ pk_number		);
		pw.println( "\tresult = "		+ result			+ " (" + CMPPResult.toString( result ) + ")" );
	}
};
