/*
 * Reads and writes a MIME multipart message and picks out the part holding the XML envelope and
 * the parts holding the rest of the content. read() and write() mirror each other. A body that is
 * not multipart moves as one block, as binary or as text depending on the transfer encoding. A
 * multipart body is split on boundary lines into child Multipart objects, and each child reads or
 * writes itself. The header is handled outside these calls, as main() shows: read() and write()
 * only require that a header object exists.
 */
package com.zalrelia.protocol.soap;

import com.zalrelia.Dump;
import com.zalrelia.StreamReader;
import com.zalrelia.StreamWriter;
import com.zalrelia.coder.EncodingType;
import com.zalrelia.protocol.WellknownMediaType;
import com.zalrelia.protocol.multipart.Multipart;
import com.zalrelia.protocol.multipart.MultipartHeader;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;

public class SOAPMultipart extends Multipart {
	/**
	 * Overrides the header factory so that parts of this class get a SOAPMultipartHeader, which
	 * writes only the ID, type and transfer-encoding fields.
	 */
	protected MultipartHeader createMultipartHeader() {
		return new SOAPMultipartHeader();
	}

	/**
	 * Tries an existing multipart/mixed child first, then a multipart/related child, and otherwise
	 * builds a new multipart/mixed container of every child except env. env is compared by
	 * identity, so it is left out only if it is the very child object, as returned by
	 * getEnvelopeMultipart. For example, children [xml, img, pdf] with env = xml give a container
	 * holding img and pdf.
	 */
	public Multipart getContentMultipart(Multipart env) {
		Multipart mp = getMultipart("multipart/mixed");
		if (mp == null) {
			mp = getMultipart("multipart/related");
			if (mp == null) {
				mp = new Multipart();

				for (int i = 0; i < getMultipartCount(); i++) {
					Multipart child = getMultipart(i);
					if (child == env) {
						continue;
					}

					mp.addMultipart(child);
				}

				mp.setContentType("multipart/mixed");
			}
		}
		return mp;
	}

	/**
	 * Prefers the start part. Without one, it takes the first child, and if that child's type is
	 * not XML text it searches for a text/xml child instead. The result is null when there are no
	 * children, or when the first child is not XML and no text/xml child exists.
	 */
	public Multipart getEnvelopeMultipart() {
		Multipart mp = getStartMultipart();
		if (mp == null) {
			mp = getFirstMultipart();

			if ((mp != null) && !WellknownMediaType.isXMLText(mp.getContentType())) {
				mp = getMultipart("text/xml");
			}
		}
		return mp;
	}

	public void read(InputStream in) throws IOException {
		MultipartHeader header = getMultipartHeader();
		if (header == null) {
			throw new IOException("fail to get multipart header");
		}

		String sType = getContentType();
		// A non-multipart body is read in one piece: binary transfer encodings go through
		// readBinary and all others through readText.
		if (!WellknownMediaType.isMultipart(sType)) {
			byte[] data = EncodingType.isBinary(getEncoding()) ? Multipart.readBinary(
					in, header) : Multipart.readText(in, header);

			setMultipartData(data);
			return;
		}

		String sBoundary = getBoundary();
		if ((sBoundary == null) || (sBoundary.length() <= 0)) {
			throw new IOException("multipart boundary is null");
		}

		String sLine;
		// Lines before the first start boundary (a preamble) are skipped. The end boundary stops
		// the loop, and a stream that ends without one still keeps the parts read so far.
		while ((sLine = StreamReader.readLine(in)) != null) {
			if (sLine.equals(getEndBoundary())) {
				break;
			}

			if (!sLine.equals(getStartBoundary())) {
				continue;
			}

			// Each start boundary begins a plain Multipart, not a SOAPMultipart. It is given this
			// message's boundary before it reads from the same stream.
			Multipart mp = new Multipart();
			mp.setBoundary(getBoundary());

			mp.read(in);

			addMultipart(mp);
		}
	}

	public void write(OutputStream out) throws IOException {
		MultipartHeader header = getMultipartHeader();
		if (header == null) {
			throw new IOException("fail to get multipart header");
		}

		String sType = getContentType();
		if (!WellknownMediaType.isMultipart(sType)) {
			if (EncodingType.isBinary(getEncoding())) {
				Multipart.writeBinary(out, header, getMultipartData());
			} else {
				Multipart.writeText(out, header, getMultipartData());
			}
			return;
		}

		String sBoundary = getBoundary();
		if ((sBoundary == null) || (sBoundary.length() <= 0)) {
			throw new IOException("multipart boundary is null");
		}

		// Each child is preceded by a start-boundary line, and a null child still emits that line.
		// With no children, only the end boundary is written.
		for (int i = 0; i < getMultipartCount(); i++) {
			StreamWriter.writeLine(out, getStartBoundary());

			Multipart mp = getMultipart(i);
			if (mp != null) {
				mp.write(out);
			}
		}

		StreamWriter.writeLine(out, getEndBoundary());
	}

    public void dump(PrintWriter out) {
        super.dump("SOAPMultipart", out);
    }

    /**
     * Test harness: it parses the file named by the single argument, dumps the result and writes
     * it back to the same path with ".txt" appended, so mm7.txt becomes mm7.txt.txt.
     */
    public static void main(String args[]) {
        if (args.length != 1) {
            System.out.println("java SOAPMultipart [file name]");
            System.out.println("\tfile name - the name of file");
            System.out.println("e.g java SOAPMultipart mm7.txt");
            return;
        }

        File f = new File(args[0]);
        if ((!f.exists()) || (!f.isFile())) {
            System.out.println("SOAPMultipart.main : invalid file(" + args[0] + ") !");
            return;
        }
        System.out.println("SOAPMultipart.main : file size is " + f.length() + " byte(s) !");
    
        try {
        	FileInputStream fis = new FileInputStream(f);
        	byte[] input = StreamReader.readFull(fis);
        	fis.close();
        	
        	System.out.println("SOAPMultipart.main : " + input.length + " byte(s) of file was loaded !");

        	ByteArrayInputStream bais = new ByteArrayInputStream(input);
        	SOAPMultipart mp = new SOAPMultipart();
        	MultipartHeader header = mp.getMultipartHeader();
        	
        	// The header lines are consumed first so that read() starts at the body.
        	header.read(bais);
        	mp.read(bais);
        	bais.close();
            
        	System.out.println("SOAPMultipart.main : file was accpeted !");
        	Dump.dump(mp);

        	FileOutputStream fos = new FileOutputStream(new File(f.getAbsoluteFile() + ".txt"));
        	header.write(fos);
        	mp.write(fos);
        	fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("SOAPMultipart.main : " + e.getMessage());
            System.out.println("SOAPMultipart.main : unexpected exit !");
            return;
        }
    }
}
