/*
 * Names each SMPP command status code as an int constant and turns a code into short text for
 * logs. The constants serve as the case labels in toString, so any value without a constant here
 * lands in its default branch. Callers compare a received status against these names and pass it
 * to toString when writing it out.
 */
package com.zalrelia.packet.smpp;

/**
 * SMPP 3.4 command status values, as carried in the packet header's error field and in the
 * error_status_code of an unsuccessful SME.
 */
public class SMPPCommandStatus
{
	/**
	 * Zero is the only success value; toString gives "no error" for it and an error text for every
	 * other constant.
	 */
	public static final int		ESME_ROK = 0x00000000;
	public static final int		ESME_RINVMSGLEN = 0x00000001;
	public static final int		ESME_RINVCMDLEN = 0x00000002;
	public static final int		ESME_RINVCMDID = 0x00000003;
	public static final int		ESME_RINVBNDSTS = 0x00000004;
	public static final int		ESME_RALYBND = 0x00000005;
	public static final int		ESME_RINVPRTFLG = 0x00000006;
	public static final int		ESME_RINVREGDLVFLG = 0x00000007;
	/**
	 * The codes are not contiguous: 0x0A follows 0x08, so 0x09 has no constant and toString(9)
	 * returns "reserved".
	 */
	public static final int		ESME_RSYSERR = 0x00000008;
	public static final int		ESME_RINVSRCADR = 0x0000000A;
	public static final int		ESME_RINVDSTADR = 0x0000000B;
	public static final int		ESME_RINVMSGID = 0x0000000C;
	public static final int		ESME_RBINDFAIL = 0x0000000D;
	public static final int		ESME_RINVPASWD = 0x0000000E;
	public static final int		ESME_RINVSYSID = 0x0000000F;
	/**
	 * 0x10 and 0x12 also have no constant, so toString(0x10), that is 16, falls to the default.
	 */
	public static final int		ESME_RCANCELFAIL = 0x00000011;
	public static final int		ESME_RREPLACEFAIL = 0x00000013;
	public static final int		ESME_RMSGQFUL = 0x00000014;
	public static final int		ESME_RINVSERTYP = 0x00000015;
	/**
	 * The numbering jumps from 0x15 (21) to 0x33 (51), and every code in between gives "reserved".
	 */
	public static final int		ESME_RINVNUMDESTS = 0x00000033;
	public static final int		ESME_RINVDLNAME = 0x00000034;
	public static final int		ESME_RINVDESTFLAG = 0x00000040;
	public static final int		ESME_RINVSUBREP = 0x00000042;
	public static final int		ESME_RINVESMCLASS = 0x00000043;
	public static final int		ESME_RCNTSUBDL = 0x00000044;
	public static final int		ESME_RSUBMITFAIL = 0x00000045;
	public static final int		ESME_RINVSRCTON = 0x00000048;
	public static final int		ESME_RINVSRCNPI = 0x00000049;
	/**
	 * These are hex: 0x49 is 73 and 0x50 is 80, so the codes 74 to 79 between the source and
	 * destination entries have no name here.
	 */
	public static final int		ESME_RINVDSTTON = 0x00000050;
	public static final int		ESME_RINVDSTNPI = 0x00000051;
	public static final int		ESME_RINVSYSTYP = 0x00000053;
	public static final int		ESME_RINVREPFLAG = 0x00000054;
	public static final int		ESME_RINVNUMMSGS = 0x00000055;
	public static final int		ESME_RTHROTTLED = 0x00000058;
	public static final int		ESME_RINVSCHED = 0x00000061;
	public static final int		ESME_RINVEXPIRY = 0x00000062;
	public static final int		ESME_RINVDFTMSGID = 0x00000063;
	public static final int		ESME_RX_T_APPN = 0x00000064;
	public static final int		ESME_RX_P_APPN = 0x00000065;
	public static final int		ESME_RX_R_APPN = 0x00000066;
	public static final int		ESME_RQUERYFAIL = 0x00000067;
	/**
	 * The optional parameter errors sit at 0xC0 to 0xC4, that is 192 to 196.
	 */
	public static final int		ESME_RINVOPTPARSTREAM = 0x000000C0;
	public static final int		ESME_ROPTPARNOTALLWD = 0x000000C1;
	public static final int		ESME_RINVPARLEN = 0x000000C2;
	public static final int		ESME_RMISSINGOPTPARAM = 0x000000C3;
	public static final int		ESME_RINVOPTPARAMVAL = 0x000000C4;
	/**
	 * 0xFE and 0xFF are 254 and 255 as ints; a larger value such as 0x100 matches nothing and
	 * gives "reserved".
	 */
	public static final int		ESME_RDELIVERYFAILURE = 0x000000FE;
	public static final int		ESME_RUNKNOWNERR = 0x000000FF;

