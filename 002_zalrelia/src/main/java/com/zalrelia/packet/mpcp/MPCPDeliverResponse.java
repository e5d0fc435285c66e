/*
 * Models the deliver response as a packet with no body fields: the DELIVER_RESPONSE command ID and
 * the sequence ID held by MPCPPacket define it, so pack and unpack are empty.
 */
package com.zalrelia.packet.mpcp;

import com.zalrelia.packet.BufferException;

import java.io.PrintWriter;

/**
 * MPCP Deliver Response.
 */
public class MPCPDeliverResponse extends MPCPPacket {
  /**
   * Constructs MPCPDeliverResponse.
   */
  public MPCPDeliverResponse () {
    super(MPCPCommandID.DELIVER_RESPONSE, 0);
  }

  /**
   * Constructs MPCPDeliverResponse.
   */
  public MPCPDeliverResponse (int sequence_id) {
    super(MPCPCommandID.DELIVER_RESPONSE, sequence_id);
  }

  /**
   * Constructs MPCPDeliverResponse from MPCPPacket.
   */
  public MPCPDeliverResponse (MPCPPacket packet) {
    // Copies from an existing packet through the superclass constructor; no unpacking happens
    // here.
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
    pw.println("MPCPDeliverResponse.dump : no parameters !");
  }
}
