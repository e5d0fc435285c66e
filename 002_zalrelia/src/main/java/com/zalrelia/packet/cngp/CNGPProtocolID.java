package com.zalrelia.packet.cngp;

import com.zalrelia.packet.TLVParameter;

/**
 * class <code>CNGPProtocolID</code> is TLV parameter packet of protocol ID.
*/

public class CNGPProtocolID extends TLVParameter
{
  /**
   * constructor : creates a TLV protocol id parameter packet.
   */

  public CNGPProtocolID()
  {
    // Every instance is built with the fixed value 0x0100 passed to TLVParameter.
    super(0x0100);
  }

}
