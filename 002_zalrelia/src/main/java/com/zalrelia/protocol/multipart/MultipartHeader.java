/*
 * Holds the MIME headers of one multipart body part and converts them between raw header lines and
 * fields. read pulls folded header lines from a stream until an empty line and routes each through
 * parseHeader, which fills the fields. write asks buildHeader for a fixed list of header names and
 * writes each non-empty result, and buildHeader may fill defaults and pick a new boundary while
 * doing so. The fields can also be stored in a fixed order through the Externalizable methods,
 * copied from another instance, or printed by dump.
 */
package com.zalrelia.protocol.multipart;

import com.zalrelia.Dumpable;
import com.zalrelia.Environment;
import com.zalrelia.RandomGUID;
import com.zalrelia.StreamReader;
import com.zalrelia.StreamWriter;
import com.zalrelia.coder.CodedString;
import com.zalrelia.coder.EncodingType;
import com.zalrelia.coder.QuotedPrintableCoder;
import com.zalrelia.protocol.WellknownMediaType;
import com.zalrelia.tag.DispositionType;
import com.zalrelia.tag.HeaderAttribute;
import com.zalrelia.tag.ParameterHeader;

import java.io.Externalizable;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.OutputStream;
import java.io.PrintWriter;

public class MultipartHeader implements Externalizable, Dumpable {
	private static final String CLASS_NAME = "MultipartHeader";

	private static final String NAME = "name";
	private static final String TYPE = "type";
	private static final String START = "start";
	private static final String CHARSET = "charset";
	private static final String FILE_NAME = "filename";
	private static final String BOUNDARY = "boundary";
	private static final String FORM_DATA = "form-data";

	/**
	 * These fields hold the parsed or to-be-written header values; null and empty strings are both
	 * treated as absent throughout.
	 */
	private String charset;
	private String startType, start;
	private String encoding, boundary;
	private String contentType, contentID, contentName;
	private String parameterName, dispositionType, contentLocation;

	/**
	 * When true, built parameters are folded onto new lines with CRLF plus a tab; when false, they
	 * are separated by a single space.
	 */
	private boolean multiline = true;

	/**
	 * Clears every header field, leaving multiline as it is.
	 */
	public void finalize() {
		contentType = null;
		charset = null; 
		startType = null;
		start = null; 
		encoding = null; 
		boundary = null;
		contentID = null; 
		contentName = null; 
		parameterName = null; 
		dispositionType = null;
		contentLocation = null;
	}

	/**
	 * Copies each header field from the given instance by reference; multiline is not copied and
	 * keeps this instance's value.
	 */
	public void copy(MultipartHeader header) {
		this.contentType = header.contentType;
		this.charset = header.charset; 
		this.startType = header.startType;
		this.start = header.start; 
		this.encoding = header.encoding; 
		this.boundary = header.boundary;
		this.contentID = header.contentID; 
		this.contentName = header.contentName; 
		this.parameterName = header.parameterName; 
		this.dispositionType = header.dispositionType;
		this.contentLocation = header.contentLocation;
	}

	public boolean isMultiline() {
		return multiline;
	}

