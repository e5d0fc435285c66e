/*
 * Carries a SOAP envelope in an HTTP packet, either as the whole text/xml body or as one part of a
 * multipart/related body beside other parts. The multipart field picks the path: while it is null
 * the no-argument envelope methods read and write the body directly. The multipart helpers create
 * a SOAPMultipart root on demand. Packing runs in this order: wrap the existing parts, insert the
 * envelope part, set the start ID, then write the whole body. Unpacking parses the body first and
 * then pulls the envelope out.
 */
package com.zalrelia.packet.soap;

import com.zalrelia.Comparer;
import com.zalrelia.StreamReader;
import com.zalrelia.StreamWriter;
import com.zalrelia.packet.BufferException;
import com.zalrelia.packet.http.HTTPPacket;
import com.zalrelia.protocol.WellknownMediaType;
import com.zalrelia.protocol.multipart.Multipart;
import com.zalrelia.protocol.multipart.MultipartHeader;
import com.zalrelia.protocol.soap.SOAPMultipart;
import com.zalrelia.tag.HeaderAttribute;
import com.zalrelia.tag.SOAPEnvelope;
import com.zalrelia.tag.SOAPFault;
import com.zalrelia.tag.SOAPObject;
import com.zalrelia.tag.ValuableAttribute;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.PrintWriter;
import java.util.Enumeration;

// http soap packet
public class HTTPSOAPPacket extends HTTPPacket
{		
	/**
	 * Root of the multipart body; null means the envelope travels as the plain body.
	 */
	private Multipart multipart;
	/**
	 * Cached result of createEnvelope; stays null until getEnvelope is called or readExternal
	 * restores it.
	 */
	private SOAPEnvelope envelope;
	
	public HTTPSOAPPacket() { }
	public HTTPSOAPPacket(int command, int sequence) { super(command, sequence); }
	public HTTPSOAPPacket(HTTPPacket packet) { super(packet); }
	
	public void finalize() 
	{ 
		super.finalize();
		envelope = null;
		if( multipart != null ) { multipart.removeMultiparts(); multipart = null; }
	}
	
	public boolean hasMultipart() { return multipart != null; }
	public Multipart getMultipart() { return multipart; }
	public void setMultipart(Multipart multipart) { this.multipart = multipart; }
	
	/**
	 * Moves every current child into one new nested multipart that copies the root header, leaving
	 * the root with that single child. For example, a root holding A and B ends up holding one
	 * part that contains A and B.
	 */
	protected void packContentMultipart() 
	{ 
		// root-multipart
		if( multipart == null ) return; 
		
		// sub-multipart
		Multipart m = new Multipart();
		MultipartHeader h = m.getMultipartHeader();
		if( h != null ) h.copy(multipart.getMultipartHeader());
		for( int i = 0; i < multipart.getMultipartCount(); i++ )
			m.addMultipart(multipart.getMultipart(i));		
		multipart.removeMultiparts();
		multipart.addMultipart(m);
	}
	
	/**
	 * Creates a SOAPMultipart root if needed and records the start ID on its header; the
	 * two-argument form also records the start type.
	 */
	protected void setStart(String start)
	{
		if( multipart == null ) multipart = new SOAPMultipart();
		MultipartHeader header = multipart.getMultipartHeader();
		header.setStart(start);
	}
	protected void setStart(String start, String startType)
	{
		if( multipart == null ) multipart = new SOAPMultipart();
		MultipartHeader header = multipart.getMultipartHeader();
		header.setStart(start);
		header.setStartType(startType);
	}
	
	/**
	 * Both lookups return null whenever the root is absent or is a plain Multipart, such as one
	 * passed to setMultipart.
	 */
	protected Multipart getContentMultipart(Multipart envelope) 
	{
		if( multipart instanceof SOAPMultipart )
			return ((SOAPMultipart)multipart).getContentMultipart(envelope);
		return null;
	}
	protected Multipart getEnvelopeMultipart()
	{
		if( multipart instanceof SOAPMultipart )
			return ((SOAPMultipart)multipart).getEnvelopeMultipart();
		return null;
	}
	
	protected void addMultipart(Multipart multipart)
	{
		if( this.multipart == null ) 
			this.multipart = new SOAPMultipart();
		this.multipart.addMultipart(multipart);
	}
	
	protected void insertMultipart(int index, Multipart multipart)
	{
		if( this.multipart == null ) 
			this.multipart = new SOAPMultipart();
		this.multipart.insertMultipart(index, multipart);
	}
	
