/*
 * Log code for SSMP packets: type 0x026 in bits 48–59 and ten option bits, 0 through 9, each a
 * request followed by its response at the next bit.
 */
package com.zalrelia.log;

public interface SSMPPacketID extends LogTypeID
{
	public static final long SSMP_PACKET=((long)0x026 <<TYPE_SHIFT);

	public static final long SSMP_BIND=(1L<<0);
	public static final long SSMP_BIND_RESPONSE=(1L<<1);
	public static final long SSMP_UNBIND=(1L<<2);
	public static final long SSMP_UNBIND_RESPONSE=(1L<<3);
	public static final long SSMP_SUBMIT=(1L<<4);
	public static final long SSMP_SUBMIT_RESPONSE=(1L<<5);
	public static final long SSMP_DELIVER=(1L<<6);
	public static final long SSMP_DELIVE_RESPONSE=(1L<<7);
	public static final long SSMP_ENQUIRE=(1L<<8);
	public static final long SSMP_ENQUIRE_RESPONSE=(1L<<9);
}
