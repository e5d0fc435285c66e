package com.zalrelia.packet.smgp;

import com.zalrelia.packet.TLVParameter;

/**
 * Passes 8 to TLVParameter, distinct from DestTermType's 7 and LinkID's 3.
 */
public class SMGPDestTermPseudo extends TLVParameter
{
  public SMGPDestTermPseudo()
  {
    // Invoke the corresponding constructor of SuperClass(Object).
    super( 8 );
  }
}
