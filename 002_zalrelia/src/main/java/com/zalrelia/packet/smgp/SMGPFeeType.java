/*
 * Turns a two-character fee type code into an English label.
 */
package com.zalrelia.packet.smgp;

public class SMGPFeeType
{
  // FEE_TYPE:	1	n	四	收费类型：
  // 00：免费
  // 01：按条收费
  // 02：按包月收费
  // 03：按封顶收费
  // 04：按月收费
  // 05：其他类型。
  public static String toString( String type )
  {
    // A null type throws NullPointerException; any code other than "00" to "04", including "05",
    // returns "reserved".
    if( type.equals( "00" ) )
      return "free";
    else if( type.equals( "01" ) )
      return "every piece";
    else if( type.equals( "02" ) )
      return "monthly payment";
    else if( type.equals( "03" ) )
      return "upper limited";
    else if( type.equals( "04" ) )
      return "monthly bill";
    else
      return "reserved";
  }
}
