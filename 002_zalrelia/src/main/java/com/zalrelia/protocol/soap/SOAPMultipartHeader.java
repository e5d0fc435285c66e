/*
 * Reads and writes the header block of one part in a SOAP multipart message. read() parses one
 * header per line until a blank line or the end of the stream, and throws on any line that
 * parseHeader cannot turn into a valid attribute. write() emits Content-ID, Content-Type and
 * Content-Transfer-Encoding, omits the last of these for multipart types, and ends with the blank
 * separator line.
 */
package com.zalrelia.protocol.soap;

import com.zalrelia.StreamReader;
import com.zalrelia.StreamWriter;
import com.zalrelia.protocol.WellknownMediaType;
import com.zalrelia.protocol.multipart.MultipartHeader;
import com.zalrelia.tag.HeaderAttribute;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SOAPMultipartHeader extends MultipartHeader {
	private static final String CLASS_NAME = "SOAPMultipartHeader";
	
	public SOAPMultipartHeader() {
		setMultiline(false);
	}

	public void read(InputStream in) throws IOException {
		while (true) {
			String sHeader = StreamReader.readMultiline(in);

			if (sHeader == null) {
				return;
			}

			if (sHeader.length() <= 0) {
				return;
			}

			HeaderAttribute header = parseHeader(sHeader);

			if ((header != null) && header.isValid()) {
				continue;
			}

			throw new IOException("fail to parse header(" + sHeader + ")");
		}
	}

	public void write(OutputStream out) throws IOException {		
		String[] list = new String[] { 
			"Content-ID", "Content-Type", "Content-Transfer-Encoding" 
		};

		int count = list.length;
		// For a multipart type, count drops from 3 to 2, so Content-Transfer-Encoding is not
		// written.
		if (WellknownMediaType.isMultipart(getContentType())) {
			count--;
		}

		for (int i = 0; i < count; i++) {			
			HeaderAttribute header = buildHeader(list[i]);

			if ((header == null) || (!header.isValid())) {
				throw new IOException("fail to build header(" + list[i] + ")");
			}

			// An empty header is skipped silently, while a header that fails to build throws
			// IOException.
			if (!header.isEmpty()) {
				StreamWriter.writeLine(out, header.getFullDescription());
			}
		}

		StreamWriter.writeLine(out, "");
	}
}
