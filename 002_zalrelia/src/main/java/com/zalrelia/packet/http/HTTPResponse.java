package com.zalrelia.packet.http;

import com.zalrelia.Environment;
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
Basic HTTP response.
*/
public class HTTPResponse extends HTTPPacket implements HTTPResponsePacket {
	/**
	Status.
	*/
	private int status = 200;
	/**
	Status comment.
	*/
	private String comment;
	/**
	Creates object try to use sequence 0.<br>
	@see #HTTPResponse(int)
	@see HTTPPacket#HTTPPacket(int,int)
	*/
	public HTTPResponse() {
		// Both numeric constructors fix the type at 9; only the sequence differs.
		super(9, 0);
	}
	/**
	Creates object with specified sequence.<br>
	@param count
	- a sequence passed to parent.
	@see #HTTPResponse()
	@see HTTPPacket#HTTPPacket(int,int)
	*/
	public HTTPResponse(int count) {
		super(9, count);
	}
	/**
	Creates object by parent parameters.<br>
	@param packet
	- a parent object.
	*/
	public HTTPResponse(HTTPPacket packet) {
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
	@see #setHTTPStatus(int)
	*/
	public int getHTTPStatus() {
		return status;
	}
	/**
	Sets status type with specified packet status.<br>
	@param status
	- a packet status.
	@see #getHTTPStatus()
	*/
	public void setHTTPStatus(int status) {
		this.status = status;
	}
	/**
	Returns status comment.<br>
	@return
	a status comment.
	@see #setHTTPStatusComment(String)
	*/
	public String getHTTPStatusComment() {
		return comment;
	}
	/**
	Sets status comment type with specified status comment.<br>
	@param comment
	- a status comment.
	@see #getHTTPStatusComment()
	*/
	public void setHTTPStatusComment(String comment) {
		this.comment = comment;
	}
	/**
	Packs status to line parameter.<br>
	@exception BufferException
	- if specified value is incorrect.
	@see #unpack()
	*/
	public void pack() throws BufferException {
		// Only status is passed to the line builder; comment is not packed by this call.
		line = HTTPPacket.packResponse(this, status);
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
		// Field order is parent data, status as an int, then comment; readExternal reads in
		// exactly this order.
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
	Dumps object parameters and headers to specified stream.<br>
	@param out
	- a dump stream.
	*/
	public void dump(PrintWriter out) {
		StringBuffer buffer = new StringBuffer();
		buffer.append("HTTPResponse.dump : show parameters !").append(Environment.LINE_SEPARATOR);
		// status is printed as a number followed by the ErrorCode text in parentheses, e.g.
		// "status = 200 (...)".
		buffer.append("\tstatus = ").append(status).append(" (").append(ErrorCode.toString(status)).append(')').append(Environment.LINE_SEPARATOR);
		// A null or empty comment is left out of the dump.
		if (comment != null && comment.length() > 0) {
			buffer.append("\tcomment = \"").append(comment).append("\"").append(Environment.LINE_SEPARATOR);
		}
		buffer.append("HTTPResponse.dump : dump headers !").append(Environment.LINE_SEPARATOR);
		for (Enumeration e = attributes.elements(); e.hasMoreElements();) {
			ValuableAttribute attribute = (ValuableAttribute) e.nextElement();
			// Only attributes of type 1 are listed.
			if (attribute.getType() != 1) {
				continue;
			}
			buffer.append("\t").append(attribute.toString()).append(Environment.LINE_SEPARATOR);
		}
		// The whole dump is built in a buffer and printed in a single call.
		out.print(buffer.toString());
	}
}
