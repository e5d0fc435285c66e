/*
 * Reply to a submit, under command ID -2147483645 (0x80000003, MPCPSubmit's 3 with the top bit
 * set). The body is a single message_id written with addCString and read with getCString, and
 * isValid limits only its length.
 */
package com.zalrelia.packet.mpcp;

import com.zalrelia.log.LogRequests;
import com.zalrelia.log.SimpleLog;
import com.zalrelia.packet.BufferException;

import java.io.PrintWriter;

public class MPCPSubmitResponse extends MPCPPacket {

	private static final String CLASS_NAME = "MPCPSubmitResponse";

	public String message_id;

	public MPCPSubmitResponse() {
		super(-2147483645,0);
	}
	public MPCPSubmitResponse(int sequence) {
		super(-2147483645,sequence);
	}
	public MPCPSubmitResponse(MPCPPacket packet) {
		super(packet);
	}	
	public void finalize() {
		super.finalize();
		message_id = null;
	}
	public boolean isValid() {
		// A null message_id passes; only a value longer than 64 characters fails, before the base
		// command check.
		if ((message_id != null) && (message_id.length() > 64)) {
			if (LogRequests.isRequested(6473924464345152L)){
				SimpleLog.log(CLASS_NAME,"isValid").message("invalid message_id !").end();
			}
			return false;
		}
		return super.isValid();
	}

	// packing method
	public void pack() throws BufferException {
		addCString(message_id);
	}
	public void unpack() throws BufferException {
		message_id = getCString();
	}

	// dumping method
	public void dump(PrintWriter pw) {

		// This dump writes with println, so its line breaks come from the PrintWriter and not from
		// Environment.LINE_SEPARATOR as in the other dumps.
		pw.println(CLASS_NAME+".dump : show parameters !");
		pw.println("\tmessage_id = \""+message_id+"\"");
	}
}
