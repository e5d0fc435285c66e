/*
 * Bridges an MSN account and the message queues, giving each MSN user a virtual terminal number.
 * Terminal numbers come from a sequence counter, and the two-way mapping between user name and
 * terminal number lives in the gateway storage under "terminalid@" and "userid@" keys. prologue
 * logs in with the "whoami" credentials and registers a VirtualTerminalAdapter as listener;
 * epilogue logs out. Each process pass reads one input message, finds the MSN user mapped to its
 * first destination, and sends a text notice through a switchboard session. A non-report message
 * that asks for a report is then written back to the output queue as a DELIVRD or UNDELIV report.
 */
package com.zalrelia.gateway.im;

import com.zalrelia.Banner;
import com.zalrelia.Log;
import com.zalrelia.SequenceCounter;
import com.zalrelia.SimpleTag;
import com.zalrelia.collection.cache.MessageQueue;
import com.zalrelia.collection.storage.SimpleStorage;
import com.zalrelia.message.Message2;
import com.zalrelia.security.Credentials;
import com.zalrelia.security.MsnCredentials;

import rath.msnm.MSNMessenger;
import rath.msnm.SwitchboardSession;
import rath.msnm.msg.MimeMessage;

/**
 * 即时消息（MSN）网关。提供映射逻辑内部唯一
 * 的用户号码的方法，以及用户号码和终端号码
 * 映射关系的管理。<p>
 * 
 */
public class MsnGateway extends InstantMessageGateway
{
    /**
     * Created in prologue and used by process and epilogue; it stays null until a login is
     * attempted.
     */
    private MSNMessenger messenger;

    /**
     * 提供当前处理消息序列号的计数器。
     * <ul>
     * <li>将序列号映射成虚拟终端号码。</li>
     * </ul>
     * <p>
     */
    private SequenceCounter sequence;

    /**
     * 初始化网关名称和序列号计数器。<p>
     *
     * @param name 网关名称
     */
    public MsnGateway(String name)
    {
        // The counter is created here so that nextSequence and generateTerminalId share one
        // sequence.
        super(235012096,name);
        sequence = new SequenceCounter();
    }

    /**
     * 清理资源。<p>
     * 
     * @exception Throwable 清理异常
     */
    public void finalize()
    {
        // Parent cleanup runs first, then both references are dropped; logging out is left to
        // epilogue.
        super.finalize();
        messenger = null;
        sequence = null;
    }

    /**
     * 增加序列号并返回它。<p>
     * 
     * @return 序列号
     */
    public int nextSequence()
    {
        // Uses the same counter as generateTerminalId, so a call to either one advances the
        // numbers the other sees.
        return sequence.next();
    }

    /**
     * 产生映射的终端号码。<p>
     * 
     * @param userid 用户号码
     * @return 终端号码
     */
    public String generateTerminalId(String userid)
    {
        // The user id argument plays no part in the result; only the next counter value does.
        int value = sequence.next();
        // Clearing the sign bit keeps the value non-negative even if the counter has wrapped to a
        // negative int.
        value = value & 0x7FFFFFFF;
        // Only the last eight decimal digits are kept, e.g. 123456789 becomes 23456789.
        value = value % 100000000;
        String number = Integer.toString(value);
        // Left-pads with zeros to eight digits, so with the "838" prefix every result has 11
        // characters; e.g. 42 gives "83800000042".
        for (int count = number.length(); count < 8; count++)
            number = '0'+number;
        number = "838"+number;
        return number;
    }

    /**
     * 设置用户号码和终端号码映射关系。<p>
     * 
     * @param userid 用户号码
     * @param termid 终端号码
     */
    public void setMappedId(String userid,String termid)
    {
        try
        {
            SimpleStorage repository = getStorage();
            // Two keys are written so lookups work in both directions; mapping a user to a new
            // terminal overwrites "userid@" but leaves the old "terminalid@" entry in place.
            repository.setStringProperty("terminalid@"+termid,userid);
            repository.setStringProperty("userid@"+userid,termid);
        }
        catch (Exception e)
        {
            Log.write(new StringBuffer().append("MSNGateway(")
            .append(getName()).append(").setMappedID : ")
            .append(e.getMessage()).toString(),-9223372019674906624L);

            Log.write(new StringBuffer().append("MSNGateway(")
            .append(getName()).append(").setMappedID : ")
            .append("unexpected exit !").toString(),-9223372019674906624L);
        }
    }

    /**
     * 删除用户号码和终端号码映射关系。<p>
     * 
     * @param userid 用户号码
     * @param termid 终端号码
     */
    public void removeMappedId(String userid,String termid)
    {
        try
        {
            SimpleStorage repository = getStorage();
            // Only the two keys built from the given pair are cleared, so the caller must pass the
            // user and terminal that belong together.
            repository.clearProperty("terminalid@"+termid);
            repository.clearProperty("userid@"+userid);
        }
        catch (Exception e)
        {
            Log.write(new StringBuffer().append("MSNGateway(")
            .append(getName()).append(").removeMappedID : ")
            .append(e.getMessage()).toString(),-9223372019674906624L);

            Log.write(new StringBuffer().append("MSNGateway(")
            .append(getName()).append(").removeMappedID : ")
            .append("unexpected exit !").toString(),-9223372019674906624L);
        }
    }

