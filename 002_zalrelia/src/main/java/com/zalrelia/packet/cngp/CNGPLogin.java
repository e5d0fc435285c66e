package com.zalrelia.packet.cngp;

import com.zalrelia.Environment;
import com.zalrelia.Hex;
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
 * class <code>CNGPLogin</code> is CNGP login request.
 */

public class CNGPLogin extends CNGPPacket
{
  private static final String CLASS_NAME = "CNGPLogin";

  public String client_id;		// 客户端
  public byte authenticator_client[];	// 客户端认证
  public byte login_mode;		// 发送端类型，0:发送端，1:接收端，2:收发
  public int timestamp;			// 时间戳
  /**
   * Defaults to 0x10, which pack sends unless the caller changes it. unpack overwrites it with the
   * received byte.
   */
  public byte version = 0x10;		// 版本号

  /**
   * constructor : creates a login request packet with empty sequence id.
   */

  public CNGPLogin()
  {
    super(1, 0);
  }

  /**
   * constructor : creates a login request packet with specified sequence id.
   *
   * @param sequence_id sequence id
   */

  public CNGPLogin(int sequence_id)
  {
    super(1, sequence_id);
  }

  /**
   * constructor : clones a login request packet.
   *
   * @param packet cngp packet
   */

  public CNGPLogin(CNGPPacket packet)
  {
    super(packet);
  }

  /**
   * method <code>finalize</code> finalize the login request.
   */

  public void finalize()
  {
    super.finalize();
    client_id = null;
    authenticator_client = null;
  }

  /**
   * method <code>isValid</code> verifies if the packet is valid.
   *
   * @return true if the packet is valid, false if the packet is not valid.
   */

  public boolean isValid()
  {
    // A null client_id passes this check. Only lengths over 10 are rejected, matching the
    // 10-character field that pack writes.
    if ((client_id != null) && (client_id.length() > 10))
    {
      if (LogRequests.isRequested(0x000A000000000001L))
        SimpleLog.log(CLASS_NAME, "isValid").message("invalid client_id length !").end();
      return(false);
    }
    // Must be exactly 16 bytes because unpack always reads 16. pack writes the array as it is, so
    // any other length would shift every later field on the wire.
    if ((authenticator_client == null) || (authenticator_client.length != 16))
    {
      if (LogRequests.isRequested(0x000A000000000001L))
        SimpleLog.log(CLASS_NAME, "isValid").message("invalid authenticator_client length !").end();
      return(false);
    }
    // Only the three CNGPLoginMode values 0, 1 and 2 are accepted.
    if ((login_mode < 0) || (login_mode > 2))
    {
      if (LogRequests.isRequested(0x000A000000000001L))
        SimpleLog.log(CLASS_NAME, "isValid").message("invalid login_mode !").end();
      return(false);
    }
    // Header checks in CNGPPacket run only after all body fields have passed.
    return(super.isValid());
  }

  /**
   * method <code>pack</code> packs to buffer.
   *
   * @exception BufferException buffer exception
   */

  public void pack()
    throws BufferException
  {
    // Body order and widths must match unpack exactly: 10 client_id, 16 authenticator, 1 mode, 4
    // timestamp and 1 version, giving a 32-byte body.
    addString(client_id, 10);
    addBytes(authenticator_client);
    addByte(login_mode);
    addInteger(timestamp);
    addByte(version);
  }

  /**
   * method <code>unpack</code> unpacks from buffer.
   *
   * @exception BufferException buffer exception
   */

  public void unpack()
    throws BufferException
  {
    // Reads the fixed 10-byte client_id field. The widths here are the ones isValid enforces
    // before pack.
    client_id = getCString(10);
    authenticator_client = getBytes(16);
    login_mode = getByte();
    timestamp = getInteger();
    version = getByte();
  }

  /**
   * method <code>packParameters</code> packs parameters to output port.
   *
   * @exception BufferException buffer exception
   */

  public void packParameters()
    throws BufferException
  {
  }

  /**
   * method <code>unpackParameters</code> unpacks parameters from input port.
   *
   * @exception BufferException buffer exception
   */

  public void unpackParameters()
    throws BufferException
  {
  }

  /**
   * method <code>writeExternal</code> writes object in the stream.
   *
   * @param out output stream
   * @exception IOException IO exception
   */

  public void writeExternal(ObjectOutput out)
    throws IOException
  {
    // The base fields go first. readExternal must read the same fields in this exact order, so a
    // new field has to be added at the same position in both methods.
    super.writeExternal(out);
    StreamWriter.writeExternal(out, client_id);
    StreamWriter.writeExternal(out, authenticator_client);
    out.writeByte(login_mode);
    out.writeInt(timestamp);
    out.writeByte(version);
  }

  /**
   * method <code>readExternal</code> reads object from the stream.
   *
   * @param in input stream
   * @exception IOException IO exception
   */

  public void readExternal(ObjectInput in)
    throws IOException
  {
    super.readExternal(in);
    client_id = (String)StreamReader.readExternal(in);
    authenticator_client = (byte[])StreamReader.readExternal(in);
    login_mode = in.readByte();
    timestamp = in.readInt();
    version = in.readByte();
  }

  /**
   * method <code>dump</code> dumps the parameters in the packet to text.
   *
   * @param pw print writer
   */

  public void dump(PrintWriter pw)
  {
    StringBuffer buffer = new StringBuffer();
    buffer.append("CNGPLogin.dump : show parameters !").append(Environment.LINE_SEPARATOR);
    buffer.append("\tclient_id = \"").append(client_id).append("\"").append(Environment.LINE_SEPARATOR);
    buffer.append("\tauthenticator_client = 0x").append(Hex.toString(authenticator_client)).append(Environment.LINE_SEPARATOR);
    buffer.append("\tlogin_mode = ").append(login_mode).append(" (").append(CNGPLoginMode.toString(login_mode)).append(")").append(Environment.LINE_SEPARATOR);
    buffer.append("\ttimestamp = 0x").append(Hex.toString(timestamp)).append(Environment.LINE_SEPARATOR);
    buffer.append("\tversion = 0x").append(Hex.toString(version)).append(Environment.LINE_SEPARATOR);
    pw.print(buffer.toString());
  }
}
