/*
 * A TLV parameter whose tag is fixed by the no-argument constructor.
 */
package com.zalrelia.packet.smpp;

import com.zalrelia.packet.TLVParameter;

public class SMPPRoutePath extends TLVParameter
{
  public SMPPRoutePath()
  {
    super(6517);
  }
}
