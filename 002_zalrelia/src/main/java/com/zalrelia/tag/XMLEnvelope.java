package com.zalrelia.tag;

/**
 * A document that is written to and read from XML bytes in its charset.
 */
public interface XMLEnvelope {

	public String getCharset();

	public void setCharset(String charset);

	public byte[] getXML();

	public boolean setXML(byte[] bytes);
}
