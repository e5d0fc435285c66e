package com.zalrelia.packet.http;

import com.zalrelia.StreamReader;
import com.zalrelia.StreamWriter;
import com.zalrelia.log.LogRequests;
import com.zalrelia.log.SimpleLog;
import com.zalrelia.packet.BufferException;
import com.zalrelia.packet.SimplePacket;
import com.zalrelia.tag.ValuableAttribute;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * HTTPPacket :<br>
 * This is base/web packet.<br>
 * Defines access methods of all the attributes.<br>
 * Defines socket stream interface read and write methods.<br>
 * Attribute type 1 is header, type 2 is parameter.
 */
public class HTTPPacket extends SimplePacket {

	/**
	 * This is the class name used in log entries.
	 */
	private static final String CLASS_NAME = "HTTPPacket";

	/** Version of this HTTP packet */
	private String version = "HTTP/1.0";

	/** First command line */
	protected String line;

	/** List of attributes */
	protected Vector attributes;

	/** Empty constructor */
	public HTTPPacket() {

		super();
		attributes = new Vector();
	}

	/**
	 * Constructor
	 * 
	 * @param command
	 *            Command ID
	 * @param size
	 *            Standard size
	 */
	public HTTPPacket(int command, int size) {

		super(command, size);
		attributes = new Vector();
	}

	/**
	 * Copy constructor
	 * 
	 * @param from
	 *            Instance to be copied
	 */
	public HTTPPacket(HTTPPacket from) {

		super(from);
		this.line = from.line;
		// The attributes Vector is copied, so the list of each packet is separate. The attribute
		// objects themselves are shared.
		this.attributes = new Vector(from.attributes);
	}

	/** Clears the all internal member */
	public void finalize() {

		super.finalize();

		line = null;

		if (attributes != null) {
			// If the Vector is shared with a copy, this empties the copy's attributes too.
			attributes.removeAllElements();
			attributes = null;
		}
	}

	/**
	 * Copies the packet properties from another instance.
	 * 
	 * @param from
	 *            Instance to be copied
	 */
	public void copy(HTTPPacket from) {

		super.copy(from);

		this.line = from.line;
		// This shares the same attributes Vector as the source.
		this.attributes = from.attributes;
	}

	/**
	 * Gets the HTTP version.<br>
	 * 
	 * @return HTTP version
	 */
	public String getHTTPVersion() {

		return version;
	}

	/**
	 * Sets the HTTP version.
	 * 
	 * @param version
	 *            HTTP version to be set
	 */
	public void setHTTPVersion(String version) {

		this.version = version;
	}

	/** Remove all attributes */
	public void clearAll() {

		// This removes headers and parameters alike.
		attributes.removeAllElements();
	}

	/**
	 * Removes all attributes of the specified type.
	 * 
	 * @param type
	 *            Attribute type
	 */
	protected void clear(int type) {

		// iterate backwards so removal does not skip elements
		for (int i = attributes.size() - 1; i >= 0; i--) {
			ValuableAttribute a = (ValuableAttribute) attributes.elementAt(i);
			if (a.getType() == type) {
				attributes.removeElementAt(i);
			}
		}
	}

