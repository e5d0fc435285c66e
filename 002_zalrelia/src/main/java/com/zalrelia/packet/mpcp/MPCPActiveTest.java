/*
 * Models the active-test request, which has no body: pack and unpack do nothing. The packet is
 * only what MPCPPacket itself holds, which is the ACTIVETEST command ID and a sequence ID that
 * defaults to zero.
 */
package com.zalrelia.packet.mpcp;

import com.zalrelia.packet.BufferException;

import java.io.PrintWriter;

/**
 * MPCP Active Test Request.
 */
public class MPCPActiveTest extends MPCPPacket {
  /**
   * Constructs MPCPActiveTest.
   */
  public MPCPActiveTest () {
    super(MPCPCommandID.ACTIVETEST, 0);
  }

  /**
   * Constructs MPCPActiveTest.
   */
  public MPCPActiveTest (int sequence_id) {
    super(MPCPCommandID.ACTIVETEST, sequence_id);
  }

  /**
   * Constructs MPCPActiveTest from MPCPPacket.
   */
  public MPCPActiveTest (MPCPPacket packet) {
    super(packet);
  }

  @Override
  public void pack () throws BufferException {
  }

  @Override
  public void unpack () throws BufferException {
  }

  @Override
  public void dump (PrintWriter pw) {
    pw.println("MPCPActiveTest.dump : no parameters !");
  }
}
