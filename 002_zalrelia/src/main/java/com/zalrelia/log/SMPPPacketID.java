/*
 * Log code for SMPP packets: type 0x025 in bits 48–59 and twenty-seven option bits, 0 through 26,
 * one per packet kind. ORing two options keeps them apart: SMPP_SUBMIT_SM|SMPP_SUBMIT_SM_RESPONSE
 * gives 0x180, which still lies inside ALL_OPTIONS and clear of the type bits.
 */
package com.zalrelia.log;

public interface SMPPPacketID extends LogTypeID
{
	public static final long SMPP_PACKET=((long)0x025 <<TYPE_SHIFT);

	public static final long SMPP_GENERIC_NACK_RESPONSE=(1L<<0);
	public static final long SMPP_BIND_RECEIVER=(1L<<1);
	public static final long SMPP_BIND_RECEIVER_RESPONSE=(1L<<2);
	public static final long SMPP_BIND_TRANSMITTER=(1L<<3);
	public static final long SMPP_BIND_TRANSMITTER_RESPONSE=(1L<<4);
	public static final long SMPP_QUERY_SM=(1L<<5);
	public static final long SMPP_QUERY_SM_RESPONSE=(1L<<6);
	public static final long SMPP_SUBMIT_SM=(1L<<7);
	public static final long SMPP_SUBMIT_SM_RESPONSE=(1L<<8);
	public static final long SMPP_DELIVER_SM=(1L<<9);
	public static final long SMPP_DELIVER_SM_RESPONSE=(1L<<10);
	public static final long SMPP_UNBIND=(1L<<11);
	public static final long SMPP_UNBIND_RESPONSE=(1L<<12);
	public static final long SMPP_REPLACE_SM=(1L<<13);
	public static final long SMPP_REPLACE_SM_RESPONSE=(1L<<14);
	public static final long SMPP_CANCEL_SM=(1L<<15);
	public static final long SMPP_CANCEL_SM_RESPONSE=(1L<<16);
	public static final long SMPP_BIND_TRANSCEIVER=(1L<<17);
	public static final long SMPP_BIND_TRANSCEIVER_RESPONSE=(1L<<18);
	/**
	 * SMPP_OUTBIND has no paired response constant, so the request and response pairing shifts by
	 * one bit from here on.
	 */
	public static final long SMPP_OUTBIND=(1L<<19);
	public static final long SMPP_ENQUIRE_LINK=(1L<<20);
	public static final long SMPP_ENQUIRE_LINK_RESPONSE=(1L<<21);
	public static final long SMPP_SUBMIT_MULTI=(1L<<22);
	public static final long SMPP_SUBMIT_MULTI_RESPONSE=(1L<<23);
	/**
	 * SMPP_ALERT_NOTIFICATION likewise has no response entry.
	 */
	public static final long SMPP_ALERT_NOTIFICATION=(1L<<24);
	public static final long SMPP_DATA_SM=(1L<<25);
	/**
	 * Bit 26 is the highest option used, far below the 48-bit option field.
	 */
	public static final long SMPP_DATA_SM_RESPONSE=(1L<<26);
}
