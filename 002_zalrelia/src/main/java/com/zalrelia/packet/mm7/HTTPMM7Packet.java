package com.zalrelia.packet.mm7;

import com.zalrelia.protocol.multipart.Multipart;
import com.zalrelia.tag.SOAPObject;

/** HTTP MM7 packet. */
public interface HTTPMM7Packet {

  /** Returns HTTP header. */
  public String getHTTPHeader (String name);

  /** Sets HTTP header. */
  public void setHTTPHeader (String name, String value);

  /** Sets SOAP packet charset. */
  public void setSOAPCharset (String charset);

  /** Sets SOAP packet encoding. */
  public void setSOAPEncoding (String encoding);

  /** Returns SOAP body. */
  public SOAPObject getSOAPBody ();

  /** Sets SOAP body. */
  public void setSOAPBody (SOAPObject body);

  /** Returns MIME multipart component. */
  public Multipart getMultipart ();

  /** Sets MIME multipart component. */
  public void setMultipart (Multipart multipart);

  /** Returns transaction ID. */
  public String getTransactionID ();

  /** Sets transaction ID. */
  public void setTransactionID (String transaction);

  /** Returns version. */
  public String getVersion ();

  /** Sets version. */
  public void setVersion (String version);

}
