/*
 * Bridges instant-messaging contacts to virtual terminals: the gateway maps each contact's login
 * name to a terminal id, and a chat line of the form address#text becomes a one-destination
 * Message2 request written to the gateway's output queue. allocateTerminalId is shared by message
 * receipt and contact add. It reuses an existing mapping or creates a new one, and removing the
 * contact drops that mapping. Each handled chat message gets an answer through the messenger,
 * except when an exception is thrown; login, typing and offline events are only logged.
 */
package com.zalrelia.gateway.im;

import com.zalrelia.DigitUtils;
import com.zalrelia.HexFormat;
import com.zalrelia.Log;
import com.zalrelia.collection.cache.MessageQueue;
import com.zalrelia.message.Message2;

import rath.msnm.MSNMessenger;
import rath.msnm.SwitchboardSession;
import rath.msnm.entity.MsnFriend;
import rath.msnm.event.MsnAdapter;
import rath.msnm.msg.MimeMessage;

public class VirtualTerminalAdapter extends MsnAdapter
{
  private MsnGateway gateway;
  private MSNMessenger messenger;

  public VirtualTerminalAdapter(MsnGateway gw, MSNMessenger msger)
  {
    gateway = gw;
    messenger = msger;
  }
  public void finalize()
  {
    gateway = null;
    messenger = null;
  }

  /**
   * Returns the id already mapped to loginName when there is one. Otherwise it loops until a
   * generated id has no mapped user, records the pair and returns it. The loop has no attempt
   * limit. It ends only on a free id or when the sleep throws, and in that case it returns null.
   */
  public String allocateTerminalId(String loginName)
  {
    String terminalId = gateway.getMappedTerminalId(loginName);
    if ((terminalId == null)
      || (terminalId.length() <= 0))
    {
      // keep generating until an id not yet mapped to a user is found
      while (true)
      {
        // A fresh candidate is generated on each pass, so a taken id is never retried as is.
        terminalId = gateway.generateTerminalId(loginName);

        try {
          // Waits 250 ms between candidates.
          Thread.sleep(250 /*ms*/);
        }
        catch (Exception e) {
          System.out.println("MSNAdapter.getTerminalID : "+e.getMessage());
          // Restores the interrupt flag that the failed sleep cleared, so callers can still see
          // it; the null result makes both callers reply with a failure text.
          Thread.currentThread().interrupt();
          terminalId = null;
          break;
        }
        // A candidate is accepted only when no user name is mapped to it, which keeps each
        // terminal id bound to at most one login.
        if (gateway.getMappedUserName(terminalId) == null) {
          gateway.setMappedId(loginName, terminalId);
          break;
        }
      }
    }
    return terminalId;
  }

  public void progressTyping(SwitchboardSession ss, MsnFriend sender, String message)
  {
    Log.write("MSNAdapter.progressTyping : "+sender.getLoginName()+" is typing !", 1152921521786716160L);
  }

