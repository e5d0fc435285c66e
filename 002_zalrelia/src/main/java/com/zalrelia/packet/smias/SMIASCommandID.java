package com.zalrelia.packet.smias;

/**
 * Defines the values for command IDs. Each response is its request with the top bit set;
 * the bare top bit is the NACK response.
 */
public class SMIASCommandID
{
	public static final int NACK_RESPONSE = 0x80000000;
	public static final int CONNECT = 0x00000001;
	public static final int CONNECT_RESPONSE = 0x80000001;
	public static final int TERMINATE = 0x00000002;
	public static final int TERMINATE_RESPONSE = 0x80000002;
	public static final int SUBMIT = 0x00000004;
	public static final int SUBMIT_RESPONSE = 0x80000004;
	public static final int DELIVER = 0x00000005;
	public static final int DELIVER_RESPONSE = 0x80000005;
	public static final int QUERY = 0x00000006;
	public static final int QUERY_RESPONSE = 0x80000006;
	public static final int CANCEL = 0x00000007;
	public static final int CANCEL_RESPONSE = 0x80000007;
	public static final int ACTIVE_TEST = 0x00000008;
	public static final int ACTIVE_TEST_RESPONSE = 0x80000008;

	/**
	 * Returns true when command_id is a request or response listed here.
	 */
	public static boolean isValid(int command_id)
	{
		return !toString(command_id).equals("reserved");
	}

	public static String toString(int command_id)
	{
		switch (command_id)
		{
		case NACK_RESPONSE : return "nack_resp";
		case CONNECT : return "connect";
		case CONNECT_RESPONSE : return "connect_resp";
		case TERMINATE : return "terminate";
		case TERMINATE_RESPONSE : return "terminate_resp";
		case SUBMIT : return "submit";
		case SUBMIT_RESPONSE : return "submit_resp";
		case DELIVER : return "deliver";
		case DELIVER_RESPONSE : return "deliver_resp";
		case QUERY : return "query";
		case QUERY_RESPONSE : return "query_resp";
		case CANCEL : return "cancel";
		case CANCEL_RESPONSE : return "cancel_resp";
		case ACTIVE_TEST : return "active_test";
		case ACTIVE_TEST_RESPONSE : return "active_test_resp";
		default : return "reserved";
		}
	}
}