	/**
	 * Requires a non-null root. After the content type is set to multipart/related, each named
	 * header is built from the multipart header. When isMultipart accepts the content type, the
	 * last name is dropped, so only Content-ID and Content-Type are tried. An invalid header
	 * aborts with BufferException, and an empty one is skipped.
	 */
	protected void packMultipart() throws BufferException
	{
		// set content-type
		multipart.setContentType("multipart/related");
		
		// set http-header
		MultipartHeader header = multipart.getMultipartHeader();
		String[] headers = { "Content-ID", "Content-Type", "Content-Transfer-Encoding" };
		int length = headers.length;
		if( WellknownMediaType.isMultipart(multipart.getContentType()) ) length--;
		for( int i = 0; i < length; i++ )
		{
			HeaderAttribute attribute = header.buildHeader(headers[i]);
			if( !attribute.isValid() ) 
				throw new BufferException("fail to build header(" + headers[i] + ")");
			if( !attribute.isEmpty() )
				setHTTPHeader(attribute.getName(), attribute.getString());
		}
		
		// set data to packet
		try
		{
			// The whole multipart is serialised first so its exact byte count is known. The buffer
			// is enlarged when that count exceeds maxSize, and Content-Length is set to the same
			// count.
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			multipart.write(baos);
			baos.close();
			byte[] bytes = baos.toByteArray();
			if( bytes.length > maxSize() ) setBuffer(bytes.length);
			addBytes(bytes);
			setHTTPHeader("Content-Length", Integer.toString(bytes.length));
		}
		catch( IOException e )
		{
			throw new BufferException(e.getMessage());
		}
		
		// mime
		setHTTPHeader("MIME-Version", "1.0");
	}
	
	/**
	 * Returns without change when the Content-Type is not multipart or the body is empty, so
	 * hasMultipart then reflects only earlier state. Otherwise it replaces the root with a new
	 * SOAPMultipart.
	 */
	protected void unpackMultipart() throws BufferException
	{
		// check content-type
		String contentType = getHTTPHeader("Content-Type");
		if( !WellknownMediaType.isMultipart(contentType) ) return;
		
		// get data from packet
		byte[] bytes = getBytes();
		if( bytes == null || bytes.length <= 0 ) return;
		try
		{
			// input-stream
			ByteArrayInputStream bais = new ByteArrayInputStream(bytes);			
			// init multipart
			multipart = new SOAPMultipart();
			
			// set multipart http-header
			MultipartHeader header = multipart.getMultipartHeader();
			// Only attributes of type 1, the kind the request's dump prints as headers, are parsed
			// into the multipart header, and this happens before the body is read.
			Enumeration iterator = attributes.elements();
			while( iterator.hasMoreElements() )
			{
				ValuableAttribute attribute = (ValuableAttribute)iterator.nextElement();
				if( attribute.getType() != 1 )
					continue;
				header.parseHeader(attribute.getFullDescription());
			}
			// read multipart data
			multipart.read(bais);
			bais.close();
		}
		catch( IOException e )
		{
			throw new BufferException(e.getMessage());
		}
	}
	
	/**
	 * Returns null here. getEnvelope calls it again on every access until it returns a non-null
	 * envelope, which is then kept.
	 */
	protected SOAPEnvelope createEnvelope() { return null; }
	public final SOAPEnvelope getEnvelope() 
	{ 
		if( envelope == null ) envelope = createEnvelope();
		return envelope; 
	}	
	
	/**
	 * For the envelope part of a multipart body, charset "utf-8" is handed to the part as "utf8"
	 * and any other charset is passed unchanged. The part's type is text/xml, and an envelope
	 * without XML bytes throws.
	 */
	protected void packEnvelope(Multipart multipart) throws BufferException
	{
		// get envelope
		SOAPEnvelope envelope = getEnvelope();
		if( envelope == null )
			throw new BufferException("envelope is null");
			
		// set charset and content-type
		String charset = envelope.getCharset();
		multipart.setCharset(Comparer.equal(charset, "utf-8", false) ? "utf8" : charset);
		multipart.setContentType("text/xml");	
		
		// set data to multipart
		byte[] bytes = envelope.getXML();
		if( bytes != null && bytes.length > 0 )
			multipart.setMultipartData(bytes);
		else
			throw new BufferException("fail to get xml of envelope");
	}
	
