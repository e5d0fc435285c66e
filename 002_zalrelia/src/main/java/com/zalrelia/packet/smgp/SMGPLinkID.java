package com.zalrelia.packet.smgp;

import com.zalrelia.packet.TLVParameter;

/**
 * Passes 3 to TLVParameter, distinct from DestTermType's 7 and DestTermPseudo's 8.
 */
public class SMGPLinkID extends TLVParameter
{
  public SMGPLinkID()
  {
    // Invoke the corresponding constructor of SuperClass(Object).
    super( 3 );
  }
}
