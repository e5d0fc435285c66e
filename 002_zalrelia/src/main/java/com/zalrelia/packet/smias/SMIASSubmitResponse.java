/*
 * Represents the reply to a submit (command id 0x80000004): a message id plus a list of
 * SMIASFailedUser entries for destinations that failed. On the wire the message id is a C string,
 * then a one-byte count, then each entry packed or unpacked by SMIASFailedUser against this
 * packet, so the entries are consumed in sequence from the same buffer. isValid requires
 * failed_users_count to agree with the array before the superclass check, and dump prints each
 * entry's index and status.
 */
package com.zalrelia.packet.smias;

import com.zalrelia.log.LogRequests;
import com.zalrelia.log.SimpleLog;
import com.zalrelia.packet.BufferException;

import java.io.PrintWriter;

/** 提交短消息 报告 */
public class SMIASSubmitResponse
    extends SMIASPacket
{
	private static final String CLASS_NAME = "SMIASSubmitResponse";
	
    /** 由移动短信网关分配的信息的唯一标识 */
	public String message_id;
    /** 单条提交短消息失败的目的地址个数 */
	public int failed_users_count;
    /** 单条提交短消息发送失败的用户状态码 */
	public SMIASFailedUser[] failed_user;


	public SMIASSubmitResponse()
	{
		// 0x80000004 is the submit command id 4 with the top bit set.
		super(0x80000004, 0);
	}

	public SMIASSubmitResponse(int sequence_id)
	{
		super(0x80000004, sequence_id);
	}

	public SMIASSubmitResponse(SMIASPacket packet)
	{
		super(packet);
	}


	/**
	 * Each entry is nulled before the array reference itself is dropped.
	 */
	public void finalize()
	{
		super.finalize();

		message_id = null;
		if (failed_user != null)
			for (int i = 0; i < failed_user.length; i++)
				failed_user[i] = null;

		failed_user = null;
	}


	/** 数据有效性检查 */
	public boolean isValid()
	{
		// message_id is either null or at most 64 characters.
		if ((message_id != null) && (message_id.length() > 64)) {
			if(LogRequests.isRequested(10133099161583680L)) {
				SimpleLog.log(CLASS_NAME, "isValid")
				.message("invalid message_id !")
				.end();
			}
			return false;
		}
		// The count and the array must agree: a null array requires a count of 0, and otherwise
		// the count equals the length, so 2 entries need a count of 2.
		if (((failed_user == null) && (failed_users_count != 0)) ||
		    ((failed_user != null) && (failed_users_count != failed_user.length))) {
			if(LogRequests.isRequested(10133099161583680L)) {
				SimpleLog.log(CLASS_NAME, "isValid")
				.message("failed_users_count is not according with failed_user length !")
				.end();
			}
			return false;
		}
		return super.isValid();
	}

	/** 数据打包 */
	public void pack()
		throws BufferException
	{
		addCString(message_id);
		// The count is written as one byte, and each SMIASFailedUser then appends itself to this
		// packet's buffer.
		addByte(failed_users_count);
		for (int i = 0; i < failed_users_count; i++)
			failed_user[i].pack(this);	// --调用SMIASFailedUser对象的pack()方法
	}

	/** 数据解包 */
	public void unpack()
		throws BufferException
	{
		message_id = getCString();
		
		// --长度头为8位无符号数, 不能出现负数
		failed_users_count = getUnsignedByte();
		// The count was read unsigned, 0 to 255. Each entry is built and then decodes itself from
		// this packet's buffer, so entries are read in order.
		failed_user = new SMIASFailedUser[failed_users_count];
		for (int i = 0; i < failed_users_count; i++)
		{
			failed_user[i] = new SMIASFailedUser();
			failed_user[i].unpack(this);	// --调用SMIASFailedUser对象的unpack()方法
		}
	}

	/**
	 * 把 数据包 以 可视的形式 输出至 输出流对象
	 *
	 * @param pw 输出流对象
	 */
	public void dump(PrintWriter pw)
	{
		// Each failed user is labelled by its own error_user_index rather than its loop position,
		// followed by its error_status.
		pw.println("SMIASSubmitResponse.dump : show parameters !");
		pw.println("\tmessage_id = \"" + message_id + "\"");
		pw.println("\tfailed_users_count = " + failed_users_count);
		for (int i = 0; i < failed_users_count; i++)
			pw.println("\tfailed_users[" + failed_user[i].error_user_index + "] = " +
			           failed_user[i].error_status);
	}
}