	/**
	 * Throws unless the part is XML text. A part with no data leaves the envelope as it is and
	 * raises nothing.
	 */
	protected void unpackEnvelope(Multipart multipart) throws BufferException
	{
		// check content-type
		if( !WellknownMediaType.isXMLText(multipart.getContentType()) )
			throw new BufferException("only support media(text/xml)");
			
		// get data from multipart
		byte[] bytes = multipart.getMultipartData();
		if( bytes != null && bytes.length > 0 )
		{
			// get envelope
			SOAPEnvelope envelope = getEnvelope();
			if( envelope == null )
				throw new BufferException("envelope is null");
				
			// set xml to envelope
			if( !envelope.setXML(bytes) )
				throw new BufferException("fail to set xml of envelope");
		}
	}
	
	/**
	 * Plain-body form. With charset utf-8 the Content-Type header becomes "text/xml;
	 * charset=utf-8", and Content-Length is set to the XML byte count before the bytes are
	 * appended.
	 */
	protected void packEnvelope() throws BufferException 
	{
		// get envelope
		SOAPEnvelope envelope = getEnvelope();
		if( envelope == null )
			throw new BufferException("envelope is null");
			
		// set http-header
		setHTTPHeader("Content-Type", "text/xml; charset=" + envelope.getCharset());
		
		// set data to packet
		byte[] bytes = envelope.getXML();
		if( bytes != null && bytes.length > 0 )
		{
			setHTTPHeader("Content-Length", Integer.toString(bytes.length));
			addBytes(bytes);
		}
		else
		{
			throw new BufferException("fail to get xml of envelope");
		}
	}
	
	/**
	 * Throws unless the Content-Type header is XML text; an empty body is accepted and leaves the
	 * envelope untouched.
	 */
	protected void unpackEnvelope() throws BufferException 
	{
		// check content-type
		if( !WellknownMediaType.isXMLText(getHTTPHeader("Content-Type")) )
			throw new BufferException("only support media(text/xml)");
			
		// get data from packet
		byte[] bytes = getBytes();
		if( bytes != null && bytes.length > 0 )
		{
			// get envelope
			SOAPEnvelope envelope = getEnvelope();
			if( envelope == null )
				throw new BufferException("envelope is null");
				
			// set xml to envelope
			if( !envelope.setXML(bytes) )
				throw new BufferException("fail to set xml of envelope");
		}
	}
	
	public void setSOAPCharset(String charset)
	{
		SOAPEnvelope envelope = getEnvelope();
		if( envelope != null ) envelope.setCharset(charset);
		if( multipart != null ) Multipart.setMultipartCharset(multipart, charset);
	}
	
	public void setSOAPEncoding(String encoding) 
	{ 
		if( multipart != null ) Multipart.setMultipartEncoding(multipart, encoding); 
	}
	
	/**
	 * False when there is no envelope; otherwise true only when the body element is a SOAPFault.
	 */
	public boolean isSOAPFault()
	{
		SOAPEnvelope envelope = getEnvelope();
		return envelope != null ? envelope.getBody() instanceof SOAPFault : false;
	}
	
	public String getSOAPCommand()
	{
		SOAPEnvelope envelope = getEnvelope();
		if( envelope != null )
		{
			SOAPObject obj = envelope.getBody();
			return obj != null ? obj.getName() : null;
		}
		return null;
	}
	
	public SOAPObject getSOAPBody()
	{
		SOAPEnvelope envelope = getEnvelope();
		return envelope != null ? envelope.getBody() : null;
	}
	
	public void setSOAPBody(SOAPObject body)
	{
		SOAPEnvelope envelope = getEnvelope();
		if( envelope != null ) envelope.setBody(body);
	}
	
	/**
	 * Writes the envelope field rather than getEnvelope(), so an envelope never created is written
	 * as null. The envelope precedes the multipart, and readExternal reads them back in that
	 * order.
	 */
	public void writeExternal(ObjectOutput out) throws IOException
	{
		super.writeExternal(out);
		StreamWriter.writeExternal(out, envelope);
		StreamWriter.writeExternal(out, multipart);
	}
	
	public void readExternal(ObjectInput in) throws IOException
	{
		super.readExternal(in);
		envelope = (SOAPEnvelope)StreamReader.readExternal(in);
		multipart = (Multipart)StreamReader.readExternal(in);
	}
	
	public void dump(PrintWriter pw) 
	{
		super.dump(pw);
		pw.println("HTTPSOAPPacket.dump : show envelope !");
		if( envelope != null ) envelope.dump(pw);
		if( multipart != null )
		{
			pw.println("HTTPSOAPPacket.dump : show multipart !");
			multipart.dump(pw);
		}
		else
		{
			pw.println("HTTPSOAPPacket.dump : multipart is not available !");
		}
	}
}
