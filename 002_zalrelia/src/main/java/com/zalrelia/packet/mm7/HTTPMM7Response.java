/*
 * Specializes the HTTP SOAP response so that its envelope is an MM7Envelope, supplied through the
 * createEnvelope override, and reads or writes that envelope's transaction ID and version. Each
 * accessor allows for a missing envelope: the getters then return null and the setters change
 * nothing.
 */
package com.zalrelia.packet.mm7;

import com.zalrelia.packet.http.HTTPPacket;
import com.zalrelia.packet.soap.HTTPSOAPResponse;
import com.zalrelia.tag.SOAPEnvelope;
import com.zalrelia.tag.mm7.MM7Envelope;

public class HTTPMM7Response extends HTTPSOAPResponse implements HTTPMM7Packet {

  public HTTPMM7Response () { }

  public HTTPMM7Response (int sequence) {
    super(sequence);
  }

  public HTTPMM7Response (HTTPPacket packet) {
    super(packet);
  }

  @Override
  protected SOAPEnvelope createEnvelope () {
    return new MM7Envelope();
  }

  @Override
  public String getTransactionID () {
    // The cast succeeds only when the envelope is an MM7Envelope, as createEnvelope provides;
    // another type would raise ClassCastException.
    MM7Envelope envelope = (MM7Envelope) getEnvelope();
    return (envelope != null ? envelope.getTransactionID() : null);
  }

  @Override
  public void setTransactionID (String transaction) {
    MM7Envelope envelope = (MM7Envelope) getEnvelope();
    if (envelope != null) {
      envelope.setTransactionID(transaction);
    }
  }

  @Override
  public String getVersion () {
    MM7Envelope envelope = (MM7Envelope) getEnvelope();
    return (envelope != null ? envelope.getVersion() : null);
  }

  @Override
  public void setVersion (String version) {
    MM7Envelope envelope = (MM7Envelope) getEnvelope();
    if (envelope != null) {
      envelope.setVersion(version);
    }
  }

}
