/*
 * Gives the English label for the status codes listed in the comment below; any status other than
 * 0 to 4 returns "reserved".
 */
package com.zalrelia.packet.cmpp;

/**
 * 返回的状态码
 * 
 * 0: 正常
 * 1：消息结构错  
 * 2：非法源地址
 * 3：认证错  
 * 4：版本太高
 */
public class CMPPStatus
{
	public static String toString(int status)
	{
		switch (status)
		{
		case 0 : return("O.K");
		case 1 : return("invalid message body");
		case 2 : return("invalid sp id");
		case 3 : return("error on authenticated sp");
		case 4 : return("invalid version");
		default : return("reserved");
		}
	}

}