    /**
     * 根据终端号码找到映射的用户号码。<p>
     * 
     * @param termid 终端号码
     * @return 映射的用户号码
     */
    public String getMappedUserName(String termid)
    {
        try
        {
            SimpleStorage repository = getStorage();
            // Returns null both when the key is absent and when storage throws, so callers cannot
            // tell the two cases apart.
            return repository.getStringProperty("terminalid@"+termid,null);
        }
        catch (Exception e)
        {
            Log.write(new StringBuffer().append("MSNGateway(")
            .append(getName()).append(").getMappedUserName : ")
            .append(e.getMessage()).toString(),-9223372019674906624L);

            Log.write(new StringBuffer().append("MSNGateway(")
            .append(getName()).append(").getMappedUserName : ")
            .append("unexpected exit !").toString(),-9223372019674906624L);
            return null;
        }
    }

    /**
     * 根据用户号码找到映射的终端号码。<p>
     * 
     * @param userid 用户号码
     * @return 映射的终端号码
     */
    public String getMappedTerminalId(String userid)
    {
        try
        {
            SimpleStorage repository = getStorage();
            // Same lookup in the other direction, with the same null result for an absent key or a
            // failure.
            return repository.getStringProperty("userid@"+userid,null);
        }
        catch (Exception e)
        {
            Log.write(new StringBuffer().append("MSNGateway(")
            .append(getName()).append(").getMappedTerminalID : ")
            .append(e.getMessage()).toString(),-9223372019674906624L);

            Log.write(new StringBuffer().append("MSNGateway(")
            .append(getName()).append(").getMappedTerminalID : ")
            .append("unexpected exit !").toString(),-9223372019674906624L);
            return null;
        }
    }

    /**
     * 创建网关鉴权信息。<p>
     * 
     * @param profile 网关配置信息对象
     * @return 鉴权信息
     */
    public Credentials createCredentials(SimpleTag profile)
    {
        // Only account and password are taken from the profile.
        Credentials mmss = new MsnCredentials();
        mmss.setAccount(profile.getString("\\account"));
        mmss.setPassword(profile.getString("\\password"));
        return mmss;
    }

    /**
     * 登入 MSN。<p>
     * 
     * @return 是否成功
     */
    protected boolean prologue()
    {
        // A missing credentials object or an empty account or password returns false before the
        // messenger is created.
        Credentials mmss = (MsnCredentials)getAttribute("whoami");
        if (mmss == null)
        {
            Log.write(new StringBuffer().append("MSNGateway(")
            .append(getName()).append(").prologue : ")
            .append("fail to get authenticate !")
            .toString(),-9223372019674906624L);
            return false;
        }

        String user = mmss.getAccount();
        if (user == null || user.length() <= 0)
        {
            Log.write(new StringBuffer().append("MSNGateway(")
            .append(getName()).append(").prologue : ")
            .append("fail to get MSN user !")
            .toString(),-9223372019674906624L);
            return false;
        }

        String pass = mmss.getPassword();
        if (pass == null || pass.length() <= 0)
        {
            Log.write(new StringBuffer().append("MSNGateway(")
            .append(getName()).append(").prologue : ")
            .append("fail to get MSN password !")
            .toString(),-9223372019674906624L);
            return false;
        }

        try
        {
            // Create MSN messenger.

            messenger = new MSNMessenger(user,pass);
            // The initial status is set before login, so it applies from sign-in onward.
            messenger.setInitialStatus("NLN");

            // Add the message listener.

            messenger.addMsnListener(new VirtualTerminalAdapter(this,
            messenger));

            // Login to the MSN service.
            
            messenger.login();
        }
        catch (Exception e)
        {
            Log.write(new StringBuffer().append("MSNGateway(")
            .append(getName()).append(").prologue : ")
            .append(e.getMessage()).toString(),-9223372019674906624L);

            Log.write(new StringBuffer().append("MSNGateway(")
            .append(getName()).append(").prologue : ")
            .append("unexpected exit !").toString(),-9223372019674906624L);
            return false;
        }

        return true;
    }

    /**
     * 注销 MSN。<p>
     */
    protected void epilogue()
    {
        try
        {
            // The null check covers a prologue that returned before the messenger was created.
            if (messenger != null)
                messenger.logout();
        }
        catch (Exception e)
        {
            Log.write(new StringBuffer().append("MSNGateway(")
            .append(getName()).append(").epilogue : ")
            .append(e.getMessage()).toString(),-9223372019674906624L);

            Log.write(new StringBuffer().append("MSNGateway(")
            .append(getName()).append(").epilogue : ")
            .append("unexpected exit !").toString(),-9223372019674906624L);
        }
    }

