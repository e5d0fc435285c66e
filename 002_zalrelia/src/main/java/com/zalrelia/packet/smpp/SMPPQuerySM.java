/*
 * Query for one short message, identified by message id plus source address. pack and unpack
 * handle the fields in the same order: the C string id first, then the source address fields,
 * which the source object writes or reads against this packet's buffer. dump prints them, with
 * type of number and numbering plan shown in hex and by name, then any optional parameters.
 */
package com.zalrelia.packet.smpp;

import com.zalrelia.Environment;
import com.zalrelia.Hex;
import com.zalrelia.packet.BufferException;

import java.io.PrintWriter;

public class SMPPQuerySM extends SMPPCommandSM
{
  public SMPPQuerySM()
  {
    // Without a given sequence number the packet starts at sequence 0.
    super(3, 0);
  }

  public SMPPQuerySM(int sequence_id)
  {
    super(3, sequence_id);
  }

  public SMPPQuerySM(SMPPPacket packet)
  {
    super(packet);
  }

  @Override
  public void pack()
  throws BufferException
  {
    addCString(message_id);
    source.pack(this);
  }

  @Override
  public void unpack()
  throws BufferException
  {
    // Reading must follow the order pack writes, or the source fields would be taken from the
    // wrong offsets.
    message_id = getCString();
    source.unpack(this);
  }

  @Override
  public void dump(PrintWriter pw)
  {
    StringBuffer buffer = new StringBuffer();

    buffer.append("SMPPQuerySM.dump : show parameters !").append(Environment.LINE_SEPARATOR);

    buffer.append("\tmessage_id = \"").append(message_id).append("\"").append(Environment.LINE_SEPARATOR);

    buffer.append("\tsource_ton = 0x").append(Hex.toString(source.ton)).append(" (").append(SMPPTypeOfNumber.toString(source.ton)).append(")").append(Environment.LINE_SEPARATOR);
    buffer.append("\tsource_npi = 0x").append(Hex.toString(source.npi)).append(" (").append(SMPPNumericPlanIndicator.toString(source.npi)).append(")").append(Environment.LINE_SEPARATOR);
    buffer.append("\tsource_address = \"").append(source.address).append("\"").append(Environment.LINE_SEPARATOR);

    pw.println(buffer.toString());
    dumpParameters(pw);
  }
}
