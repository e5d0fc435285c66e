package com.zalrelia.packet.smgp;

import com.zalrelia.packet.TLVParameter;

/**
 * Passes 7 to TLVParameter, distinct from DestTermPseudo's 8 and LinkID's 3.
 */
public class SMGPDestTermType extends TLVParameter
{
  public SMGPDestTermType()
  {
    // Invoke the corresponding constructor of SuperClass(Object).
    super( 7 );
  }
}
