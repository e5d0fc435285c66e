/*
 * Lists the tag numbers of the optional SMGP TLV parameters and checks tags, and tag-length pairs,
 * against them. The tags run without gaps from 0x0001 to 0x0012. The three methods share the same
 * eighteen cases, so a new tag needs a constant plus a case in each of isValid(int), isValid(int,
 * int) and toString.
 */
package com.zalrelia.packet.smgp;

/**
 *SMGPTLV包的标签
 */
public class SMGPTLVTag
{
	public static final int TP_PID = 0x0001;
	public static final int TP_UDHI = 0x0002;
	public static final int LINK_ID = 0x0003;
	public static final int CHARGE_USER_TYPE = 0x0004;
	public static final int CHARGE_TERM_TYPE = 0x0005;
	public static final int CHARGE_TERM_PSEUDO = 0x0006;
	public static final int DEST_TERM_TYPE = 0x0007;
	public static final int DEST_TERM_PSEUDO = 0x0008;
	public static final int PK_TOTAL = 0x0009;
	public static final int PK_NUMBER = 0x000a;
	public static final int SUBMIT_MSG_TYPE = 0x000b;
	public static final int DEAL_RESULT = 0x000c;
	public static final int SRC_TERM_TYPE = 0x000d;
	public static final int SRC_TERM_PSEUDO = 0x000e;
	public static final int NODES_COUNT = 0x000f;
	public static final int MSG_SRC = 0x0010;
	public static final int SRC_TYPE = 0x0011;
	public static final int MSERVICE_ID = 0x0012;
	
	
	/**
	 * 检验tag值是否合法
	 * 
	 * @param tag
	 * @return 如果并不包含在tag集合中，将返回false
	 */
	public static boolean isValid(int tag)
	{
		// True only for the eighteen constants above; 0 or 0x0013, for example, return false.
		switch(tag)
		{
			case TP_PID:
			case TP_UDHI:
			case LINK_ID:
			case CHARGE_USER_TYPE:
			case CHARGE_TERM_TYPE:
			case CHARGE_TERM_PSEUDO:
			case DEST_TERM_TYPE:
			case DEST_TERM_PSEUDO:
			case PK_TOTAL:
			case PK_NUMBER:
			case SUBMIT_MSG_TYPE:
			case DEAL_RESULT:
			case SRC_TERM_TYPE:
			case SRC_TERM_PSEUDO:
			case NODES_COUNT:
			case MSG_SRC:
			case SRC_TYPE:
			case MSERVICE_ID:
				return true;
			
			default:
				return false;
		}
	}
	
	
	/**
	 * 检验tag值和len值是否合法
	 * 
	 * @param tag
	 * @param len
	 * @return 如果并不包含在tag集合中，或者len不合法，将返回false
	 */
	public static boolean isValid(int tag, int len)
	{
		// Most tags require a fixed length: 1 for the single-byte values, 20 for LINK_ID, 8 for
		// MSG_SRC and 21 for MSERVICE_ID. LINK_ID with len 20 is true, and with len 21 false.
		switch(tag)
		{
			case TP_PID:
				return len == 1;
			case TP_UDHI:
				return len == 1;
			case LINK_ID:
				return len == 20;
			case CHARGE_USER_TYPE:
				return len == 1;
			case CHARGE_TERM_TYPE:
				return len == 1;
			// The three pseudo-number tags return true without looking at len, so any length,
			// including 0 or a negative value, is accepted.
			case CHARGE_TERM_PSEUDO:
				return true;
			case DEST_TERM_TYPE:
				return len == 1;
			case DEST_TERM_PSEUDO:
				return true;
			case PK_TOTAL:
				return len == 1;
			case PK_NUMBER:
				return len == 1;
			case SUBMIT_MSG_TYPE:
				return len == 1;
			case DEAL_RESULT:
				return len == 1;
			case SRC_TERM_TYPE:
				return len == 1;
			case SRC_TERM_PSEUDO:
				return true;
			case NODES_COUNT:
				return len == 1;
			case MSG_SRC:
				return len == 8;
			case SRC_TYPE:
				return len == 1;
			case MSERVICE_ID:
				return len == 21;
			
			default:
				return false; //如果参数并不包含在tag集合中，将返回false
		}
	}
	
	
	/**
	 * 转换Tag值为字符串
	 * 
	 * @param tag
	 * @return Tag的文字描述。如果成功，返回相应描述；如果失败，返回“reserve”
	 */
	public static String toString(int tag)
	{
		// Returns the lower-case name of the constant, or "reserve" for any tag outside the set.
		switch(tag)
		{
			case TP_PID:
				return "tp_pid";
			case TP_UDHI:
				return "tp_udhi";
			case LINK_ID:
				return "link_id";
			case CHARGE_USER_TYPE:
				return "charge_user_type";
			case CHARGE_TERM_TYPE:
				return "charge_term_type";
			case CHARGE_TERM_PSEUDO:
				return "charge_term_pseudo";
			case DEST_TERM_TYPE:
				return "dest_term_type";
			case DEST_TERM_PSEUDO:
				return "dest_term_pseudo";
			case PK_TOTAL:
				return "pk_total";
			case PK_NUMBER:
				return "pk_number";
			case SUBMIT_MSG_TYPE:
				return "submit_msg_type";
			case DEAL_RESULT:
				return "deal_result";
			case SRC_TERM_TYPE:
				return "src_term_type";
			case SRC_TERM_PSEUDO:
				return "src_term_pseudo";
			case NODES_COUNT:
				return "nodes_count";
			case MSG_SRC:
				return "msg_src";
			case SRC_TYPE:
				return "src_type";
			case MSERVICE_ID:
				return "mservice_id";
				
			default:
				return "reserve";
		}
	}
}
