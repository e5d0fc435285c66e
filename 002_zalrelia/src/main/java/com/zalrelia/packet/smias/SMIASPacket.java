/*
 * Forms the base of every SMIAS packet class here and builds on SimplePacket's command, error and
 * sequence fields. It adds a command-id check to isValid, a pack and unpack for those three header
 * integers, and a static dump that prints them with readable labels. The subclasses override pack
 * and unpack with versions that handle only body fields and do not call these.
 */
package com.zalrelia.packet.smias;

import com.zalrelia.Environment;
import com.zalrelia.Hex;
import com.zalrelia.log.LogRequests;
import com.zalrelia.log.SimpleLog;
import com.zalrelia.packet.BufferException;
import com.zalrelia.packet.SimplePacket;

import java.io.PrintWriter;

/**
 * SMIAS 数据包的通用结构，所有的 SMIAS 子包都应从这个类继承
 */
public class SMIASPacket extends SimplePacket
{
	// Types

	private static final String CLASS_NAME = "SMIASPacket";


	public SMIASPacket()
	{
	}


	public SMIASPacket(int command_id, int sequence_id)
	{
		super(command_id, sequence_id);
	}


	public SMIASPacket(SimplePacket packet)
	{
		super(packet);
	}


	public SMIASPacket(SMIASPacket packet)
	{
		super(packet);
	}


	public void copy(SimplePacket packet)
	{
		super.copy(packet);
	}


	public boolean isValid()
	{
		// Fails on any command that SMIASCommandID rejects, before the SimplePacket checks run.
		if (!SMIASCommandID.isValid(command))
		{
			if (LogRequests.isRequested(10133099161583616L))
			{
				SimpleLog.log(CLASS_NAME, "isValid").
						message("not a valid command !").end();
			}

			return false;
		}

		return super.isValid();
	}


	public void pack() throws BufferException
	{
		// Inserted in the order sequence, error, command; if each insert goes ahead of what is
		// already there, the header ends up as command, error, sequence, the order unpack reads.
		insertInteger(sequence);
		insertInteger(error);
		insertInteger(command);
	}


	public void unpack() throws BufferException
	{
		// Reads the three header integers in that wire order.
		command = getInteger();
		error = getInteger();
		sequence = getInteger();
	}


	public void dump(PrintWriter pw)
	{
		SMIASPacket.dump(pw, this);
	}


	// Public functions

	public static void dump(PrintWriter pw, SMIASPacket packet)
	{
		StringBuffer buffer = new StringBuffer();

		buffer.append("SMIASPacket.dump : show parameters !")
				.append(Environment.LINE_SEPARATOR);

		buffer.append("\tcommand_id = 0x").append(Hex.toString(packet.command))
				.append(" (").append(SMIASCommandID.toString(packet.command))
				.append(")").append(Environment.LINE_SEPARATOR);

		buffer.append("\tcommand_status = ").append(packet.error)
				.append(" (").append(SMIASCommandStatus.toString(packet.error))
				.append(") ").append(Environment.LINE_SEPARATOR);

		buffer.append("\tsequence_id = ").append(packet.sequence)
				.append(Environment.LINE_SEPARATOR);

		pw.print(buffer.toString());
	}
}
