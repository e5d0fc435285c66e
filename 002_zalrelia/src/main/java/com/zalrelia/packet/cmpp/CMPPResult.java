/*
 * Turns a numeric result code into a readable label. Only 0 to 8, 10 to 13 and 200 have labels; 9,
 * values from 14 to 199 and all other values return "reserved".
 */
package com.zalrelia.packet.cmpp;

public class CMPPResult
{
	public static String toString(int result)
	{
		switch (result)
		{
		case 0 : return("O.K");
		case 1 : return("invalid struct");
		case 2 : return("invalid command");
		case 3 : return("duplicated sequence_id");
		case 4 : return("invalid length");
		case 5 : return("invalid fee type");
		case 6 : return("exceed max length");
		case 7 : return("invalid service id");
		case 8 : return("error on flux control");
		case 10 : return("src_id error");
		case 11 : return("msg_src error");
		case 12 : return("fee_terminal_id error");
		case 13 : return("dest_terminal_id error");
		case 200 : return("queue is full");
		default : return("reserved");
		}
	}
}
