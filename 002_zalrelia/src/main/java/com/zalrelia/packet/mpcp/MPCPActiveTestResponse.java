/*
 * Models the active-test response as a packet with no body fields, so pack and unpack are empty.
 * Only the ACTIVETEST_RESPONSE command ID and the sequence ID, both kept by MPCPPacket, define it.
 */
package com.zalrelia.packet.mpcp;

import com.zalrelia.packet.BufferException;

import java.io.PrintWriter;

/**
 * MPCP Active Test Response.
 */
public class MPCPActiveTestResponse extends MPCPPacket {
  /**
   * Constructs MPCPActiveTestResponse.
   */
  public MPCPActiveTestResponse () {
    super(MPCPCommandID.ACTIVETEST_RESPONSE, 0);
  }

  /**
   * Constructs MPCPActiveTestResponse.
   */
  public MPCPActiveTestResponse (int sequence_id) {
    super(MPCPCommandID.ACTIVETEST_RESPONSE, sequence_id);
  }

  /**
   * Constructs MPCPActiveTestResponse from MPCPPacket.
   */
  public MPCPActiveTestResponse (MPCPPacket packet) {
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
    // Prints a fixed line because there are no body fields to show.
    pw.println("MPCPActiveTestResponse.dump : no parameters !");
  }
}
