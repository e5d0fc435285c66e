package com.zalrelia.packet.cngp;

/**
 * All types of CNGP's command status.
 */
public class CNGPCommandStatus
{
	/**
	 * No error occurred.
	 */
	public static final int		SUCCESS					= 0;

	/**
	 * ISMG asks to sender to retry for a while.
	 */
	public static final int		SYSTEM_BUSY				= 1;

	/**
	 * The number of connections exceeds the maximum limit of ISMG, so this connection should be closed.
	 */
	public static final int		EXCEED_MAX_LINKS		= 2;

	/**
	 * Incorrect structure of message.
	 */
	public static final int		INVALID_MESSAGE_STRUCT	= 10;

	/**
	 * Incorrect command ID of message.
	 */
	public static final int		INVALID_COMMAND			= 11;

	/**
	 * The sequence ID of the message is the same as the previous one.
	 */
	public static final int		DUPLICATE_SEQUENCE_ID	= 12;

	// Login ErrorCode :
	/**
	 * The address of the sender is forbidden.
	 */
	public static final int		INVALID_IP_ADDRESS			= 20;

	/**
	 * Authentication failed.
	 */
	public static final int		INVALID_AUTHENTICATE		= 21;

	/**
	 * The version of the communication protocol is too high.
	 */
	public static final int		INVALID_VERSION				= 22;

	// Submit ErrorCode :
	/**
	 * The type of SM message is wrong.
	 */
	public static final int		INVALID_MESSAGE_TYPE			= 30;

	/**
	 * The priority that is set for the message is wrong.
	 */
	public static final int		INVALID_PRIORITY				= 31;

	/**
	 * The charge type is wrong.
	 */
	public static final int		INVALID_FEE_TYPE				= 32;

	/**
	 * The fee code is wrong.
	 */
	public static final int		INVALID_FEE_CODE				= 33;

	/**
	 * The format of the message is wrong.
	 */
	public static final int		INVALID_MESSAGE_FORMAT		= 34;

	/**
	 * The format of the time is wrong.
	 */
	public static final int		INVALID_TIME_FORMAT			= 35;

	/**
	 * The length of the contents is wrong or the value of msg_length is wrong.
	 */
	public static final int		INVALID_MESSAGE_LENGTH		= 36;

	/**
	 * The time validate is expired.
	 */
	public static final int		VALID_TIME_EXPIRED			= 37;

	// Query ErrorCode :
	/**
	 * The type of query is wrong.
	 */
	public static final int		INVALID_QUERY_TYPE			= 38;

	// Route ErrorCode
	/**
	 * The route is impassable.
	 */
	public static final int		INVALID_ROUTE				= 39;

	// Fix Fee ErrorCode
	public static final int		INVALID_FIXED_FEE			= 40;

	// Update ErrorCode
	public static final int		INVALID_UPDATE_TYPE		= 41;
	/**
	 * Codes 42 to 49 continue the update group one by one; none of them has its own text in
	 * toString.
	 */
	public static final int		INVALID_ROUTE_ID			= 42;
	public static final int		INVALID_SERVICE_ID		= 43;
	public static final int		INVALID_VALID_TIME		= 44;
	public static final int		INVALID_AT_TIME			= 45;
	public static final int		INVALID_SRC_TERM_ID		= 46;
	public static final int		INVALID_DEST_TERM_ID		= 47;
	public static final int		INVALID_CHARGE_TERM_ID	= 48;
	public static final int		INVALID_CP_CODE			= 49;

	/**
	 * Returns the string of the command status.
	 *
	 * @param command_status	command_status
	 * @return				the string of the command status
	 */
	public static String toString(int command_status)
	{
		// Maps a status to short lower-case text for logs. Codes 23 to 26 have text but no named
		// constant; codes 40 to 49 have constants but no case, so they fall to the default.
		switch (command_status)
		{
			case SUCCESS:
				return "success";

			case SYSTEM_BUSY:
				return "system busy";

			case EXCEED_MAX_LINKS:
				return "exceed max connection";

			case INVALID_MESSAGE_STRUCT:
				return "invalid struct of message";

			case INVALID_COMMAND:
				return "invalid command";

			case DUPLICATE_SEQUENCE_ID:
				return "duplicated sequence";

			case INVALID_IP_ADDRESS:
				return "incorrect IP address";

			case INVALID_AUTHENTICATE:
				return "fail to authenticate";

			case INVALID_VERSION:
				return "version is to high";

			// Codes 23 to 26 exist only as these literals; no constant in this class names them.
			case 23:
				return "invalid fee_user_type";

			case 24:
				return "invalid sub_type";

			case 25:
				return "nodes_count is too large";

			case 26:
				return "invalid msg_id";

			case INVALID_MESSAGE_TYPE:
				return "invalid sm_type";

			case INVALID_PRIORITY:
				return "invalid priority";

			case INVALID_FEE_TYPE:
				return "invalid fee_type";

			case INVALID_FEE_CODE:
				return "invalid fee_code";

			case INVALID_MESSAGE_FORMAT:
				return "invalid msg_format";

			case INVALID_TIME_FORMAT:
				return "invalid format of time";

			case INVALID_MESSAGE_LENGTH:
				return "invalid msg_length";

			case VALID_TIME_EXPIRED:
				return "invalid validate time";

			case INVALID_QUERY_TYPE:
				return "invalid query type";

			case INVALID_ROUTE:
				return "route error";

			// Any code without a case gives "reserve", including 40 to 49 and negative values.
			default: 
				return "reserve";
		}
	}
}
