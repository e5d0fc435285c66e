package com.zalrelia.packet.cngp;

import com.zalrelia.Environment;
import com.zalrelia.Hex;
import com.zalrelia.log.LogRequests;
import com.zalrelia.log.SimpleLog;
import com.zalrelia.packet.BufferException;
import com.zalrelia.packet.ParameterPacket;
import com.zalrelia.packet.SimplePacket;

import java.io.PrintWriter;

/**
 * class <code>CNGPPacket</code> is CNGP parameter packet.
 */

public class CNGPPacket extends ParameterPacket
{
  private static final String CLASS_NAME = "CNGPPacket";

  /**
   * constructor : creates a CNGP packet.
   */

  public CNGPPacket()
  {
  }

  /**
   * constructor : creates a CNGP packet with specified command id.
   *
   * @param command_id command id
   * @param sequence_id sequence id
   */

  public CNGPPacket(int command_id, int sequence_id)
  {
    super(command_id, sequence_id);
  }

  /**
   * constructor : creates a CNGP packet by casting.
   *
   * @param packet simple packet
   */

  public CNGPPacket(SimplePacket packet)
  {
    super(packet);
  }

  /**
   * constructor : clones a CNGP packet.
   *
   * @param packet cngp packet
   */

  public CNGPPacket(CNGPPacket packet)
  {
    super(packet);
  }

  /**
   * method <code>isValid</code> verifies if the packet is valid.
   *
   * @return true if the packet is valid, false if the packet is not valid.
   */

  public boolean isValid()
  {
    // The command must be a known CNGP command id. Subclass isValid methods reach this check last,
    // through super.isValid.
    if (!CNGPCommandID.isValid(command))
    {
      if (LogRequests.isRequested(0x000A000000000000L))
        SimpleLog.log(CLASS_NAME, "isValid").message("not a valid request !").end();
      return(false);
    }
    return(super.isValid());
  }

  /**
   * method <code>pack</code> insert request fields to front.
   *
   * @exception BufferException buffer exception
   */

  public void pack()
    throws BufferException
  {
    // Each insertInteger puts its value at the front. Inserting sequence, error and command in
    // this order leaves command, error, sequence on the wire, the order unpack reads. Changing the
    // order would swap header fields.
    insertInteger(sequence);
    insertInteger(error);
    insertInteger(command);
  }

  /**
   * method <code>unpack</code> retrieves request fields.
   *
   * @exception BufferException buffer exception
   */

  public void unpack()
    throws BufferException
  {
    // Reads the 12-byte header in wire order: command_id, command_status and sequence_id, 4 bytes
    // each.
    command = getInteger();
    error = getInteger();
    sequence = getInteger();
  }

  /**
   * method <code>dump</code> dumps the parameters in the CNGP packet to text.
   *
   * @param pw print writer
   */

  public void dump(PrintWriter pw)
  {
    dump(pw, this);
  }

  /**
   * method <code>dump</code> dumps the parameters in the CNGP packet to text.
   *
   * @param pw print writer
   * @param packet cngp packet
   */

  public static void dump(PrintWriter pw, CNGPPacket packet)
  {
    // Prints only the three header fields. Subclass dump overrides print their own fields and do
    // not call this.
    StringBuffer buffer = new StringBuffer();
    buffer.append("CNGPPacket.dump : show parameters !").append(Environment.LINE_SEPARATOR);
    buffer.append("\tcommand_id = 0x").append(Hex.toString(packet.command)).append(" (").append(CNGPCommandID.toString(packet.command)).append(")").append(Environment.LINE_SEPARATOR);
    buffer.append("\tcommand_status = ").append(packet.error).append(" (").append(CNGPCommandStatus.toString(packet.error)).append(") ").append(Environment.LINE_SEPARATOR);
    buffer.append("\tsequence_id = ").append(packet.sequence).append(Environment.LINE_SEPARATOR);
    pw.print(buffer.toString());
  }
}
