/*
 * Lists SMPP command ids and maps each one to its protocol name. isValid accepts exactly the
 * listed ids by checking that the name is not the "reserved" fallback. A new id therefore needs
 * both a constant and a switch case to count as valid.
 */
package com.zalrelia.packet.smpp;

/**
 * Defines the values for SMPP command IDs. Each response is its request with the top bit set;
 * the bare top bit is generic_nack.
 */
public class SMPPCommandID
{
	/**
	 * 0x80000000 is Integer.MIN_VALUE, and every response id below is also negative as an int. So
	 * when ids are compared by order, every response falls below every request; the switch matches
	 * by equality.
	 */
	public static final int GENERIC_NACK = 0x80000000;
	public static final int BIND_RECEIVER = 0x00000001;
	public static final int BIND_RECEIVER_RESPONSE = 0x80000001;
	public static final int BIND_TRANSMITTER = 0x00000002;
	public static final int BIND_TRANSMITTER_RESPONSE = 0x80000002;
	public static final int QUERY_SM = 0x00000003;
	public static final int QUERY_SM_RESPONSE = 0x80000003;
	public static final int SUBMIT_SM = 0x00000004;
	public static final int SUBMIT_SM_RESPONSE = 0x80000004;
	public static final int DELIVER_SM = 0x00000005;
	public static final int DELIVER_SM_RESPONSE = 0x80000005;
	public static final int UNBIND = 0x00000006;
	public static final int UNBIND_RESPONSE = 0x80000006;
	public static final int REPLACE_SM = 0x00000007;
	public static final int REPLACE_SM_RESPONSE = 0x80000007;
	public static final int CANCEL_SM = 0x00000008;
	public static final int CANCEL_SM_RESPONSE = 0x80000008;
	public static final int BIND_TRANSCEIVER = 0x00000009;
	public static final int BIND_TRANSCEIVER_RESPONSE = 0x80000009;
	/**
	 * There is no response constant for OUTBIND, so 0x8000000B maps to "reserved" and fails
	 * isValid.
	 */
	public static final int OUTBIND = 0x0000000B;
	/**
	 * 0x15 is 21. The ids 10 and 12 to 20 are not listed, so they count as invalid.
	 */
	public static final int ENQUIRE_LINK = 0x00000015;
	public static final int ENQUIRE_LINK_RESPONSE = 0x80000015;
	/**
	 * 0x21 is 33, and its response is 0x80000021.
	 */
	public static final int SUBMIT_MULTI = 0x00000021;
	public static final int SUBMIT_MULTI_RESPONSE = 0x80000021;
	/**
	 * A request with no response, like OUTBIND.
	 */
	public static final int ALERT_NOTIFICATION = 0x00000102;
	/**
	 * 0x103 is 259, and its response follows the same top-bit rule.
	 */
	public static final int DATA_SM = 0x00000103;
	public static final int DATA_SM_RESPONSE = 0x80000103;

	/**
	 * Returns true when command_id is a request or response listed here.
	 */
	public static boolean isValid(int command_id)
	{
		// Works by comparing strings. Any id that falls to the default branch is invalid,
		// including an id given a constant but no case.
		return !toString(command_id).equals("reserved");
	}

	public static String toString(int command_id)
	{
		// Each case returns at once, so the order of the cases does not matter.
		switch (command_id)
		{
		case GENERIC_NACK : return "generic_nack";
		case BIND_RECEIVER : return "bind_receiver";
		case BIND_RECEIVER_RESPONSE : return "bind_receiver_resp";
		case BIND_TRANSMITTER : return "bind_transmitter";
		case BIND_TRANSMITTER_RESPONSE : return "bind_transmitter_resp";
		case QUERY_SM : return "query_sm";
		case QUERY_SM_RESPONSE : return "query_sm_resp";
		case SUBMIT_SM : return "submit_sm";
		case SUBMIT_SM_RESPONSE : return "submit_sm_resp";
		case DELIVER_SM : return "deliver_sm";
		case DELIVER_SM_RESPONSE : return "deliver_sm_resp";
		case UNBIND : return "unbind";
		case UNBIND_RESPONSE : return "unbind_resp";
		case REPLACE_SM : return "replace_sm";
		case REPLACE_SM_RESPONSE : return "replace_sm_resp";
		case CANCEL_SM : return "cancel_sm";
		case CANCEL_SM_RESPONSE : return "cancel_sm_resp";
		case BIND_TRANSCEIVER : return "bind_transceiver";
		case BIND_TRANSCEIVER_RESPONSE : return "bind_transceiver_resp";
		case OUTBIND : return "outbind";
		case ENQUIRE_LINK : return "enquire_link";
		case ENQUIRE_LINK_RESPONSE : return "enquire_link_resp";
		case SUBMIT_MULTI : return "submit_multi";
		case SUBMIT_MULTI_RESPONSE : return "submit_multi_resp";
		case ALERT_NOTIFICATION : return "alert_notification";
		case DATA_SM : return "data_sm";
		case DATA_SM_RESPONSE : return "data_sm_resp";
		// Any unlisted id ends here, including negative values other than the listed responses.
		default : return "reserved";
		}
	}
}