	/**
	 * Short lower-case text for logs; an unlisted status gives "reserved".
	 */
	public static String toString(int command_status)
	{
		// The switch runs on the full int, so a status matches only its exact value. For example,
		// toString(0x11) gives "cancel failed", toString(0x0B) gives "invalid destination
		// address", and any negative value gives "reserved".
		switch (command_status)
		{
		// Each case returns at once, so no case falls through to the next.
		case ESME_ROK : return "no error";
		case ESME_RINVMSGLEN : return "invalid message length";
		case ESME_RINVCMDLEN : return "invalid command length";
		case ESME_RINVCMDID : return "invalid command";
		case ESME_RINVBNDSTS : return "incorrect bind status for command";
		case ESME_RALYBND : return "already bound";
		case ESME_RINVPRTFLG : return "invalid priority flag";
		case ESME_RINVREGDLVFLG : return "invalid registered delivery flag";
		case ESME_RSYSERR : return "system error";
		case ESME_RINVSRCADR : return "invalid source address";
		case ESME_RINVDSTADR : return "invalid destination address";
		case ESME_RINVMSGID : return "invalid message id";
		case ESME_RBINDFAIL : return "bind failed";
		case ESME_RINVPASWD : return "invalid password";
		case ESME_RINVSYSID : return "invalid system id";
		case ESME_RCANCELFAIL : return "cancel failed";
		case ESME_RREPLACEFAIL : return "replace failed";
		case ESME_RMSGQFUL : return "message queue full";
		case ESME_RINVSERTYP : return "invalid service type";
		case ESME_RINVNUMDESTS : return "invalid number of destinations";
		case ESME_RINVDLNAME : return "invalid distribution list name";
		case ESME_RINVDESTFLAG : return "invalid destination flag";
		case ESME_RINVSUBREP : return "invalid submit with replace";
		case ESME_RINVESMCLASS : return "invalid esm_class";
		case ESME_RCNTSUBDL : return "cannot submit to distribution list";
		case ESME_RSUBMITFAIL : return "submit failed";
		case ESME_RINVSRCTON : return "invalid source address ton";
		case ESME_RINVSRCNPI : return "invalid source address npi";
		case ESME_RINVDSTTON : return "invalid destination address ton";
		case ESME_RINVDSTNPI : return "invalid destination address npi";
		case ESME_RINVSYSTYP : return "invalid system type";
		case ESME_RINVREPFLAG : return "invalid replace_if_present flag";
		case ESME_RINVNUMMSGS : return "invalid number of messages";
		case ESME_RTHROTTLED : return "throttling error";
		case ESME_RINVSCHED : return "invalid scheduled delivery time";
		case ESME_RINVEXPIRY : return "invalid validity period";
		case ESME_RINVDFTMSGID : return "predefined message not found";
		case ESME_RX_T_APPN : return "receiver temporary application error";
		case ESME_RX_P_APPN : return "receiver permanent application error";
		case ESME_RX_R_APPN : return "receiver reject message error";
		case ESME_RQUERYFAIL : return "query failed";
		case ESME_RINVOPTPARSTREAM : return "error in optional part";
		case ESME_ROPTPARNOTALLWD : return "optional parameter not allowed";
		case ESME_RINVPARLEN : return "invalid parameter length";
		case ESME_RMISSINGOPTPARAM : return "expected optional parameter missing";
		case ESME_RINVOPTPARAMVAL : return "invalid optional parameter value";
		case ESME_RDELIVERYFAILURE : return "delivery failure";
		case ESME_RUNKNOWNERR : return "unknown error";
		// Every code not named above ends here, including gaps such as 0x09 and values past 0xFF,
		// so the method never returns null.
		default : return "reserved";
		}
	}
}
