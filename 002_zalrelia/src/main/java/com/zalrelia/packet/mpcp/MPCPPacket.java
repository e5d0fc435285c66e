/*
 * Base for every MPCP message in these files, adding command ID validation, header packing and a
 * header dump to SimplePacket. Subclasses override pack and unpack for their bodies. Their isValid
 * methods check their own fields first and call super.isValid last, so a packet fails on its
 * fields before its command ID is tested against MPCPCommandID. The static dump prints the header
 * fields of any MPCPPacket.
 */
package com.zalrelia.packet.mpcp;

import com.zalrelia.Environment;
import com.zalrelia.Hex;
import com.zalrelia.log.LogRequests;
import com.zalrelia.log.SimpleLog;
import com.zalrelia.packet.BufferException;
import com.zalrelia.packet.SimplePacket;

import java.io.PrintWriter;

public class MPCPPacket extends SimplePacket {

	private static final String CLASS_NAME = "MPCPPacket";

	public MPCPPacket() {
		super();
	}
	public MPCPPacket(int command,int sequence) {
		super(command,sequence);
	}
	public MPCPPacket(SimplePacket packet) {
		super(packet);
	}
	public MPCPPacket(MPCPPacket packet) {
		super(packet);
	}
	public void copy(SimplePacket packet) {
		super.copy(packet);
	}
	public boolean isValid() {
		// A command ID that MPCPCommandID rejects fails here, before SimplePacket's own checks
		// run; the message is logged only when that log request is enabled.
		if (! MPCPCommandID.isValid(command)) {
			if (LogRequests.isRequested(6473924464345088L)){
				SimpleLog.log(CLASS_NAME,"isValid").message("not a valid command !").end();
			}
			return false;
		}
		return super.isValid();
	}
	// packing
	public void pack() throws BufferException {
		// pack inserts sequence, error and command, the reverse of the order unpack reads them, so
		// any change to one method must keep the two in step.
		insertInteger(sequence);
		insertInteger(error);
		insertInteger(command);
	}
	public void unpack() throws BufferException {
		command   = getInteger();
		error = getInteger();
		sequence  = getInteger();
	}
	public void dump(PrintWriter pw) {
		MPCPPacket.dump(pw,this);
	}
	/**
	 * Static so that a caller can print the header of any MPCPPacket; the error code is shown in
	 * decimal beside its MPCPCommandStatus name.
	 */
	public static void dump(PrintWriter pw,MPCPPacket packet) {

		StringBuffer buffer = new StringBuffer();
		buffer.append(CLASS_NAME)
			.append(".dump : show parameters !").append(Environment.LINE_SEPARATOR);
		buffer.append("\tcommand_id = 0x").append(Hex.toString(packet.command)).append(" (").append(MPCPCommandID.toString(packet.command)).append(")").append(Environment.LINE_SEPARATOR);
		buffer.append("\tcommand_status = ").append(packet.error).append(" (").append(MPCPCommandStatus.toString(packet.error)).append(") ").append(Environment.LINE_SEPARATOR);
		buffer.append("\tsequence_id = ").append(packet.sequence).append(Environment.LINE_SEPARATOR);
		pw.print(buffer.toString());
	}
}
