/*
 * Base SMPP packet over ParameterPacket that carries the command id, command status and sequence
 * number header fields. It adds an SMPP command-id check to validation, packs and unpacks those
 * three integers, and writes them to a PrintWriter with hexadecimal values and readable names.
 */
package com.zalrelia.packet.smpp;

import com.zalrelia.Environment;
import com.zalrelia.Hex;
import com.zalrelia.log.LogRequests;
import com.zalrelia.log.SimpleLog;
import com.zalrelia.packet.BufferException;
import com.zalrelia.packet.ParameterPacket;
import com.zalrelia.packet.SimplePacket;

import java.io.PrintWriter;

public class SMPPPacket extends ParameterPacket
{
  private static final String CLASS_NAME                  = "SMPPPacket";

  public SMPPPacket()
  {
    /* nothing to do */
  }

  public SMPPPacket(int command_id, int sequence_id)
  {
    super(command_id, sequence_id);
  }

  public SMPPPacket(SimplePacket packet)
  {
    super(packet);
  }

  public SMPPPacket(SMPPPacket packet)
  {
    super(packet);
  }

  @Override
  public boolean isValid()
  {
    // Unknown command ids fail at once, before the parent's checks run; the log line is written
    // only when its log request is switched on.
    if(SMPPCommandID.isValid(command) == false)
    {
      if(LogRequests.isRequested(10414574138294272L))
      {
        SimpleLog.log(CLASS_NAME, "isValid").message("not a valid command !").end();
      }
      return(false);
    }
    return(super.isValid());
  }

  @Override
  public void pack()
  throws BufferException
  {
    // The integers are inserted as sequence, status, then command, while unpack reads command,
    // status, then sequence.
    insertInteger(sequence);
    insertInteger(error);
    insertInteger(command);
  }

  @Override
  public void unpack()
  throws BufferException
  {
    command = getInteger();
    error = getInteger();
    sequence = getInteger();
  }

  @Override
  public void dump(PrintWriter pw)
  {
    dump(pw, this);
  }

  /**
   * Being static, it can print the header of any SMPPPacket, not only this one. The text already
   * ends with a line separator, so print is used rather than println.
   */
  public static void dump(PrintWriter pw, SMPPPacket packet)
  {
    StringBuffer buffer = new StringBuffer();

    buffer.append(CLASS_NAME).append(".dump : show parameters !").append(Environment.LINE_SEPARATOR);

    buffer.append("\tcommand_id = 0x").append(Hex.toString(packet.command)).append(" (").append(SMPPCommandID.toString(packet.command)).append(")").append(Environment.LINE_SEPARATOR);
    buffer.append("\tcommand_status = 0x").append(Hex.toString(packet.error)).append(" (").append(SMPPCommandStatus.toString(packet.error)).append(")").append(Environment.LINE_SEPARATOR);
    buffer.append("\tsequence_id = ").append(packet.sequence).append(Environment.LINE_SEPARATOR);

    pw.print(buffer.toString());
  }
}
