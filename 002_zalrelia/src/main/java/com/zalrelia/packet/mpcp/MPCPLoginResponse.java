/*
 * Models the reply to a login: a 16-byte authenticator followed by one version byte, under command
 * ID -2147483647 (Integer.MIN_VALUE + 1). isValid checks the authenticator before it defers to
 * MPCPPacket's command check. pack and unpack move the two body fields in the same order.
 */
package com.zalrelia.packet.mpcp;

import com.zalrelia.Environment;
import com.zalrelia.Hex;
import com.zalrelia.log.LogRequests;
import com.zalrelia.log.SimpleLog;
import com.zalrelia.packet.BufferException;

import java.io.PrintWriter;

public class MPCPLoginResponse extends MPCPPacket {

	private static final String CLASS_NAME = "MPCPLoginResponse";

	/** authenticator is always 16 bytes
	 * fixed length -> no need an integer
	 */

	public byte[] authenticator_sp;
	/**
	 * Stays 18 unless unpack overwrites it, so a freshly built response packs version 18.
	 */
	public byte version = 18;

	public MPCPLoginResponse() {
		super(-2147483647,0);
	}
	public MPCPLoginResponse(int sequence) {
		super(-2147483647,sequence);
	}
	public MPCPLoginResponse(MPCPPacket packet) {
		super(packet);
	}
	public void finalize() {
		super.finalize();
		authenticator_sp = null;	
	}
	public boolean isValid() {
		// A null or wrong-length authenticator returns false at once, so the base command check
		// never runs in that case.
		if ((authenticator_sp == null) || (authenticator_sp.length != 16)) {
			if (LogRequests.isRequested(6473924464345090L)){
				SimpleLog.log(CLASS_NAME,"isValid").message("invalid authenticator_sp length !").end();
			}
			return false;
		}
		return super.isValid();
	}

	// packing method
	public void pack() throws BufferException {
		addBytes(authenticator_sp);
		addByte(version);		
	}
	public void unpack() throws BufferException {
		// Reads exactly 16 bytes, the length isValid demands; pack writes whatever array is held
		// and does not check its length itself.
		authenticator_sp = getBytes(16);
		version = getByte();
	}

	// dumping method
	public void dump(PrintWriter pw) {

		StringBuffer buffer = new StringBuffer();
		buffer.append(CLASS_NAME)
			.append(".dump : show parameters !").append(Environment.LINE_SEPARATOR);
		buffer.append("\tauthenticator_sp = 0x").append(Hex.toString(authenticator_sp)).append(Environment.LINE_SEPARATOR);
		buffer.append("\tversion = 0x").append(Hex.toString(version)).append(Environment.LINE_SEPARATOR);
		pw.print(buffer.toString());
	}
}