    /**
     * 处理输入队列中的消息。<p>
     * 
     * @return 是否继续主循环
     */
    protected boolean process()
    {
        try
        {
            // Fetch the message from the input queue.

            MessageQueue input = getInputQueue();
            // Same queue checks as the read below: an unavailable input or output ends the pass
            // with true, and no message is taken when a report could not be written.
            if (input == null || !input.isReadable())
                return true;

            // Check the output queue.

            MessageQueue output = getOutputQueue();
            if (output == null || !output.isWritable())
                return true;

            // Process the message in the input queue.

            Message2 message = (Message2)input.read();
            if (message == null)
            {
                Log.write(new StringBuffer().append("MSNGateway(")
                .append(getName()).append(").process : ")
                .append("fail to read message !").toString(),
                -9223372019674906624L);
                // A null read after a readable check is treated as a fault and stops the main
                // loop.
                return false;
            }

            // Check the number of destination peers.

            if (message.getDestinationCount() <= 0)
            {
                // A message with no destination is logged and dropped; the loop continues.
                Log.write(new StringBuffer().append("MSNGateway(")
                .append(getName()).append(").process : ")
                .append("invalid destination peer count !")
                .toString(),-9223372019674906624L);
                return true;
            }

            // Set the primary user ID.

            String from = message.getSender();
            String peer = message.getDestination(0);

            // Find user name by the primary user ID.

            String user = getMappedUserName(peer);
            // An unmapped terminal number drops the message with a log entry, and no report is
            // written even if one was requested.
            if (user == null || user.length() <= 0)
            {
                Log.write(new StringBuffer().append("MSNGateway(")
                .append(getName()).append(").process : ")
                .append("no such user(").append(peer)
                .append(") !").toString(),-9223372019674906624L);
                return true;
            }

            // Send as Instant Message.

            MimeMessage result = null;

            // Create IM message.

            if (message.isReport())
            {
                // A report becomes a notice naming the terminal, the message id and the final
                // status on a new line.
                result = new MimeMessage(new StringBuffer().append(
                "虚拟终端(").append(peer).append(")请求(")
                .append(message.getId()).append(")的最终状态为：")
                .append(Banner.lineBreak())
                .append(message.getStatus()).toString());
            }
            else
            {
                // Text messages are forwarded with the terminal and sender named; empty or missing
                // text becomes a fixed notice.
                String msgstr = message.getContent().getText();
                if (msgstr != null && msgstr.length() > 0)
                {
                    result = new MimeMessage(new StringBuffer().append(
                    "虚拟终端(").append(peer).append(")接收到来")
                    .append("自(").append(from).append(")消息:")
                    .append(Banner.lineBreak()).append(msgstr).toString());
                }
                else
                {
                    result = new MimeMessage(new StringBuffer().append(
                    "虚拟终端(").append(peer).append(")接收到无法显示")
                    .append("的消息！").toString());
                }
            }

            // Set the kind of the instant message.

            result.setKind(2);

            // Send the message to the conference.

	    boolean delivered = false;
            try
            {
            	// An existing switchboard session with the user is reused; otherwise doCallWait
            	// opens one, and a null from both leaves delivered false.
            	SwitchboardSession sesssion = messenger
                .findSwitchboardSession(user);
            	if (sesssion == null)
                sesssion = messenger.doCallWait(user);
            	if (sesssion == null)
            	{
                    Log.write(new StringBuffer().append("MSNGateway(")
                    .append(getName()).append(").process : ")
                    .append("fail to call board !")
                    .toString(),-9223372019674906624L);
            	}
            	else
            	{
                    sesssion.sendInstantMessage(result);
                    delivered = true;
            	}
            }
            catch (Exception ie)
            {
                // Send errors are caught here rather than by the outer handler, so the report
                // below can still be written with UNDELIV.
                Log.write(new StringBuffer().append("MSNGateway(")
                .append(getName()).append(").process : ")
                .append(ie.getMessage()).toString(),-9223372019674906624L);

                Log.write(new StringBuffer().append("MSNGateway(")
                .append(getName()).append(").process : ")
                .append("fail to send message !").toString(),
                -9223372019674906624L);
            }

	    // Add result to the output message queue.

	    if (!message.isReport() && message.isReportRequested())
	    {
                // Set the sender to the original destination peer.

                message.setSender(peer);

		// Set the destination to the original sender.

		message.setDestination(0,from);

		// Set the delivery status.

		message.setReport(true);
		// delivered is true only when sendInstantMessage returned without throwing; e.g. a sender
		// S and terminal P give a report from P to S with DELIVRD.
		message.setStatus(delivered
                ? "DELIVRD" : "UNDELIV");

		// Append the message to the output queue.

		output.write(message);
	    }
        }
        catch (Exception e)
        {
            // Any other exception is logged and ends the main loop by returning false.
            Log.write(new StringBuffer().append("MSNGateway(")
            .append(getName()).append(").process : ")
            .append(e.getMessage()).toString(),-9223372019674906624L);

            Log.write(new StringBuffer().append("MSNGateway(")
            .append(getName()).append(").process : ")
            .append("unexpected exit !").toString(),-9223372019674906624L);
            return false;
        }

        // Return to invoking process method.

        return true;
    }
}
