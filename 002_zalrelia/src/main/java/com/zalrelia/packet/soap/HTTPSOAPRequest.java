/*
 * SOAP request over HTTP: pack writes the request line from the URL and then the body, and unpack
 * parses the line back into the URL and extracts the envelope. With parts present, the body
 * becomes multipart/related: its first part is the envelope, and its start points at that part's
 * generated Content-ID. Without parts, the envelope is the whole body. The URL is serialised after
 * the parent's state.
 */
package com.zalrelia.packet.soap;

import com.zalrelia.SimpleRandom;
import com.zalrelia.StreamReader;
import com.zalrelia.StreamWriter;
import com.zalrelia.packet.BufferException;
import com.zalrelia.packet.http.HTTPPacket;
import com.zalrelia.packet.http.HTTPRequestPacket;
import com.zalrelia.protocol.multipart.Multipart;
import com.zalrelia.tag.SOAPEnvelope;
import com.zalrelia.tag.ValuableAttribute;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.PrintWriter;
import java.util.Enumeration;

public class HTTPSOAPRequest extends HTTPSOAPPacket implements HTTPRequestPacket
{
	private String url;
	
	public HTTPSOAPRequest() { super(3, 0); }
	public HTTPSOAPRequest(int sequence) { super(3, sequence); }
	public HTTPSOAPRequest(HTTPPacket packet) { super(packet); }
	
	public void finalize() 
	{ 
		super.finalize();
		url = null;
	}
	
	public String getURL() { return url; }
	public void setURL(String url) { this.url = url; }
	
	public void pack() throws BufferException 
	{
		// build request line
		line = HTTPPacket.packRequest(this, url);

		// packContentMultipart must run before the envelope is inserted at index 0, so the
		// envelope sits beside one wrapped part holding the earlier parts. setStart must precede
		// packMultipart so the start ID is in place when the headers are built.
		if( hasMultipart() )
		{
			// pack root-multipart
			packContentMultipart();
			
			// pack envelope-multipart
			StringBuffer buffer = new StringBuffer();
			// The ID is a fixed prefix plus eight random decimal digits inside angle brackets, and
			// the same string is later passed as the start reference.
			buffer.append('<').append("Acme");
			buffer.append(SimpleRandom.randomDecimals(8));
			buffer.append('>');
			String id = buffer.toString();
			
			Multipart m = new Multipart();
			m.setContentID(id);
			m.setEncoding("8bit");
			packEnvelope(m);
			insertMultipart(0, m);

			// pack whole multiparts
			setStart(id);
			packMultipart();
		}
		else
		{
			packEnvelope();
		}
		
		// other http headers
		setHTTPHeader("Accept", "*/*");
		setHTTPHeader("User-Agent", "All rights reserved by www.acme.example. Copyright (c) 2004 ~ 2012");
	}

	public void unpack() throws BufferException 
	{
		// parse request line
		url = HTTPPacket.unpackRequest(this);

		// unpack multipart
		unpackMultipart();

		if( hasMultipart() )
		{
			// get envelope-multipart
			Multipart m = getEnvelopeMultipart();
			if( m == null ) throw new BufferException("fail to get start multipart");		
			
			// unpack envelope
			unpackEnvelope(m);
			
			// get content-multipart
			m = getContentMultipart(m);
			// When a content part is found it replaces the root, so after unpack getMultipart
			// returns that part rather than the whole received body.
			if( m != null ) setMultipart(m);
			else m = getMultipart();
		}
		else
		{
			unpackEnvelope();
		}
	}
	
	public void writeExternal(ObjectOutput out) throws IOException
	{
		super.writeExternal(out);
		StreamWriter.writeExternal(out, url);
	}
	
	public void readExternal(ObjectInput in) throws IOException
	{
		super.readExternal(in);
		url = (String)StreamReader.readExternal(in);
	}
	
	public void dump(PrintWriter pw) 
	{
		pw.println("HTTPSOAPRequest.dump : show parameters !");
		pw.println("\turl = \"" + url + "\"");
		pw.println("HTTPSOAPRequest.dump : dump headers !");
		Enumeration attrs = attributes.elements();
		while( attrs.hasMoreElements() )
		{
			ValuableAttribute attr = (ValuableAttribute)attrs.nextElement();
			if( attr.getType() != 1 )
				continue;
			pw.println("\t" + attr.toString());
		}
		pw.println("HTTPSOAPRequest.dump : dump envelope !");
		SOAPEnvelope envelope = getEnvelope();
		if( envelope != null ) envelope.dump(pw);
	}	
}
