/*
 * Builds and parses the response form of an HTTP packet carrying a SOAP envelope, adding an HTTP
 * status code and a status comment to the envelope state kept by HTTPSOAPPacket. pack() writes the
 * status line, then serializes the envelope either on its own or as the start part of a multipart
 * body, creating that part when none exists. unpack() reads the status back, keeps any leftover
 * line text as the comment, and then locates and parses the envelope in the same two ways.
 * writeExternal and readExternal must handle the fields in the same order, and dump() prints the
 * status, the header attributes and the envelope.
 */
package com.zalrelia.packet.soap;

import com.zalrelia.Environment;
import com.zalrelia.SimpleRandom;
import com.zalrelia.StreamReader;
import com.zalrelia.StreamWriter;
import com.zalrelia.packet.BufferException;
import com.zalrelia.packet.http.HTTPPacket;
import com.zalrelia.packet.http.HTTPResponsePacket;
import com.zalrelia.protocol.multipart.Multipart;
import com.zalrelia.tag.SOAPEnvelope;
import com.zalrelia.tag.ValuableAttribute;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.PrintWriter;
import java.util.Enumeration;

public class HTTPSOAPResponse extends HTTPSOAPPacket implements HTTPResponsePacket {

	/**
	 * Starts at 200 until setHTTPStatus or unpack() replaces it; pack() puts this value into the
	 * status line.
	 */
	private int status = 200;

	private String comment;

	public HTTPSOAPResponse() {
		super(9, 0);
	}

	public HTTPSOAPResponse(int sequence) {
		super(9, sequence);
	}

	public HTTPSOAPResponse(HTTPPacket packet) {
		super(packet);
	}

	public void finalize() {
		super.finalize();
		comment = null;
	}

	@Override
	public int getHTTPStatus() {
		return status;
	}

	@Override
	public void setHTTPStatus(int code) {
		status = code;
	}

	@Override
	public String getHTTPStatusComment() {
		return comment;
	}

	@Override
	public void setHTTPStatusComment(String comment) {
		this.comment = comment;
	}

	@Override
	public void pack() throws BufferException {
		line = HTTPPacket.packResponse(this, status);
		if (hasMultipart()) {
			Multipart multipart = getEnvelopeMultipart();
			// With no start part yet, one is built with a content ID such as <Vendor12345678>
			// (eight random decimals), recorded through setStart, and inserted at index 0 so it
			// becomes the first part.
			if (multipart == null) {
				StringBuffer text = new StringBuffer();
				text.append('<').append("Vendor").append(SimpleRandom.randomDecimals(8)).append('>');
				String value = text.toString();
				setStart(value);
				multipart = new Multipart();
				multipart.setContentID(value); // header information
				multipart.setEncoding("8bit");

				packEnvelope(multipart);
				insertMultipart(0, multipart);
			}
			packMultipart();
		} else {
			packEnvelope();
		}

		setHTTPHeader("Server", "All rights reserved by www.vendor.example. Copyright (c) 2004 ~ 2012");
	}

	@Override
	public void unpack() throws BufferException {
		status = HTTPPacket.unpackResponse(this);
		// Whatever unpackResponse leaves in line is trimmed and kept as the comment; a null or
		// empty line leaves the current comment unchanged.
		if (line != null && line.length() > 0) {
			comment = line.trim();
		}
		unpackMultipart();

		if (hasMultipart()) {
			Multipart multipart = getEnvelopeMultipart();
			if (multipart != null) {
				unpackEnvelope(multipart);
			} else {
				// A multipart body without a resolvable start part cannot yield an envelope, so
				// unpacking stops here.
				throw new BufferException("fail to get start multipart");
			}
		} else {
			unpackEnvelope();
		}
	}

	@Override
	public void writeExternal(ObjectOutput output) throws IOException {
		super.writeExternal(output);
		// These fields follow the superclass data, and readExternal reads them back in this same
		// order.
		output.writeInt(status);
		StreamWriter.writeExternal(output, comment);
	}

	@Override
	public void readExternal(ObjectInput input) throws IOException {
		super.readExternal(input);
		status = input.readInt();
		comment = (String) StreamReader.readExternal(input);
	}

	@Override
	public void dump(PrintWriter pw) {
		StringBuffer text = new StringBuffer();

		text.append("HTTPSOAPResponse.dump : show parameters !").append(Environment.LINE_SEPARATOR);
		// basic
		text.append("\t").append("status = ").append(status).append(Environment.LINE_SEPARATOR);
		text.append("\t").append("comment = \"").append(comment).append("\"").append(Environment.LINE_SEPARATOR);
		// attribute
		text.append("HTTPSOAPResponse.dump : dump headers !").append(Environment.LINE_SEPARATOR);
		Enumeration iterator = attributes.elements();
		while (iterator.hasMoreElements()) {
			ValuableAttribute attribute = (ValuableAttribute) iterator.nextElement();
			// only header attributes are dumped
			if (attribute.getType() != 1) {
				continue;
			}
			text.append("\t").append(attribute.toString()).append(Environment.LINE_SEPARATOR);
		}
		pw.print(text.toString());
		pw.println("HTTPSOAPResponse.dump : dump envelope !");
		// envelope
		SOAPEnvelope envelope = getEnvelope();
		if (envelope != null) {
			envelope.dump(pw);
		}
	}

}