	public void setMultiline(boolean multiline) {
		this.multiline = multiline;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public String getStartType() {
		return startType;
	}
	public void setStartType(String startType) {
		this.startType = startType;
	}

	public String getStart() {
		return start;
	}
	public void setStart(String start) {
		this.start = start;
	}

	public String getCharset() {
		return charset;
	}
	public void setCharset(String charset) {
		this.charset = charset;
	}

	public String getBoundary() {
		return boundary;
	}
	/**
	 * Example: boundary "abc" gives "--abc" here and "--abc--" from getEndBoundary; both return
	 * null while no boundary is set.
	 */
	public String getStartBoundary() {
		return (boundary != null ? new StringBuffer().append("--").append(boundary).toString() : null);
	}
	public String getEndBoundary() {
		return (boundary != null ? new StringBuffer().append("--").append(boundary).append("--").toString() : null);
	}

	public void setBoundary(String boundary) {
		this.boundary = boundary;
	}

	public String getEncoding() {
		return encoding;
	}
	public void setEncoding(String encoding) {
		this.encoding = encoding;
	}

	public String getContentName() {
		return contentName;
	}
	public void setContentName(String contentName) {
		this.contentName = contentName;
	}

	public String getParameterName() {
		return parameterName;
	}
	public void setParameterName(String parameterName) {
		this.parameterName = parameterName;
	}

	public String getContentID() {
		return contentID;
	}
	public void setContentID(String contentID) {
		this.contentID = contentID;
	}

	public String getContentLocation() {
		return contentLocation;
	}
	public void setContentLocation(String contentLocation) {
		this.contentLocation = contentLocation;
	}

	/**
	 * Parses one header line into a HeaderAttribute and, for the five content headers below,
	 * stores its parts in this object's fields. Values are only overwritten when the parsed value
	 * is non-empty, so earlier headers survive a later empty parameter.
	 */
	public HeaderAttribute parseHeader(String description) {
		String name, value;
		ParameterHeader parameter;

		HeaderAttribute header = new HeaderAttribute();
		header.setFullDescription(description);

		name = header.getName();
		// A line without a name is returned as is and changes no field.
		if(name == null || name.length() <= 0) return header;

		// Content-Type
		if(name == "Content-Type") {
			// ParameterHeader splits the value into the main value and its named parameters such
			// as charset and boundary.
			parameter = new ParameterHeader();
			parameter.setFullDescription(description);

			value = parameter.getString();
			// The media type is lowercased so later type checks see one spelling.
			if(value != null && value.length() > 0)
				this.contentType = value.toLowerCase();

			value = parameter.getParameterValue(CHARSET);
			if(value != null && value.length() > 0)
				this.charset = value;
			value = parameter.getParameterValue(BOUNDARY);
			if(value != null && value.length() > 0)
				this.boundary = value;
			value = parameter.getParameterValue(NAME);
			if(value != null && value.length() > 0)
				this.contentName = value;
			value = parameter.getParameterValue(START);
			if(value != null && value.length() > 0)
				this.start = value;
			value = parameter.getParameterValue(TYPE);
			if(value != null && value.length() > 0)
				this.startType = value;

			// A Content-Type with no main value falls back to text/plain, and a text type without
			// a charset takes the default charset for that type.
			if(this.contentType == null || this.contentType.length() <= 0)
				this.contentType = "text/plain";

			if(this.charset == null || this.charset.length() <= 0)
				if(WellknownMediaType.isText(this.contentType))
					this.charset = WellknownMediaType.getTextCharset(this.contentType);
		}

		// Content-Transfer-Encoding
		else if(name == "Content-Transfer-Encoding") {
			// The default chosen on an empty encoding depends on contentType, so it relies on
			// Content-Type having been parsed first; before that, contentType is whatever is
			// already set.
			this.encoding = EncodingType.normalize(header.getString());

			if(this.encoding == null || this.encoding.length() <= 0)
				this.encoding = (WellknownMediaType.isText(this.contentType) ? "8bit" : "binary");
		}

		// Content-Disposition
		else if(name == "Content-Disposition") {
			parameter = new ParameterHeader();
			parameter.setFullDescription(description);

			this.dispositionType = DispositionType.normalize(parameter.getString());
			// The filename parameter and the Content-Type name parameter both feed contentName, so
			// whichever header comes later wins.
			value = parameter.getParameterValue(FILE_NAME);
			if(value != null && value.length() > 0)
				this.contentName = value;
			value = parameter.getParameterValue(NAME);
			if(value != null && value.length() > 0)
				this.parameterName = value;
		}

		// Content-ID
		else if(name == "Content-ID") {
			parameter = new ParameterHeader();
			parameter.setFullDescription(description);

			this.contentID = parameter.getString();
		}

		// Content-Location
		else if(name == "Content-Location") {
			this.contentLocation = header.getString();
		}

		return header;
	}
	/**
	 * Builds the header line for the given name from the current fields. It can modify state: it
	 * fills a missing content type and charset, and for multipart types it replaces the boundary
	 * with a new random one on every call. So the boundary must be read after this runs, not
	 * before.
	 */
	public HeaderAttribute buildHeader(String name) {
		HeaderAttribute header = new HeaderAttribute(name);

		// Content-Type
		if(name == "Content-Type") {
			StringBuffer buffer = new StringBuffer();

			if(this.contentType == null || this.contentType.length() <= 0)
				this.contentType = "text/plain";
			buffer.append(this.contentType);

			if(WellknownMediaType.isText(this.contentType)) {
				if(this.charset == null || this.charset.length() <= 0)
					this.charset = WellknownMediaType.getTextCharset(this.contentType);
				buffer.append("; ").append(CHARSET).append("=\"").append(this.charset).append("\"");
			}
			if(WellknownMediaType.isMultipart(this.contentType)) {
				// A fixed prefix plus a random GUID makes a boundary that is unlikely to appear in
				// the body.
				this.boundary = new StringBuffer().append("==SimpleTeam=").append(RandomGUID.getRandomGUID(false)).append("==").toString();
				buffer.append(";");
				if(multiline) buffer.append("\r\n\t"); else buffer.append(' ');
				buffer.append(BOUNDARY).append("=\"").append(boundary).append("\"");

				if(this.start != null && this.start.length() > 0) {
					buffer.append(";");
					if(multiline) buffer.append("\r\n\t"); else buffer.append(' ');
					buffer.append(START).append("=\"").append(this.start).append("\"");

					// The type parameter is only written together with start, never on its own.
					if(this.startType != null && this.startType.length() > 0)
						buffer.append("; ").append(TYPE).append("=\"").append(this.startType).append("\"");
				}
			}

			// The name parameter is written here only when there is no disposition type; otherwise
			// the file name goes into Content-Disposition, so it never appears in both headers.
			if((this.dispositionType == null || this.dispositionType.length() <= 0) && (this.contentName != null && this.contentName.length() > 0)) {
				buffer.append(";");
				if(multiline) buffer.append("\r\n\t"); else buffer.append(' ');
				// Names that fail the quoted-printable safety check are written as an encoded word
				// using gb2312 and base64.
				buffer.append(NAME).append("=\"").append(QuotedPrintableCoder.isSafable(this.contentName) ? this.contentName : CodedString.encoded(this.contentName, "gb2312", "base64")).append("\"");
			}

			header.setString(buffer.toString());
		}

		// Content-Transfer-Encoding
		else if(name == "Content-Transfer-Encoding") {
			// With no encoding set, base64 is stored and written, so the field keeps it
			// afterwards.
			if(encoding == null || encoding.length() <= 0)
				encoding = "base64";

			header.setString(encoding);
		}

		// Content-Disposition
		else if(name == "Content-Disposition") {
			// Without a disposition type the header is left with no value, and write skips empty
			// headers.
			if(dispositionType != null && dispositionType.length() > 0) {
				StringBuffer buffer = new StringBuffer();
				buffer.append(this.dispositionType);
				if(this.parameterName != null && this.parameterName.length() > 0) {
					buffer.append(";");
					if(multiline) buffer.append("\r\n\t"); else buffer.append(' ');
					buffer.append(NAME).append("=\"").append(this.parameterName).append("\"");
				}
				if(this.contentName != null && this.contentName.length() > 0) {
					buffer.append(";");
					if(multiline) buffer.append("\r\n\t"); else buffer.append(' ');
					buffer.append(FILE_NAME).append("=\"").append(QuotedPrintableCoder.isSafable(this.contentName) ? this.contentName : CodedString.encoded(this.contentName, "gb2312", "base64")).append("\"");
				}

				header.setString(buffer.toString());
			}
		}

		// Content-ID
		else if(name == "Content-ID") {
			if(this.contentID != null && this.contentID.length() > 0)
				header.setString(this.contentID);
		}

		// Content-Location
		else if(name == "Content-Location") {
			if(this.contentLocation != null && this.contentLocation.length() > 0)
				header.setString(this.contentLocation);
		}

		return header;
	}

	/**
	 * Reads folded header lines until the stream yields null or an empty line, which marks the end
	 * of the header block. Any line that parses to an invalid header aborts with an IOException
	 * that includes the line.
	 */
	public void read(InputStream stream) throws IOException {
		String description;
		HeaderAttribute header;

		while(true) {
			description = StreamReader.readMultiline(stream);
			if(description != null && description.length() > 0) {
				header = parseHeader(description);
				if(header == null || !(header.isValid()))
					throw new IOException(new StringBuffer().append("fail to parse header(").append(description).append(")").toString());
			}
			else break;
		}
	}
	/**
	 * For a multipart type the count drops from 4 to 2, so only Content-ID and Content-Type are
	 * written. Content-Type is built before its transfer encoding so the defaults it fills are
	 * already set.
	 */
	public void write(OutputStream stream) throws IOException {
		HeaderAttribute header;
		String[] name = { "Content-ID", "Content-Type", "Content-Transfer-Encoding", "Content-Disposition" };
		int count = name.length;
		if(WellknownMediaType.isMultipart(this.getContentType())) count -= 2;
		for(int i = 0; i < count; i++) {
			header = buildHeader(name[i]);
			if(header == null || !(header.isValid()))
				throw new IOException(new StringBuffer().append("fail to build header(").append(name[i]).append(")").toString());
			else if(!header.isEmpty())
				StreamWriter.writeLine(stream, header.getFullDescription());
		}
	}

	/**
	 * The read order must match writeExternal field for field: charset, startType, start,
	 * boundary, encoding, contentType, contentID, contentName, parameterName, dispositionType,
	 * contentLocation. multiline is not stored.
	 */
	public void readExternal(ObjectInput in) throws IOException {
		charset = (String)StreamReader.readExternal(in); 
		startType = (String)StreamReader.readExternal(in);
		start = (String)StreamReader.readExternal(in); 
		boundary = (String)StreamReader.readExternal(in);
		encoding = (String)StreamReader.readExternal(in);
		contentType = (String)StreamReader.readExternal(in); contentID = (String)StreamReader.readExternal(in); 
		contentName = (String)StreamReader.readExternal(in); parameterName = (String)StreamReader.readExternal(in); 
		dispositionType = (String)StreamReader.readExternal(in); contentLocation = (String)StreamReader.readExternal(in); 
	}
	/**
	 * Writes the fields in the same order that readExternal expects; changing one side without the
	 * other shifts every later value.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		StreamWriter.writeExternal(out, charset); 
		StreamWriter.writeExternal(out, startType);
		StreamWriter.writeExternal(out, start); 
		StreamWriter.writeExternal(out, boundary);
		StreamWriter.writeExternal(out, encoding);
		StreamWriter.writeExternal(out, contentType); StreamWriter.writeExternal(out, contentID); 
		StreamWriter.writeExternal(out, contentName); StreamWriter.writeExternal(out, parameterName);
		StreamWriter.writeExternal(out, dispositionType); StreamWriter.writeExternal(out, contentLocation); 
	}

	@Override
	public void dump(PrintWriter writer) {
		StringBuffer buffer = new StringBuffer();
		buffer.append(CLASS_NAME).append(".dump : show parameters !").append(Environment.LINE_SEPARATOR);
		if(this.encoding != null && this.encoding.length() > 0)
			buffer.append("\tencoding = \"").append(this.encoding).append("\"").append(Environment.LINE_SEPARATOR);
		if(this.contentID != null && this.contentID.length() > 0)
			buffer.append("\tcontentID = \"").append(this.contentID).append("\"").append(Environment.LINE_SEPARATOR);
		if(this.contentType != null && this.contentType.length() > 0)
			buffer.append("\tcontentType = \"").append(this.contentType).append("\"").append(Environment.LINE_SEPARATOR);
		if(this.boundary != null && this.boundary.length() > 0)
			buffer.append("\t\u2514 boundary = \"").append(this.boundary).append("\"").append(Environment.LINE_SEPARATOR);
		if(this.startType != null && this.startType.length() > 0)
			buffer.append("\t\u2514 type = \"").append(this.startType).append("\"").append(Environment.LINE_SEPARATOR);
		if(this.start != null && this.start.length() > 0)
			buffer.append("\t\u2514 start = \"").append(this.start).append("\"").append(Environment.LINE_SEPARATOR);
		if(this.charset != null && this.charset.length() > 0)
			buffer.append("\t\u2514 charset = \"").append(this.charset).append("\"").append(Environment.LINE_SEPARATOR);
		if(this.contentName != null && this.contentName.length() > 0)
			buffer.append("\t\u2514 contentName = \"").append(this.contentName).append("\"").append(Environment.LINE_SEPARATOR);
		if(this.parameterName != null && this.parameterName.length() > 0)
			buffer.append("\tparameterName = \"").append(this.parameterName).append("\"").append(Environment.LINE_SEPARATOR);
		if(this.dispositionType != null && this.dispositionType.length() > 0)
			buffer.append("\tdispositionType = \"").append(this.dispositionType).append("\"").append(Environment.LINE_SEPARATOR);
		if(this.contentLocation != null && this.contentLocation.length() > 0)
			buffer.append("\tcontentLocation = \"").append(this.contentLocation).append("\"").append(Environment.LINE_SEPARATOR);
		writer.print(buffer.toString());
	}
}
