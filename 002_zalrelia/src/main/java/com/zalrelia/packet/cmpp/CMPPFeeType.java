/*
 * Turns a two-character fee type code such as "02" into a readable label for CMPPForward's dump;
 * codes "00" to "05" are named and any other code reads as reserved.
 */
package com.zalrelia.packet.cmpp;

/**
 *  Fee type
 */
public class CMPPFeeType
{
	/**
	 *  stringfy the fee type
	 */
        public static String toString( String fee_type )
	{
		if( fee_type.equals( "00" ) )
			return "billing";
		else if( fee_type.equals( "01" ) )
			return "free";
		else if( fee_type.equals( "02" ) )
			return "every piece";
		else if( fee_type.equals( "03" ) )
			return "monthly payment";
		else if( fee_type.equals( "04" ) )
			return "upper limited";
		else if( fee_type.equals( "05" ) )
			return "self charge";
		else
			return "reserved";
	}
};
