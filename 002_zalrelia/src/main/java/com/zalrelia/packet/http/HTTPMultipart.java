package com.zalrelia.packet.http;

import com.zalrelia.StreamReader;
import com.zalrelia.StreamWriter;
import com.zalrelia.coder.EncodingType;
import com.zalrelia.protocol.WellknownMediaType;
import com.zalrelia.protocol.multipart.Multipart;
import com.zalrelia.protocol.multipart.MultipartHeader;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;

/**
 * HTTPMultipart :<br>
 * Defines the HTTP multipart.
 */
public class HTTPMultipart extends Multipart {

	/**
	 * Gets the child multipart for specified parameter name.
	 * 
	 * @param name
	 *            Parameter name
	 * @return Child multipart
	 */
	public Multipart getMultipart(String name) {

		// The first child whose parameter name matches case-insensitively wins. Returns null when
		// none matches.
		for (int i = 0; i < getMultipartCount(); i++) {
			// This calls the inherited int-index overload, not this method.
			Multipart part = (Multipart) getMultipart(i);
			if (name.equalsIgnoreCase(part.getParameterName())) {
				return part;
			}
		}
		return null;
	}

	/**
	 * Reads multipart contents from input stream.
	 * 
	 * @param in
	 *            Input stream
	 * @throws IOException
	 */
	public void read(InputStream in) throws IOException {

		MultipartHeader mph = getMultipartHeader();
		if (mph == null) {
			throw new IOException("fail to get multipart header");
		}

		// A non-multipart content type is a single leaf body read whole by its encoding. No
		// boundaries are scanned for it.
		if (!WellknownMediaType.isMultipart(getContentType())) {
			// read byte array if binary encoding
			if (EncodingType.isBinary(getEncoding())) {
				setMultipartData(Multipart.readBinary(in, mph));
			}
			// read string otherwise
			else {
				setMultipartData(Multipart.readText(in, mph));
			}
			return;
		}

		String boundary = getBoundary();
		// The boundary must be non-empty before the start and end boundary lines are compared.
		if (boundary == null || boundary.length() <= 0) {
			throw new IOException("multipart boundary is null");
		}

		// read contents until encountering end boundary
		for (String line = null; (line = StreamReader.readLine(in)) != null;) {
			// exit if encountered end
			if (line.equals(getEndBoundary())) {
				// If the stream ends before the end boundary, the loop just stops without an
				// error.
				break;
			}

			// ignore all other contents except start boundary
			if (!line.equals(getStartBoundary())) {
				continue;
			}

			// create child multiparts for each part
			Multipart part = new Multipart();
			// Each child shares the parent boundary and reads its content from the same stream,
			// right after the start boundary line.
			part.setBoundary(getBoundary());
			part.read(in);
			addMultipart(part);
		}
	}

	/**
	 * Writes multipart contents to output stream.
	 * 
	 * @param out
	 *            Output stream
	 * @throws IOException
	 */
	public void write(OutputStream out) throws IOException {

		MultipartHeader mph = getMultipartHeader();
		if (mph == null) {
			throw new IOException("fail to get multipart header");
		}

		if (!WellknownMediaType.isMultipart(getContentType())) {
			// write byte array if binary encoding
			if (EncodingType.isBinary(getEncoding())) {
				Multipart.writeBinary(out, mph, getMultipartData());
			}
			// write string otherwise
			else {
				Multipart.writeText(out, mph, getMultipartData());
			}
			return;
		}

		String boundary = getBoundary();
		if (boundary == null || boundary.length() <= 0) {
			throw new IOException("multipart boundary is null");
		}

		// writes all the children
		for (int i = 0; i < getMultipartCount(); i++) {
			Multipart part = (Multipart) getMultipart(i);
			if (part == null) {
				continue;
			}
			// write start boundary
			StreamWriter.writeLine(out, getStartBoundary());
			// write child part
			part.write(out);
		}

		// write end boundary
		StreamWriter.writeLine(out, getEndBoundary());
	}

	/**
	 * Dumps all the multipart parameters.
	 * 
	 * @param out
	 *            Output stream
	 */
	public void dump(PrintWriter out) {

		super.dump("HTTPMultipart", out);
	}
}
