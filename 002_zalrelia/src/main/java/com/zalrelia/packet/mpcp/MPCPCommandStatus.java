/*
 * Holds the numeric status codes carried in an MPCP header and maps each one to a short label for
 * logs.
 */
package com.zalrelia.packet.mpcp;

/**
 * Command status values, as carried in the packet header's error field.
 */
public class MPCPCommandStatus
{
	/**
	 * The values come in groups with gaps (0 to 2, 10 to 12, 20 to 22). A number in a gap, such as
	 * 5, maps to "reserved".
	 */
	public static final int		SUCCESS = 0;
	public static final int		SYSTEM_BUSY = 1;
	public static final int		EXCEED_MAX_LINKS = 2;
	public static final int		INVALID_MESSAGE_STRUCT = 10;
	public static final int		INVALID_COMMAND = 11;
	public static final int		DUPLICATE_SEQUENCE_ID = 12;
	public static final int		INVALID_IP_ADDRESS = 20;
	public static final int		INVALID_AUTHENTICATE = 21;
	public static final int		INVALID_VERSION = 22;

	/**
	 * Short lower-case text for logs; an unlisted status gives "reserved".
	 */
	public static String toString(int command_status)
	{
		// Nothing is rejected here; the switch only names the known values.
		switch (command_status)
		{
		case SUCCESS : return "success";
		case SYSTEM_BUSY : return "system busy";
		case EXCEED_MAX_LINKS : return "exceed max connection";
		case INVALID_MESSAGE_STRUCT : return "invalid struct of message";
		case INVALID_COMMAND : return "invalid command";
		case DUPLICATE_SEQUENCE_ID : return "duplicated sequence";
		case INVALID_IP_ADDRESS : return "incorrect IP address";
		case INVALID_AUTHENTICATE : return "fail to authenticate";
		case INVALID_VERSION : return "version is too high";
		default : return "reserved";
		}
	}
}
