/*
 * An SME address extended with an error status code, written to and read from an SMPP packet
 * buffer and Java object streams. pack and unpack handle ton, npi and address directly rather than
 * through the parent, then add the status code. The wire order is therefore ton byte, npi byte,
 * C-string address, integer status.
 */
package com.zalrelia.packet.smpp;

import com.zalrelia.Environment;
import com.zalrelia.Hex;
import com.zalrelia.packet.BufferException;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.PrintWriter;

public class SMPPUnsuccessSMEAddress extends SMPPSMEAddress
{
	/**
	 * Stays 0 when built by any constructor except the four-argument one.
	 */
	public int error_status_code;
	
	public SMPPUnsuccessSMEAddress() { }
	public SMPPUnsuccessSMEAddress(String address) 
	{ 
		super(address); 
	}	
	public SMPPUnsuccessSMEAddress(byte ton, byte npi, String address) 
	{ 
		super(ton, npi, address); 
	}
	public SMPPUnsuccessSMEAddress(byte ton, byte npi, String address, int error_status_code) 
	{ 
		super(ton, npi, address); 
		this.error_status_code = error_status_code;
	}

	public void pack(SMPPPacket packet) throws BufferException
	{
		packet.addByte(ton);
		packet.addByte(npi);
		packet.addCString(address);
		packet.addInteger(error_status_code);
	}
	
	public void unpack(SMPPPacket packet) throws BufferException
	{
		ton = packet.getByte();
		npi = packet.getByte();
		address = packet.getCString();
		error_status_code = packet.getInteger();
	}
	
	/**
	 * The parent's fields are written first and the code last; readExternal must read them back in
	 * the same order.
	 */
	public void writeExternal(ObjectOutput out) throws IOException
	{
		super.writeExternal(out);
		out.writeInt(error_status_code);
	}
	public void readExternal(ObjectInput in) throws IOException
	{
		super.readExternal(in);
		error_status_code = in.readInt();
	}
	
	/**
	 * Shows ton and npi in hex with their names and the status code in decimal with its name; no
	 * line separator follows the last line.
	 */
	public void dump(PrintWriter pw) 
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append("SMPPUnsuccessSMEAddress.dump : show parameters !");
		buffer.append(Environment.LINE_SEPARATOR);
		buffer.append("\tton = 0x").append(Hex.toString(ton)).append(" (");
		buffer.append(SMPPTypeOfNumber.toString(ton)).append(")");
		buffer.append(Environment.LINE_SEPARATOR);
		buffer.append("\tnpi = 0x").append(Hex.toString(npi)).append(" (");
		buffer.append(SMPPNumericPlanIndicator.toString(npi)).append(")");
		buffer.append(Environment.LINE_SEPARATOR);
		buffer.append("\taddress = \"").append(address).append("\"");
		buffer.append(Environment.LINE_SEPARATOR);
		buffer.append("\terror_status_code = ").append(error_status_code);
		buffer.append(" (").append(SMPPCommandStatus.toString(error_status_code)).append(")");
		pw.print(buffer.toString());
	}
}
