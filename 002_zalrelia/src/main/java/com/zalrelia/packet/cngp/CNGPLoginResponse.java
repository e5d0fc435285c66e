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
 * class <code>CNGPLoginResponse</code> is CNGP login response.
 */

public class CNGPLoginResponse extends CNGPPacket
{
  private static final String CLASS_NAME = "CNGPLoginResponse";

  /**
   * Starts as null, so a freshly built response fails isValid until a 16-byte value is assigned.
   */
  public byte authenticator_server[] = null;	// 服务器端认证
  /**
   * Defaults to 0x10, which pack sends unless the caller changes it. unpack overwrites it with the
   * received byte.
   */
  public byte version = 0x10;			// 版本

  /**
   * constructor : creates a login response packet with empty sequence id.
   */

  public CNGPLoginResponse()
  {
    super(0x80000001, 0);
  }

  /**
   * constructor : creates a login response packet with specified sequence id.
   *
   * @param sequence_id sequence id
   */

  public CNGPLoginResponse(int sequence_id)
  {
    super(0x80000001, sequence_id);
  }

  /**
   * constructor : clones a login response packet.
   *
   * @param packet cngp packet
   */

  public CNGPLoginResponse(CNGPPacket packet)
  {
    super(packet);
  }

  /**
   * method <code>finalize</code> finalize the login response.
   */

  public void finalize()
  {
    super.finalize();
    authenticator_server = null;
  }

  /**
   * method <code>isValid</code> verifies if the packet is valid.
   *
   * @return true if the packet is valid, false if the packet is not valid.
   */

  public boolean isValid()
  {
    // Must be exactly 16 bytes because unpack always reads 16. pack writes the array as it is, so
    // another length would move the version byte.
    if ((authenticator_server == null) || (authenticator_server.length != 16))
    {
      if (LogRequests.isRequested(0x000A000000000002L))
        SimpleLog.log(CLASS_NAME, "isValid").message("invalid authenticator_server length !").end();
      return(false);
    }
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
    // The body is 17 bytes, 16 for the authenticator and 1 for the version. The order must match
    // unpack.
    addBytes(authenticator_server);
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
    authenticator_server = getBytes(16);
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
   * method <code>writeExternal</code> packs object to a stream.
   *
   * @param out output stream
   * @exception IOException input output exception
   **/

  public void writeExternal(ObjectOutput out)
    throws IOException
  {
    super.writeExternal(out);
    // Must mirror readExternal field for field: base fields, then authenticator, then version
    // byte.
    StreamWriter.writeExternal(out, authenticator_server);
    out.writeByte(version);
  }

  /**
   * method <code>readExternal</code> unpacks object from a stream.
   *
   * @param in input stream
   * @exception IOException input output exception
   **/

  public void readExternal(ObjectInput in)
    throws IOException
  {
    super.readExternal(in);
    // The cast assumes the stream holds the byte array written by writeExternal at this position.
    authenticator_server = (byte[])StreamReader.readExternal(in);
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
    buffer.append("CNGPLoginResponse.dump : show parameters !").append(Environment.LINE_SEPARATOR);
    buffer.append("\tauthenticator_server = 0x").append(Hex.toString(authenticator_server)).append(Environment.LINE_SEPARATOR);
    buffer.append("\tversion = 0x").append(Hex.toString(version)).append(Environment.LINE_SEPARATOR);
    pw.print(buffer.toString());
  }
}
