package com.zalrelia.packet.http.multipart;

import com.zalrelia.Comparer;
import com.zalrelia.packet.BufferException;
import com.zalrelia.packet.http.HTTPPacket;
import com.zalrelia.protocol.multipart.Multipart;
import com.zalrelia.tag.ContentType;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

/**
Basic multipart HTTP information.
*/
public class HTTPMultipartPacket extends HTTPPacket {
	/**
	Multipart section.
	*/
	private Multipart multipart;
	/**
	Creates object with none parameters.<br>
	@see #HTTPMultipartPacket(int,int)
	*/
	public HTTPMultipartPacket() {
	}
	/**
	Creates object with type and sequence parameters.<br>
	@param type
	- a type;
	<br>
	@param count
	- a sequence passed to parent.
	@see #HTTPMultipartPacket()
	*/
	public HTTPMultipartPacket(int type, int count) {
		super(type, count);
	}
	/**
	Creates object by parent parameters.<br>
	@param packet
	- a parent object.
	*/
	public HTTPMultipartPacket(HTTPPacket packet) {
		super(packet);
	}
	/**
	Frees all allocated elements.<br>
	*/
	public void finalize() {
		super.finalize();
		multipart = null;
	}
	/**
	Creates multipart section.<br>
	You may override this method if you want to create custom multipart section.<br>
	@return
	a new multipart section.
	@see #getMultipart()
	@see Multipart#Multipart()
	*/
	protected Multipart createMultipart() {
		// getMultipart calls this only while no section exists, so an override decides the section
		// type.
		return new Multipart();
	}
	/**
	Returns multipart information, creating it on first use.<br>
	@return
	a multipart information.
	@see #createMultipart()
	*/
	protected final Multipart getMultipart() {
		// Created lazily on first access; finalize resets the field to null, so the next access
		// creates a new section.
		if (multipart == null) {
			multipart = createMultipart();
		}
		return multipart;
	}
	/**
	Returns count of section of multipart information.<br>
	@return
	a count of section.
	*/
	public int getMultipartCount() {
		Multipart multipart = getMultipart();
		// Even counting creates the section if none exists yet.
		return (multipart != null) ? multipart.getMultipartCount() : 0;
	}
	/**
	Returns section of multipart information.<br>
	@param iPos
	- a section position.
	@return
	a section.
	*/
	public Multipart getMultipart(int iPos) {
		Multipart multipart = getMultipart();
		return (multipart != null) ? multipart.getMultipart(iPos) : null;
	}
	/**
	Adds specified section to section list.<br>
	@param multipart
	- a multipart section.
	@see #getMultipart(int)
	@see #getMultipartCount()
	@see Multipart#addMultipart(Multipart)
	*/
	public void addMultipart(Multipart multipart) {
		Multipart multipartThis = getMultipart();
		if (multipartThis != null) {
			multipartThis.addMultipart(multipart);
		}
	}
	/**
	Returns parameter at specified name as byte array.<br>
	Compare is NOT case depended.
	@param name
	- a parameter name.
	@return
	a parameter as byte array.
	@see #getContentType(String)
	@see Comparer#equal(String,String,boolean)
	@see Multipart#getParameterName()
	@see Multipart#getMultipartData()
	*/
	public byte[] getFormData(String name) {
		Multipart multipart = getMultipart();
		// Linear scan; the first section whose parameter name matches, ignoring case, wins, so
		// with duplicate names only the first is returned. Null when nothing matches.
		for (int iPos = 0; multipart != null && iPos < multipart.getMultipartCount(); iPos++) {
			Multipart multipartParam = multipart.getMultipart(iPos);
			if (Comparer.equal(name, multipartParam.getParameterName(), false)) {
				return multipartParam.getMultipartData();
			}
		}
		return null;
	}
	/**
	Returns content type parameter at specified name.<br>
	Compare is NOT case depended.
	@param name
	- a parameter name.
	@return
	a parameter content type.
	@see #getFormData(String)
	@see Comparer#equal(String,String,boolean)
	@see Multipart#getParameterName()
	@see Multipart#getContentType()
	*/
	public String getContentType(String name) {
		Multipart multipart = getMultipart();
		for (int iPos = 0; multipart != null && iPos < multipart.getMultipartCount(); iPos++) {
			Multipart multipartParam = multipart.getMultipart(iPos);
			// Same lookup rule as getFormData: first match ignoring case, null when none.
			if (Comparer.equal(name, multipartParam.getParameterName(), false)) {
				return multipartParam.getContentType();
			}
		}
		return null;
	}
	/**
	Packs multipart information.<br>
	@exception BufferException
	- if any pack error occurs.
	@see #unpackMultipart()
	*/
	protected void packMultipart() throws BufferException {
		StringBuffer buffer = new StringBuffer();
		// With boundary "xyz" the header becomes "multipart/form-data; boundary=xyz".
		buffer.append("multipart/form-data");
		Multipart multipart = getMultipart();
		if (multipart == null) {
			throw new BufferException("multipart is null");
		}
		String boundary = multipart.getBoundary();
		// A null or empty boundary adds no boundary parameter.
		if (boundary != null && boundary.length() > 0) {
			buffer.append("; boundary=").append(boundary);
		}
		// Content-Type is set before the body is serialized.
		setHTTPHeader("Content-Type", buffer.toString());
		try {
			// The section is serialized into memory first and handed to addBytes as one array.
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			multipart.write(baos);
			baos.close();
			addBytes(baos.toByteArray());
		} catch (IOException io) {
			// Only the message of the IO failure is carried over; the original exception is not
			// kept.
			throw new BufferException(io.getMessage());
		}
		setHTTPHeader("Accept", "*/*");
	}
	/**
	Unpacks multipart information.<br>
	@exception BufferException
	- if any unpack error occurs.
	@see #packMultipart()
	*/
	protected void unpackMultipart() throws BufferException {
		ContentType contentType = new ContentType();
		// Content type and boundary come from the Content-Type header and are set on the section
		// before the body is read.
		contentType.setFullDescription(getHTTPHeader("Content-Type"));
		Multipart multipart = getMultipart();
		if (multipart == null) {
			throw new BufferException("multipart is null");
		}
		multipart.setContentType(contentType.getString());
		multipart.setBoundary(contentType.getParameterValue("boundary"));
		byte data[] = getBytes();
		// A null or empty body skips reading; the section then holds only the header values.
		if (data != null && data.length > 0) {
			try {
				ByteArrayInputStream bais = new ByteArrayInputStream(data);
				multipart.read(bais);
				bais.close();
			} catch (IOException io) {
				// Only the message of the IO failure is carried over.
				throw new BufferException(io.getMessage());
			}
		}
	}
	/**
	Dumps object and its multipart section to specified stream.<br>
	@param out
	- a dump stream.
	*/
	public void dump(PrintWriter out) {
		// Reads the field directly, so dumping never creates a section.
		super.dump(out);
		out.println("HTTPMultipartPacket.dump : show multipart !");
		if (multipart != null) {
			multipart.dump(out);
		}
	}
}
