package com.zalrelia.packet.http.multipart;

import com.zalrelia.StreamReader;
import com.zalrelia.StreamWriter;
import com.zalrelia.packet.BufferException;
import com.zalrelia.packet.http.HTTPPacket;
import com.zalrelia.packet.http.HTTPRequestPacket;
import com.zalrelia.protocol.multipart.Multipart;
import com.zalrelia.tag.ValuableAttribute;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.PrintWriter;
import java.util.Enumeration;

/**
Basic HTTP multipart request.
*/
public class HTTPMultipartRequest extends HTTPMultipartPacket implements HTTPRequestPacket {
	/**
	URL.
	*/
	private String url;
	/**
	Creates object by parent parameters.<br>
	@see #HTTPMultipartRequest()
	@see #HTTPMultipartRequest(int)
	*/
	public HTTPMultipartRequest() {
		// Both numeric constructors fix the type at 3; only the sequence differs.
		super(3, 0);
	}
	/**
	Creates object by parent parameters.<br>
	@param count
	- a sequence passed to parent.
	@see #HTTPMultipartRequest()
	@see #HTTPMultipartRequest(int)
	*/
	public HTTPMultipartRequest(int count) {
		super(3, count);
	}
	/**
	Creates object by parent parameters.<br>
	@param packet
	- a parent object.
	@see HTTPMultipartPacket#HTTPMultipartPacket(HTTPPacket)
	*/
	public HTTPMultipartRequest(HTTPPacket packet) {
		super(packet);
	}
	/**
	Frees all allocated elements.<br>
	*/
	public void finalize() {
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
		// The request line is built first; packMultipart then sets the Content-Type and Accept
		// headers and adds the body.
		line = HTTPPacket.packRequest(this, url);
		packMultipart();
	}
	/**
	Unpacks line parameter to URL.<br>
	@exception BufferException
	- if specified header value is incorrect.
	@see #pack()
	*/
	public void unpack() throws BufferException {
		// The request line is parsed first, then the body is read using the boundary from
		// Content-Type.
		url = HTTPPacket.unpackRequest(this);
		unpackMultipart();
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
		// url follows the parent's fields; readExternal reads it in the same position.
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
		// Must mirror writeExternal: parent fields first, then url as a String.
		url = (String) StreamReader.readExternal(in);
	}
	/**
	Dumps object parameters, headers and multipart section to specified stream.<br>
	@param out
	- a dump stream.
	*/
	public void dump(PrintWriter out) {
		out.println("HTTPMultipartRequest.dump : show parameters !");
		// url is printed without quotes; a null url shows as null.
		out.println("\turl = " + url);
		out.println("HTTPMultipartRequest.dump : show headers !");
		for (Enumeration e = attributes.elements(); e.hasMoreElements();) {
			ValuableAttribute attribute = (ValuableAttribute) e.nextElement();
			// Only attributes of type 1 are listed.
			if (attribute.getType() != 1) {
				continue;
			}
			out.println("\t" + attribute.toString());
		}
		out.println("HTTPMultipartRequest.dump : show multipart !");
		// Unlike the parent's dump, this creates an empty section if none exists.
		Multipart multipart = getMultipart();
		if (multipart != null) {
			multipart.dump(out);
		}
	}
}
