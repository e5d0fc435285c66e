/*
 * Log code for MPCP packets: type 0x017 in bits 48–59 plus one option bit per packet kind. For
 * example, MPCP_PACKET|MPCP_LOGIN is 0x0017000000000002, and masking it with TYPE_MASK recovers
 * MPCP_PACKET.
 */
package com.zalrelia.log;

public interface MPCPPacketID extends LogTypeID
{
	public static final long MPCP_PACKET=((long)0x017 <<TYPE_SHIFT);

	public static final long MPCP_NACK_RESPONSE=(1L<<0);
	public static final long MPCP_LOGIN=(1L<<1);
	public static final long MPCP_LOGIN_RESPONSE=(1L<<2);
	public static final long MPCP_LOGOUT=(1L<<3);
	public static final long MPCP_LOGOUT_RESPONSE=(1L<<4);
	public static final long MPCP_SUBMIT=(1L<<5);
	public static final long MPCP_SUBMIT_RESPONSE=(1L<<6);
	public static final long MPCP_DELIVER=(1L<<7);
	public static final long MPCP_DELIVER_RESPONSE=(1L<<8);
	public static final long MPCP_ACTIVETEST=(1L<<9);
	public static final long MPCP_ACTIVETEST_RESPONSE=(1L<<10);
}