  public void instantMessageReceived(SwitchboardSession ss, MsnFriend sender, MimeMessage message)
  {
    Log.write("MSNAdapter.instantMessageReceived : "+sender.getLoginName()+" send message("+message.getMessage()+") !", 1152921521786716160L);
    // A terminal is allocated on every incoming message, so a sender with no mapping gets one here
    // rather than being refused.
    String terminalId = allocateTerminalId(sender.getLoginName());
    try
    {
      if ((terminalId == null) || (terminalId.length() <= 0))
      {
        // The incoming MimeMessage object is reused as the reply: its text is replaced and it is
        // sent back to the sender.
        message.setMessage("没有找到您的虚拟终端，请重新登陆！");
        messenger.sendMessage(sender.getLoginName(), message);
        return;
      }

      String content = message.getMessage();
      if ((content == null) || (content.length() <= 0)) {
        message.setMessage("输入格式：[目标地址]#[请求内容]");
        messenger.sendMessage(sender.getLoginName(), message);
        return;
      }

      String addr = "";
      // Only a '#' after the first character splits the line; "10086#hello" gives addr "10086" and
      // content "hello". A line without '#', or one starting with '#', leaves addr empty and is
      // rejected below.
      int idx = content.indexOf('#');
      if (idx > 0)
      {
        addr = content.substring(0, idx);
        content = content.substring(idx + 1);
      }
      if ((addr == null) || (addr.length() <= 0)) {
        message.setMessage("虚拟终端("+terminalId+")目标地址不能为空！");
        messenger.sendMessage(sender.getLoginName(), message);
        return;
      }
      // The address must pass DigitUtils.isNumeric before any request is built.
      if (!com.zalrelia.DigitUtils.isNumeric(addr)) {
        message.setMessage("虚拟终端("+terminalId+")目标地址必须为数字！");
        messenger.sendMessage(sender.getLoginName(), message);
        return;
      }
      // The 70 limit counts Java chars, so the UTF-16BE payload built below is at most 140 bytes.
      if (content.length() > 70) {
        message.setMessage("虚拟终端("+terminalId+")无法接收超长内容！");
        messenger.sendMessage(sender.getLoginName(), message);
        return;
      }
      // Catches input such as "10086#", where the split leaves nothing after the '#'.
      if (content.length() <= 0) {
        message.setMessage("虚拟终端("+terminalId+")无法接收空内容！");
        messenger.sendMessage(sender.getLoginName(), message);
        return;
      }
      Message2 request = new Message2();
      request.setRequest(true);
      // The message id is the gateway's next sequence number formatted as hex.
      request.setMessageId(HexFormat.format(gateway.nextMessageId()));
      request.setSender(terminalId);
      request.setDestinationCount(1);
      request.setDestination(0, addr);
      request.getContent().setFormat((byte)8);
      // content is encoded as UTF-16BE, the UCS-2 of format 8.
      request.getContent().setData(content.getBytes("UTF-16BE"));
      MessageQueue queue = gateway.getOutputQueue();
      // When the queue is missing or not writable, the request is dropped and the sender is told
      // the line is busy, so nothing is queued for a retry.
      if ((queue != null) && (queue.isWritable()))
      {
        queue.write(request);
        message.setMessage("虚拟终端("+terminalId+")请求("+request.getId()+")已经被接纳！");
      }
      else {
        message.setMessage("虚拟终端("+terminalId+")线路忙，请重试！");
      }
      messenger.sendMessage(sender.getLoginName(), message);
    }
    catch (Exception e) {
      // The sender gets no reply when an exception reaches here; it is only logged.
      Log.write("MSNAdapter.instantMessageReceived : "+e.getMessage(), -9223372019674906624L);
      Log.write("MSNAdapter.instantMessageReceived : unexpected exit !", -9223372019674906624L);
    }
  }

  public void loginComplete(MsnFriend from)
  {
    Log.write("MSNAdapter.loginComplete : "+from.getLoginName()+" successfully login !", 1152921521786716160L);
  }

  public void loginError(String err_code)
  {
    Log.write("MSNAdapter.loginError : failed to login("+err_code+") !", 1152921521786716160L);
  }

  public void userOffline(String fromName)
  {
    Log.write("MSNAdapter.userOffline : user("+fromName+") is offline !", 1152921521786716160L);
  }

  public void whoAddedMe(MsnFriend from)
  {
    Log.write("MSNAdapter.whoAddedMe : user("+from.getLoginName()+") add me !", 1152921521786716160L);
    // The terminal is allocated before the contact is added back, so the greeting below can name
    // the id or report the failure.
    String terminalId = allocateTerminalId(from.getLoginName());
    try
    {
      messenger.addFriend(from.getLoginName());

      MimeMessage message;
      if ((terminalId != null) && (terminalId.length() > 0))
        message = new MimeMessage("您的虚拟终端("+terminalId+")已经启动！");
      else {
        message = new MimeMessage("无法为您分配虚拟终端，请重新登陆！");
      }
      message.setKind(2);
      // Opens a switchboard session with the new contact and waits for it; a null session means
      // the greeting is not delivered and only a log line records that.
      SwitchboardSession session = messenger.doCallWait(from.getLoginName());
      if (session != null)
        session.sendInstantMessage(message);
      else
        Log.write("MSNAdapter.whoAddedMe : fail to call board !", -9223372019674906624L);
    }
    catch (Exception e) {
      Log.write("MSNAdapter.whoAddedMe : "+e.getMessage(), -9223372019674906624L);
      Log.write("MSNAdapter.whoAddedMe : unexpected exit !", -9223372019674906624L);
    }
  }

  public void whoRemovedMe(MsnFriend from)
  {
    Log.write("MSNAdapter.whoRemovedMe : user("+from.getLoginName()+") removed me !", 1152921521786716160L);

    // Only an existing, non-empty mapping is removed; unknown contacts are just logged.
    String terminalId = gateway.getMappedTerminalId(from.getLoginName());
    if ((terminalId != null) && (terminalId.length() > 0)) {
      gateway.removeMappedId(from.getLoginName(), terminalId);
      Log.write("MSNAdapter.whoRemovedMe : virtual terminal("+terminalId+") is removed !", 1152921521786716160L);
    }
  }
}