	/**
	 * Checks the name of attribute of the specified type.
	 * 
	 * @param type
	 *            Type of attribute
	 * @param name
	 *            Attribute name
	 * @return true if the attribute exists
	 */
	protected boolean exists(int type, String name) {

		for (Enumeration ve = attributes.elements(); ve.hasMoreElements();) {
			ValuableAttribute a = (ValuableAttribute) ve.nextElement();
			// The type must match exactly, while the name comparison ignores case.
			if (a.getType() == type && name.equalsIgnoreCase(a.getName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Adds the specified attribute to this packet.
	 * 
	 * @param attribute
	 *            Attribute to be added
	 */
	protected void add(ValuableAttribute attribute) {

		attributes.addElement(attribute);
	}

	/**
	 * Adds specified type of attribute.
	 * 
	 * @param type
	 *            Attribute type
	 * @param name
	 *            Name
	 * @param value
	 *            Value
	 */
	protected void add(int type, String name, String value) {

		// Type 1 creates a header and type 2 a parameter. Any other type becomes a plain
		// ValuableAttribute.
		switch (type) {
			case 1:
				attributes.addElement(new HTTPHeader(name, value));
				break;
			case 2:
				attributes.addElement(new HTTPParameter(name, value));
				break;
			default:
				attributes.addElement(new ValuableAttribute(type, name, value));
				break;
		}
	}

	/**
	 * Gets attribute of the name of the specified type.
	 * 
	 * @param type
	 *            Type of attribute
	 * @param name
	 *            Name of attribute
	 * @return Attribute
	 */
	protected ValuableAttribute get(int type, String name) {

		// Only the first match is returned, so later duplicates with the same name are never seen.
		for (int i = 0; i < attributes.size(); i++) {
			ValuableAttribute a = (ValuableAttribute) attributes.elementAt(i);
			if (a.getType() == type && name.equalsIgnoreCase(a.getName())) {
				return a;
			}
		}
		return null;
	}

	/**
	 * Removes specified attribute.
	 * 
	 * @param type
	 *            Attribute type
	 * @param name
	 *            Name
	 * @return Removed attribute or null
	 */
	protected ValuableAttribute remove(int type, String name) {

		// Only the first matching attribute is removed. Duplicates remain.
		for (int i = 0; i < attributes.size(); i++) {
			ValuableAttribute a = (ValuableAttribute) attributes.elementAt(i);
			if (a.getType() == type && name.equalsIgnoreCase(a.getName())) {
				attributes.removeElement(a);
				return a;
			}
		}
		return null;
	}

	/**
	 * Gets HTTP header.
	 * 
	 * @param name
	 *            Name of header
	 * @return Attribute
	 */
	public String getHTTPHeader(String name) {

		ValuableAttribute a = get(1, name);
		return (a != null ? a.getString() : null);
	}

	/**
	 * This is a case-sensitive substring test on header names, so "Length" matches
	 * "Content-Length".
	 */
	public boolean httpExists(String name) {
		for (int i = 0; i < attributes.size(); i++) {
			ValuableAttribute a = (ValuableAttribute) attributes.elementAt(i);
			if (a.getType() == 1) {
				String n = a.getName();
				if (n != null && n.indexOf(name) >= 0) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Sets HTTP header.
	 * 
	 * @param name
	 *            Name of header
	 * @param value
	 *            Value of header
	 */
	public void setHTTPHeader(String name, String value) {

		// An existing header keeps its position and gets a new value. A new header is appended, so
		// headers are written in insertion order.
		ValuableAttribute a = get(1, name);
		if (a == null) {
			a = new HTTPHeader(name);
			attributes.addElement(a);
		}
		a.setString(value);
	}

	/**
	 * Gets HTTP parameter.
	 * 
	 * @param name
	 *            Name of parameter
	 * @return Attribute
	 */
	public String getHTTPParameter(String name) {

		ValuableAttribute a = get(2, name);
		return (a != null ? a.getString() : null);
	}

	/**
	 * Gets HTTP parameter.
	 * 
	 * @param name
	 *            Name of parameter
	 * @return Attribute
	 */
	public byte getHTTPParameter(String name, byte defaultvalue) {

		ValuableAttribute a = get(2, name);
		// The default is returned when the parameter is absent, and it is also passed as the
		// conversion fallback.
		return (a != null ? a.getByte(defaultvalue) : defaultvalue);
	}

	/**
	 * Gets HTTP parameter.
	 * 
	 * @param name
	 *            Name of parameter
	 * @return Attribute
	 */
	public short getHTTPParameter(String name, short defaultvalue) {

		ValuableAttribute a = get(2, name);
		return (a != null ? a.getShort(defaultvalue) : defaultvalue);
	}

	/**
	 * Gets HTTP parameter.
	 * 
	 * @param name
	 *            Name of parameter
	 * @return Attribute
	 */
	public int getHTTPParameter(String name, int defaultvalue) {

		ValuableAttribute a = get(2, name);
		return (a != null ? a.getInteger(defaultvalue) : defaultvalue);
	}

	/**
	 * Gets HTTP parameter.
	 * 
	 * @param name
	 *            Name of parameter
	 * @return Attribute
	 */
	public long getHTTPParameter(String name, long defaultvalue) {

		ValuableAttribute a = get(2, name);
		return (a != null ? a.getLong(defaultvalue) : defaultvalue);
	}

	/**
	 * Gets HTTP parameter.
	 * 
	 * @param name
	 *            Name of parameter
	 * @return Attribute
	 */
	public float getHTTPParameter(String name, float defaultvalue) {

		ValuableAttribute a = get(2, name);
		return (a != null ? a.getFloat(defaultvalue) : defaultvalue);
	}

	/**
	 * Gets HTTP parameter.
	 * 
	 * @param name
	 *            Name of parameter
	 * @return Attribute
	 */
	public double getHTTPParameter(String name, double defaultvalue) {

		ValuableAttribute a = get(2, name);
		return (a != null ? a.getDouble(defaultvalue) : defaultvalue);
	}

	/**
	 * Sets HTTP parameter.
	 * 
	 * @param name
	 *            Name of parameter
	 * @param value
	 *            Value of parameter
	 */
	public void setHTTPParameter(String name, String value) {

		// This works like setHTTPHeader: update in place or append.
		ValuableAttribute a = get(2, name);
		if (a == null) {
			a = new HTTPParameter(name);
			attributes.addElement(a);
		}
		a.setString(value);
	}

	/**
	 * Packs parameters to the packet.<br>
	 * This method should be overrided.
	 * 
	 * @throws BufferException
	 */
	public void pack() throws BufferException {

	}

	/**
	 * Unpacks parameters from the packet.<br>
	 * This method should be overrided.
	 * 
	 * @throws BufferException
	 */
	public void unpack() throws BufferException {

	}

	/**
	 * Reads all the HTTP header from input stream.
	 * 
	 * @param in
	 *            Input stream
	 * @throws IOException,BufferException
	 */
	protected void readHeaders(DataInputStream in) throws IOException, BufferException {

		// Headers are read until an empty line or the end of the stream.
		for (; true;) {
			// read header line
			String line = StreamReader.readLine(in);
			if (line != null && line.length() > 0) {
				// Trimming means a line holding only whitespace also ends the headers.
				line = line.trim();
			}

			// exit if there is no more data
			if (line == null || line.length() <= 0) {
				break;
			}

			// create HTTP header
			HTTPHeader header = new HTTPHeader();
			header.setFullDescription(line);
			if ("Content-Length".equalsIgnoreCase(header.getName())) {
				// The total becomes -1 if the value is not an integer. If Content-Length repeats,
				// the last one wins.
				total = header.getInteger(-1);
			}
			// Content-Length is taken before the validity check, so it counts even when the header
			// is dropped.
			if (header.isValid()) {
				attributes.addElement(header);
			}
		}
	}

	/**
	 * Writes all the HTTP header to output stream.
	 * 
	 * @param out
	 *            Output stream
	 * @throws IOException,BufferException
	 */
	protected void writeHeaders(DataOutputStream out) throws IOException, BufferException {

		// write all HTTP header
		for (Enumeration he = attributes.elements(); he.hasMoreElements();) {
			ValuableAttribute a = (ValuableAttribute) he.nextElement();
			if (a.getType() != 1) {
				continue;
			}
			StreamWriter.writeLine(out, a.getFullDescription());
		}
	}

	private boolean isChunked() {

		String header = getHTTPHeader("Transfer-Encoding");
		return header != null ? header.equalsIgnoreCase("chunked") : false;
	}

	/**
	 * Reads packet from the input stream.
	 * 
	 * @param in
	 *            Input stream
	 * @throws IOException,BufferException
	 */
	public void read(DataInputStream in) throws IOException, BufferException {

		line = StreamReader.readLine(in);
		if (line == null || line.length() <= 0) {
			throw new IOException("invalid first line");
		}

		if (LogRequests.isRequested(1160239854001324032L)) {
			SimpleLog.log(CLASS_NAME, "read").begin().append("\"").append(line).append("\"").end();
		}

		// The first space splits off the command token.
		int len = line.indexOf(' ');
		if (len <= 0) {
			throw new IOException("fail to find command");
		}

		this.command = HTTPCommandID.toType(line.substring(0, len).trim());
		if (command == -1) {
			throw new IOException("invalid command of HTTP");
		}

		if (command == HTTPCommandID.RESPONSE) {
			// For a status line, the first token is the version, e.g. "HTTP/1.1".
			version = HTTPVersion.normalize(line.substring(0, len).trim());
		}
		// Only the rest of the line is kept, e.g. "GET /a HTTP/1.0" becomes "/a HTTP/1.0" and
		// "HTTP/1.0 200 OK" becomes "200 OK".
		line = line.substring(len + 1);

		// These are reset before the headers are read, so a packet without Content-Length keeps -1
		// and a packet read again holds only its new headers.
		total = -1;
		clearAll();
		readHeaders(in);
		if (isChunked()) {
			// Chunked transfer takes precedence over any Content-Length.
			setSize(StreamReader.readChunked(in, getBuffer()));
		}
		else {
			// The size is checked before reading, so an oversized body is never read into the
			// buffer.
			if (total > maxSize()) {
				throw new BufferException("total(" + total + ") exceeds " + maxSize() + " bytes");
			}

			setSize(StreamReader.readBytes(in, getBuffer(), total));
		}
	}

	/**
	 * Builds the bytes of first line, headers and contents.
	 * 
	 * @return Output bytes
	 * @throws IOException,BufferException
	 */
	private byte[] getOutputBytes() throws IOException, BufferException {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(baos);

		// The layout is first line, headers, a blank line, then the body.
		StreamWriter.writeLine(out, line);
		writeHeaders(out);
		StreamWriter.writeLine(out, "");

		// The total is set to the body size actually written.
		total = getSize();
		if (total > 0) {
			out.write(getBuffer(), 0, total);
		}

		// Closing a ByteArrayOutputStream has no effect on its contents, so toByteArray still
		// works.
		out.close();
		baos.close();

		return baos.toByteArray();
	}

	/**
	 * Writes packet to the output stream.
	 * 
	 * @param out
	 *            Output stream
	 * @throws IOException,BufferException
	 */
	public void write(DataOutputStream out) throws IOException, BufferException {

		if (LogRequests.isRequested(1160239854001324032L)) {
			SimpleLog.log(CLASS_NAME, "write").begin().append("\"").append(line).append("\"").end();
		}

		// This check runs after logging, so a null line is logged as "null" before the exception.
		if (line == null || line.length() <= 0) {
			throw new BufferException("invalid operation line");
		}

		// The whole packet is built in memory and written in one call.
		out.write(getOutputBytes());
		out.flush();
	}

	/**
	 * Writes this instance to object output.
	 * 
	 * @param out
	 *            Output stream
	 * @throws IOException
	 */
	public void writeExternal(ObjectOutput out) throws IOException {

		super.writeExternal(out);
		StreamWriter.writeExternal(out, version);

		// The count is written first because readExternal reads exactly that many attributes.
		out.writeInt(attributes.size());
		for (Enumeration e = attributes.elements(); e.hasMoreElements();) {
			ValuableAttribute a = (ValuableAttribute) e.nextElement();
			a.writeExternal(out);
		}
	}

	/**
	 * Reads this instance from object input.
	 * 
	 * @param in
	 *            Input stream
	 * @throws IOException
	 */
	public void readExternal(ObjectInput in) throws IOException {

		super.readExternal(in);
		version = (String) StreamReader.readExternal(in);

		int n = in.readInt();
		for (int i = 0; i < n; i++) {
			// Attributes come back as plain ValuableAttribute, not HTTPHeader or HTTPParameter.
			// They are appended to whatever attributes already exist.
			ValuableAttribute a = new ValuableAttribute();
			a.readExternal(in);
			attributes.addElement(a);
		}
	}

	/**
	 * Dumps all the HTTP parameters.
	 * 
	 * @param out
	 *            Output stream
	 */
	public void dump(PrintWriter out) {

		out.println("HTTPPacket.dump : show parameters !");
		out.println("\tline = \"" + line + "\"");

		SimplePacket.dump(out, this);
	}

	/**
	 * Gets the HTTP parameters from packet.
	 * 
	 * @param packet
	 *            Packet which parameters are gotten
	 * @return Parameter
	 */
	public static String getHTTPParameters(HTTPPacket packet) {

		StringBuffer sb = new StringBuffer();
		for (Enumeration e = packet.attributes.elements(); e.hasMoreElements();) {
			ValuableAttribute a = (ValuableAttribute) e.nextElement();
			if (a.getType() != 2) {
				continue;
			}
			// Every parameter is followed by '&', e.g. "a=1&b=2&".
			sb.append(a.getFullDescription()).append('&');
		}
		return sb.toString();
	}

	/**
	 * Sets the HTTP parameters to attribute.
	 * 
	 * @param packet
	 *            Packet which parameters are set
	 * @param query
	 *            Parameter
	 */
	public static void setHTTPParameters(HTTPPacket packet, String query) {

		// StringTokenizer skips empty tokens such as "a=1&&b=2". Invalid pairs are dropped, and
		// duplicate names are all kept.
		StringTokenizer st = new StringTokenizer(query, "&");
		for (; st.hasMoreTokens();) {
			String arg = (String) st.nextElement();

			HTTPParameter p = new HTTPParameter();
			p.setFullDescription(arg);
			if (p.isValid()) {
				packet.attributes.addElement(p);
			}
		}
	}

	/**
	 * Packs this attribute to first line.<br>
	 * Skeleton is : "GET <url> HTTP/1.0"
	 * 
	 * @return First line
	 * @throws BufferException
	 */
	public static String packRequest(HTTPPacket packet, String url) throws BufferException {

		StringBuffer sb = new StringBuffer();

		// A null or empty URL becomes "/", e.g. "GET / HTTP/1.0".
		sb.append(HTTPCommandID.toString(packet.command)).append(' ').append((url != null && url.length() > 0 ? url : "/"))
			.append(' ').append(packet.getHTTPVersion());

		return sb.toString();
	}

	/**
	 * Unpacks the first line to this attribute.<br>
	 * Skeleton is : "GET <url> HTTP/1.0"
	 * 
	 * @return Request URL
	 * @throws BufferException
	 */
	public static String unpackRequest(HTTPPacket packet) throws BufferException {

		// The last space separates the URL from the version. It expects line without the command,
		// as read() leaves it, e.g. "/a HTTP/1.0".
		int len = packet.line.lastIndexOf(' ');
		if (len < 0) {
			throw new BufferException("fail to find protocol");
		}

		String version = packet.line.substring(len + 1);
		// The version is upper-cased, so "http/1.1" becomes "HTTP/1.1".
		version = version.trim().toUpperCase();

		if (!version.startsWith("HTTP")) {
			throw new BufferException("version(" + version + ") not supported");
		}
		packet.setHTTPVersion(version);

		return packet.line.substring(0, len);
	}

	/**
	 * Packs this attribute to first line.<br>
	 * Skeleton is : "HTTP/1.0 status response"
	 * 
	 * @return First line
	 * @throws BufferException
	 */
	public static String packResponse(HTTPPacket packet, int status) throws BufferException {

		StringBuffer sb = new StringBuffer();

		// Example: status 200 gives "HTTP/1.0 200 " followed by ErrorCode's text.
		sb.append(packet.getHTTPVersion()).append(' ').append(status).append(' ').append(ErrorCode.toString(status));

		return sb.toString();
	}

	/**
	 * Unpacks the first line to this attribute.<br>
	 * Skeleton is : "HTTP/1.0 status response"
	 * 
	 * @return Status
	 * @throws BufferException
	 */
	public static int unpackResponse(HTTPPacket packet) throws BufferException {

		String line = packet.line;

		// This expects line with the version already stripped by read(), e.g. "200 OK".
		int len = line.indexOf(' ');
		if (len < 0 && line.length() > 0) {
			len = line.length();
		}
		if (len < 0) {
			throw new BufferException("fail to find status");
		}

		String status = line.substring(0, len);
		int status_code = 0;

		try {
			status_code = Integer.parseInt(status.trim());
		}
		catch (Exception e) {
			throw new BufferException("invalid status(" + status + ") of response");
		}
		// If nothing follows the status, line is left unchanged.
		if (len + 1 < line.length()) {
			packet.line = line.substring(len + 1);
		}

		return status_code;
	}

}
