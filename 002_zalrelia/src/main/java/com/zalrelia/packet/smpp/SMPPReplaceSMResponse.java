/*
 * Response to a replace request with no body fields of its own, so its dump prints only a fixed
 * note and then any optional parameters.
 */
package com.zalrelia.packet.smpp;

import java.io.PrintWriter;

public class SMPPReplaceSMResponse extends SMPPCommandSMResponse
{
  public SMPPReplaceSMResponse()
  {
    super(-2147483641, 0);
  }

  public SMPPReplaceSMResponse(int sequence_id)
  {
    super(-2147483641, sequence_id);
  }

  public SMPPReplaceSMResponse(SMPPPacket packet)
  {
    super(packet);
  }

  @Override
  public void dump(PrintWriter pw)
  {
    pw.println("SMPPReplaceSMResponse.dump : no parameters !");
    dumpParameters(pw);
  }

}
