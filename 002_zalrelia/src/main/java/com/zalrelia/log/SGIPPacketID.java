/*
 * Log code for SGIP packets: type 0x022 in bits 48–59 and ten option bits, 0 through 9, in request
 * and response pairs. Combine them with OR and split them with TYPE_MASK and OPTION_MASK.
 */
package com.zalrelia.log;

public interface SGIPPacketID extends LogTypeID
{
	public static final long SGIP_PACKET=((long)0x022 <<TYPE_SHIFT);

	public static final long SGIP_BIND=(1L<<0);
	public static final long SGIP_BIND_RESPONSE=(1L<<1);
	public static final long SGIP_UNBIND=(1L<<2);
	public static final long SGIP_UNBIND_RESPONSE=(1L<<3);
	public static final long SGIP_SUBMIT=(1L<<4);
	public static final long SGIP_SUBMIT_RESPONSE=(1L<<5);
	public static final long SGIP_DELIVER=(1L<<6);
	public static final long SGIP_DELIVER_RESPONSE=(1L<<7);
	public static final long SGIP_REPORT=(1L<<8);
	public static final long SGIP_REPORT_RESPONSE=(1L<<9);
}
