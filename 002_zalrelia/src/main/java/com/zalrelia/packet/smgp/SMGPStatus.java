/*
 * Defines the integer status codes of an SMGP message body and turns each into a short English
 * label for logs and dumps, such as SMGPSubmitResponse.dump. The codes fall into groups by tens: 0
 * to 2 for link-level results, 10 to 12 for message structure, 20 to 22 for login checks, and 30
 * to 49 for field errors in a submitted message.
 */
package com.zalrelia.packet.smgp;

/**
 *SMGP协议消息体状态字
 */
public class SMGPStatus
{
	/**
	 * Zero is the only success value; every other constant marks a failure.
	 */
	public static final int SUCCESS = 0;                     	//正确
	public static final int SYSTEM_BUSY = 1;                    //系统忙
	public static final int EXCEED_MAX_LINKS = 2;     			//超过最大连接数
	/**
	 * Values 3 to 9 have no constant here, so toString reports them as reserve.
	 */
	public static final int INVALID_MESSAGE_STRUCT = 10;      	//消息结构错
	public static final int INVALID_COMMAND = 11;              	//非法命令字
	public static final int DUPLICATE_SEQUENCE_ID = 12;			//序列号重复错
	/**
	 * Values 13 to 19 are unassigned too and fall to the default label.
	 */
	public static final int INVALID_IP_ADDRESS = 20;            //IP地址错误
	public static final int INVALID_AUTHENTICATE = 21;			//鉴别错
	public static final int INVALID_VERSION = 22;             	//版本太高
	/**
	 * Values 23 to 29 are unassigned; 30 to 49 run without gaps, and each names one rejected field
	 * of a submit.
	 */
	public static final int INVALID_MESSAGE_TYPE = 30;         	//非法消息类型
	public static final int INVALID_PRIORITY = 31;         		//非法优先级
	public static final int INVALID_FEE_TYPE = 32;         		//非法资费类别
	public static final int INVALID_FEE_CODE = 33;        	 	//非法资费代码
	public static final int INVALID_MESSAGE_FORMAT = 34;        //非法短消息格式
	public static final int INVALID_TIME_FORMAT = 35;         	//非法时间格式
	public static final int INVALID_MESSAGE_LENGTH = 36;      	//非法短消息长度
	public static final int VALID_TIME_EXPIRED = 37;         	//短消息有效期错
	public static final int INVALID_QUERY_TYPE = 38;        	//非法查询类别
	public static final int INVALID_ROUTE = 39;         		//路由错
	public static final int INVALID_FIXED_FEE = 40;        		//非法收费值
	public static final int INVALID_UPDATE_TYPE = 41;           //非法更新类别
	public static final int INVALID_ROUTE_ID = 42;              //非法路由ID
	public static final int INVALID_SERVICE_ID = 43;        	//非法增值业务ID
	public static final int INVALID_VALID_TIME = 44;     		//定时发送参数有效期非法
	public static final int INVALID_AT_TIME = 45;     			//定时发送参数设置非法
	public static final int INVALID_SRC_TERM_ID = 46;          	//源终端号码错
	public static final int INVALID_DEST_TERM_ID = 47;         	//目标终端号码错
	public static final int INVALID_CHARGE_TERM_ID = 48;		//计费终端号码错
	public static final int INVALID_CP_CODE = 49;         		//CP 代码错误
	
	
	/**
	 * 转换状态字为字符串
	 * 
	 * @param status
	 * @return 状态字的文字描述
	 */
	public static String toString(int status)
	{
		// Matches the code against every constant above. A code with no case, such as 3, 50 or a
		// negative number, drops to the default branch. The labels are plain lower-case text and
		// do not always copy the constant name: 34, for example, gives "invalid msg_format".
		switch(status)
		{
			case SUCCESS:
				return "success";
			case SYSTEM_BUSY:
				return "system busy";
			case EXCEED_MAX_LINKS:
				return "exceed max links";
			case INVALID_MESSAGE_STRUCT:
				return "invalid message struct";
			case INVALID_COMMAND:
				return "invalid command";
			case DUPLICATE_SEQUENCE_ID:
				return "duplicate sequence id";
			case INVALID_IP_ADDRESS:
				return "invalid IP address";
			case INVALID_AUTHENTICATE:
				return "invalid authenticate";
			case INVALID_VERSION:
				return "invalid version";
			case INVALID_MESSAGE_TYPE:
				return "invalid message type";
			case INVALID_PRIORITY:
				return "invalid priority";
			case INVALID_FEE_TYPE:
				return "invalid fee type";
			case INVALID_FEE_CODE:
				return "invalid fee code";
			case INVALID_MESSAGE_FORMAT:
				return "invalid msg_format";
			case INVALID_TIME_FORMAT:
				return "invalid time format";
			case INVALID_MESSAGE_LENGTH:
				return "invalid message length";
			case VALID_TIME_EXPIRED:
				return "valid time expired";
			case INVALID_QUERY_TYPE:
				return "invalid query type";
			case INVALID_ROUTE:
				return "invalid route";
			case INVALID_FIXED_FEE:
				return "invalid fixed fee";
			case INVALID_UPDATE_TYPE:
				return "invalid update type";
			case INVALID_ROUTE_ID:
				return "invalid route id";
			case INVALID_SERVICE_ID:
				return "invalid service id";
			case INVALID_VALID_TIME:
				return "invalid valid time";
			case INVALID_AT_TIME:
				return "invalid at time";
			case INVALID_SRC_TERM_ID:
				return "invalid source terminal id";
			case INVALID_DEST_TERM_ID:
				return "invalid destination terminal id";
			case INVALID_CHARGE_TERM_ID:
				return "invalid charge terminal id";
			case INVALID_CP_CODE:
				return "invalid CP code";
				
			// Any unknown code, including the gaps between groups, is reported as "reserve" rather
			// than raising an error, so callers always get a non-null string.
			default:
				return "reserve";
		}
	}
}
