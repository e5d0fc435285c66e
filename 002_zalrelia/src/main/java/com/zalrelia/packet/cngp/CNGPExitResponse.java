/*
 * Builds the exit response with command id 0x80000006, which carries no body. Its pack, unpack and
 * parameter hooks are empty and do not call the CNGPPacket versions.
 */
package com.zalrelia.packet.cngp;

import com.zalrelia.packet.BufferException;

import java.io.PrintWriter;

public class CNGPExitResponse extends CNGPPacket
{
  public CNGPExitResponse()
  {
    super(0x80000006, 0);
  }

  public CNGPExitResponse(int sequence_id)
  {
    super(0x80000006, sequence_id);
  }

  public CNGPExitResponse(CNGPPacket packet)
  {
    super(packet);
  }

  public void pack()
    throws BufferException
  {
  }

  public void unpack()
    throws BufferException
  {
  }

  public void packParameters()
    throws BufferException
  {
  }

  public void unpackParameters()
    throws BufferException
  {
  }

  public void dump(PrintWriter pw)
  {
    // Prints only this fixed line; the command, status and sequence fields are not dumped.
    pw.println("CNGPExitResponse.dump : no parameters !");
  }
}
