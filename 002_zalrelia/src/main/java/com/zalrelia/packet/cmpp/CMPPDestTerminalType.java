package com.zalrelia.packet.cmpp;

/**
 *  Destination Terminal type
 *  <p>
 *	目的地址用户的号码类型，，一般而言，终端手机用户一般为真实用户，可以接收
 *	到短消息。
 *  <p>
 *	但在实际中，存在着向手机发短消息的行为，可能手机只是外部设备的地址。所以目的
 *	用户号码类型就可以区分这两种情况。
 */
public class CMPPDestTerminalType
{
	/**
	 *  real user
	 */
	public static final int REAL		= 0x00;
	/**
	 *  faked user
	 */
	public static final int FAKED		= 0x01;

	/**
	 *  stringfy the terminal type
	 */
	public static String toString( int type )
	{
		// Any value other than REAL and FAKED, for example 0x02, maps to "reserve" instead of
		// failing.
		switch( type )
		{
			case REAL :	
				return "real";
			case FAKED :	
				return "faked";
			default :	
				return "reserve";
		}
	}
};
