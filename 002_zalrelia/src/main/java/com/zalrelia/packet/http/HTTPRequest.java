package com.zalrelia.packet.http;

import com.zalrelia.StreamReader;
import com.zalrelia.StreamWriter;
import com.zalrelia.packet.BufferException;
import com.zalrelia.tag.ValuableAttribute;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.PrintWriter;
import java.util.Enumeration;

/**
Basic HTTP request.
*/
public class HTTPRequest extends HTTPPacket implements HTTPRequestPacket {
	/**
	URL.
	*/
	private String url;
	/**
	Creates object with none parameters.<br>
	@see #HTTPRequest(int)
	@see #HTTPRequest(int,int)
	*/
	public HTTPRequest() {
	}
	/**
	Creates object with command parameters.<br>
	@param type
	- a command.
	@see #HTTPRequest()
	@see #HTTPRequest(int,int)
	*/
	public HTTPRequest(int type) {
		// Without a sequence argument the sequence defaults to 0.
		super(type, 0);
	}
	/**
	Creates object with command and sequence parameters.<br>
	@param type
	- a command;
	<br>
	@param count
	- a sequence passed to parent.
	@see #HTTPRequest()
	@see #HTTPRequest(int)
	*/
	public HTTPRequest(int type, int count) {
		super(type, count);
	}
	/**
	Creates object by parent parameters.<br>
	@param packet
	- a parent object.
	*/
	public HTTPRequest(HTTPPacket packet) {
		super(packet);
	}
	/**
	Frees all allocated elements.<br>
	*/
	public void finalize() {
		// The parent releases its elements first; url is cleared afterwards.
		super.finalize();
		url = null;
	}
	/**
	Returns requested URL.<br>
	@return
	a requested URL.
	*/
	public String getURL() {
		return url;
	}
	/**
	Sets URL type with specified requested URL.<br>
	@param url
	- a requested URL.
	*/
	public void setURL(String url) {
		this.url = url;
	}
	/**
	Packs URL to line parameter.<br>
	@exception BufferException
	- if specified value is incorrect.
	@see #unpack()
	*/
	public void pack() throws BufferException {
		// Each pack rebuilds the line from url, replacing any earlier line value.
		line = HTTPPacket.packRequest(this, url);
	}
	/**
	Unpacks line parameter to URL.<br>
	@exception BufferException
	- if specified header value is incorrect.
	@see #pack()
	*/
	public void unpack() throws BufferException {
		// url is overwritten by the value parsed from the packet, so a URL set before unpack is
		// lost.
		url = HTTPPacket.unpackRequest(this);
	}
	/**
	Writes object to external stream.<br>
	@param out
	- an external output stream.
	@exception IOException
	- if errors occur.
	@see #readExternal(ObjectInput)
	@see StreamWriter#writeExternal(ObjectOutput,String)
	*/
	public void writeExternal(ObjectOutput out) throws IOException {
		super.writeExternal(out);
		// url is written after the parent's fields; readExternal must read in the same order.
		StreamWriter.writeExternal(out, url);
	}
	/**
	Reads object from external stream.<br>
	@param in
	- an external input stream.
	@exception IOException
	- if errors occur.
	@see #writeExternal(ObjectOutput)
	@see StreamReader#readExternal(ObjectInput)
	*/
	public void readExternal(ObjectInput in) throws IOException {
		super.readExternal(in);
		// Mirrors writeExternal: parent fields first, then url. The stored object must be a String
		// or the cast fails.
		url = (String) StreamReader.readExternal(in);
	}
	/**
	Dumps object parameters and headers to specified stream.<br>
	@param out
	- a dump stream.
	*/
	public void dump(PrintWriter out) {
		// url is shown in quotes, so a null url prints as "null" inside them.
		out.println("HTTPRequest.dump : show parameters !");
		out.println("\turl = \"" + url + "\"");
		out.println("HTTPRequest.dump : dump headers !");
		for (Enumeration e = attributes.elements(); e.hasMoreElements();) {
			ValuableAttribute attribute = (ValuableAttribute) e.nextElement();
			// Only attributes of type 1 are listed; every other attribute is skipped.
			if (attribute.getType() != 1) {
				continue;
			}
			out.println("\t" + attribute.toString());
		}
	}
}
