/*
 * Holds a login request and moves it between its fields and the MPCPPacket buffer, Java
 * externalization, and a text dump. The body consists of source_addr as a C string, a 16-byte
 * authenticator_sp, bind_type, version, and an int timestamp. version is 0x12 unless it is set or
 * unpacked. pack, unpack and both externalization methods all keep this one field order.
 */
package com.zalrelia.packet.mpcp;

import com.zalrelia.Environment;
import com.zalrelia.Hex;
import com.zalrelia.IntegerTimestamp;
import com.zalrelia.StreamReader;
import com.zalrelia.StreamWriter;
import com.zalrelia.log.LogRequests;
import com.zalrelia.log.SimpleLog;
import com.zalrelia.packet.BufferException;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.PrintWriter;

/**
 * MPCP Login Request.
 */
public class MPCPLogin extends MPCPPacket {
  /** CLASS NAME */
  private static final String CLASS_NAME = "MPCPLogin";

  /** Source address */
  public String source_addr;

  /** Authenticator SP */
  public byte[] authenticator_sp;

  /** Bind type */
  public byte bind_type;

  /** Version */
  public byte version = 0x12;

  /** Time stamp */
  public int timestamp;

  /**
   * Constructs MPCPLogin.
   */
  public MPCPLogin () {
    super(MPCPCommandID.LOGIN, 0);
  }

  /**
   * Constructs MPCPLogin.
   */
  public MPCPLogin (int sequence_id) {
    super(MPCPCommandID.LOGIN, sequence_id);
  }

  /**
   * Constructs MPCPLogin from MPCPPacket.
   */
  public MPCPLogin (MPCPPacket packet) {
    super(packet);
  }

  /**
   * Clears the two reference fields after the superclass cleanup.
   */
  @Override
  public void finalize () {
    super.finalize();
    source_addr = null;
    authenticator_sp = null;
  }

  /**
   * source_addr may be null or up to 6 characters, so 7 fails. authenticator_sp must be present
   * and exactly 16 bytes, matching the fixed 16 that unpack reads. Failures are logged when that
   * log request is enabled; if neither check fails, the superclass check decides.
   */
  @Override
  public boolean isValid () {
    if ((source_addr != null) && (source_addr.length() > 6)) {
      if (LogRequests.isRequested(6473924464345090L)) {
        SimpleLog.log(CLASS_NAME, "isValid").message("invalid source_addr length !").end();
      }
      return false;
    }

    if ((authenticator_sp == null) || (authenticator_sp.length != 16)) {
      if (LogRequests.isRequested(6473924464345090L)) {
        SimpleLog.log(CLASS_NAME, "isValid").message("invalid authenticator_sp length !").end();
      }
      return false;
    }

    return super.isValid();
  }

  @Override
  public void pack () throws BufferException {
    addCString(source_addr);
    addBytes(authenticator_sp);
    addByte(bind_type);
    addByte(version);
    addInteger(timestamp);
  }

  @Override
  public void unpack () throws BufferException {
    source_addr = getCString();
    // Read as a fixed 16 bytes with no length field. pack writes whatever array is set, so an
    // array of another length would shift every later field; isValid rejects that case.
    authenticator_sp = getBytes(16);
    bind_type = getByte();
    version = getByte();
    timestamp = getInteger();
  }

  /**
   * Writes the superclass state first, then the fields in wire order; readExternal reads them back
   * in the same order.
   */
  public void writeExternal (ObjectOutput out) throws IOException {
    super.writeExternal(out);
    StreamWriter.writeExternal(out, source_addr);
    StreamWriter.writeExternal(out, authenticator_sp);
    out.writeByte(bind_type);
    out.writeByte(version);
    out.writeInt(timestamp);
  }

  public void readExternal (ObjectInput in) throws IOException {
    super.readExternal(in);
    source_addr = (String) StreamReader.readExternal(in);
    authenticator_sp = (byte[]) StreamReader.readExternal(in);
    bind_type = (byte) in.readByte();
    version = (byte) in.readByte();
    timestamp = in.readInt();
  }

  @Override
  public void dump (PrintWriter pw) {
    StringBuffer buffer = new StringBuffer();
    buffer.append("MPCPLogin.dump : show parameters !").append(Environment.LINE_SEPARATOR);
    buffer.append("\tsource_addr = \"").append(source_addr).append("\"").append(Environment.LINE_SEPARATOR);
    buffer.append("\tauthenticator_sp = 0x").append(Hex.toString(authenticator_sp)).append(Environment.LINE_SEPARATOR);
    buffer.append("\tbind_type = ").append(bind_type).append(" (").append(MPCPBindType.toString(bind_type)).append(")").append(Environment.LINE_SEPARATOR);
    buffer.append("\tversion = 0x").append(Hex.toString(version)).append(Environment.LINE_SEPARATOR);
    // Shows the timestamp both in hex and as formatted by IntegerTimestamp.
    buffer.append("\ttimestamp = 0x").append(Hex.toString(timestamp)).append(" (").append(IntegerTimestamp.getStandardFormat(timestamp)).append(")").append(Environment.LINE_SEPARATOR);
    pw.print(buffer.toString());
  }
}
