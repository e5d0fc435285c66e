package com.zalrelia.packet.http.multipart;

import com.zalrelia.Environment;
import com.zalrelia.StreamReader;
import com.zalrelia.StreamWriter;
import com.zalrelia.packet.BufferException;
import com.zalrelia.packet.http.HTTPPacket;
import com.zalrelia.packet.http.HTTPResponsePacket;
import com.zalrelia.protocol.multipart.Multipart;
import com.zalrelia.tag.ValuableAttribute;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.PrintWriter;
import java.util.Enumeration;

/**
Basic HTTP multipart response.
*/
public class HTTPMultipartResponse extends HTTPMultipartPacket implements HTTPResponsePacket {
	/**
	Packet status.
	*/
	private int status = 200;
	/**
	Status comment.
	*/
	private String comment;
	/**
	Creates object by parent parameters.<br>
	@see #HTTPMultipartResponse()
	@see #HTTPMultipartResponse(int)
	*/
	public HTTPMultipartResponse() {
		// Both numeric constructors fix the type at 9; only the sequence differs.
		super(9, 0);
	}
	/**
	Creates object by parent parameters.<br>
	@param count
	- a sequence.
	@see #HTTPMultipartResponse()
	@see #HTTPMultipartResponse(int)
	*/
	public HTTPMultipartResponse(int count) {
		super(9, count);
	}
	/**
	Creates object by parent parameters.<br>
	@param packet
	- a parent object.
	@see HTTPMultipartPacket#HTTPMultipartPacket(HTTPPacket)
	*/
	public HTTPMultipartResponse(HTTPPacket packet) {
		super(packet);
	}
	/**
	Frees all allocated elements.<br>
	*/
	public void finalize() {
		super.finalize();
		comment = null;
	}
	/**
	Returns packet status.<br>
	@return
	a packet status.
	*/
	public int getHTTPStatus() {
		return status;
	}
	/**
	Sets status type with specified packet status.<br>
	@param status
	- a packet status.
	*/
	public void setHTTPStatus(int status) {
		this.status = status;
	}
	/**
	Returns status comment.<br>
	@return
	a status comment.
	*/
	public String getHTTPStatusComment() {
		return comment;
	}
	/**
	Sets status comment type with specified status comment.<br>
	@param comment
	- a status comment.
	*/
	public void setHTTPStatusComment(String comment) {
		this.comment = comment;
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
		// Field order is parent data, status as an int, then comment; readExternal reads in this
		// order.
		out.writeInt(status);
		StreamWriter.writeExternal(out, comment);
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
		// Must follow the parent's fields and precede the comment, matching writeExternal.
		status = in.readInt();
		comment = (String) StreamReader.readExternal(in);
	}
	/**
	Packs status to line parameter.<br>
	@exception BufferException
	- if specified value is incorrect.
	@see #unpack()
	*/
	public void pack() throws BufferException {
		// status is packed into the line; packMultipart then sets the headers and adds the body.
		line = HTTPPacket.packResponse(this, status);
		packMultipart();
	}
	/**
	Unpacks line parameter to status.<br>
	@exception BufferException
	- if specified header value is incorrect.
	@see #pack()
	*/
	public void unpack() throws BufferException {
		// status is parsed first; a non-empty line is then trimmed and kept as the comment.
		status = HTTPPacket.unpackResponse(this);
		// A null or empty line leaves any previous comment unchanged.
		if (line != null && line.length() > 0) {
			comment = line.trim();
		}
		// The body is unpacked even when the line was empty.
		unpackMultipart();
	}
	/**
	Dumps object parameters, headers and multipart section to specified stream.<br>
	@param out
	- a dump stream.
	*/
	public void dump(PrintWriter out) {
		StringBuffer buffer = new StringBuffer();
		buffer.append("HTTPMultipartResponse.dump : show parameters !").append(Environment.LINE_SEPARATOR);
		// Unlike HTTPResponse, status is printed as a plain number.
		buffer.append("\tstatus = ").append(status).append(Environment.LINE_SEPARATOR);
		// Always printed; a null comment appears as "null" in quotes.
		buffer.append("\tcomment = \"").append(comment).append("\"").append(Environment.LINE_SEPARATOR);
		buffer.append("HTTPMultipartResponse.dump : dump headers !").append(Environment.LINE_SEPARATOR);
		for (Enumeration e = attributes.elements(); e.hasMoreElements();) {
			ValuableAttribute attribute = (ValuableAttribute) e.nextElement();
			// Only attributes of type 1 are listed.
			if (attribute.getType() != 1) {
				continue;
			}
			buffer.append("\t").append(attribute.toString()).append(Environment.LINE_SEPARATOR);
		}
		// Parameters and headers are printed before the multipart section.
		out.print(buffer.toString());
		out.println("HTTPMultipartResponse.dump : show multipart !");
		// getMultipart creates an empty section if none exists yet.
		Multipart multipart = getMultipart();
		if (multipart != null) {
			multipart.dump(out);
		}
	}
}
