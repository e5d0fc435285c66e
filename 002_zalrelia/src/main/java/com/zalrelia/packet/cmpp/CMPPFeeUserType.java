package com.zalrelia.packet.cmpp;

/**
 *  Fee user type
 */
public class CMPPFeeUserType
{
	/**
	 *  stringfy the user type
	 */
	public static String toString( byte fee_user_type )
	{
		// Values 0x00 to 0x03 are the same range CMPPForward.isValid accepts; anything else prints
		// as reserved.
		switch( fee_user_type )
		{
			case 0x00 :	return "destination";
			case 0x01 :	return "source";
			case 0x02 :	return "SP";
			case 0x03 :	return "others";
			default :	return "reserved";
		}
	}
};
