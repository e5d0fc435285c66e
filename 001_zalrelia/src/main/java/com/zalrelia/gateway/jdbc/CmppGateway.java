package com.zalrelia.gateway.jdbc;

import com.zalrelia.ByteUtils;
import com.zalrelia.Clock;
import com.zalrelia.HexFormat;
import com.zalrelia.Log;
import com.zalrelia.message.Message2;
import com.zalrelia.message.MessageProperties;
import com.zalrelia.packet.cmpp.CmppDeliver;
import com.zalrelia.packet.cmpp.CmppSubmit;
import com.zalrelia.session.Session2;
import com.zalrelia.session.SessionRegistry;
import com.zalrelia.session.jdbc.DeliverSession;
import com.zalrelia.session.jdbc.ReportSession;
import com.zalrelia.session.jdbc.SubmitSession;

import java.io.File;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.StringTokenizer;

/**
 * loads CMPP submit rows into messages and stores deliver messages and reports through JDBC.
 */
public class CmppGateway extends ExtendedJdbcGateway
{
  public CmppGateway(String idx)
  {
    super(201392384, idx);
  }

  protected CmppGateway(int fixTypeId, String idx)
  {
    super(fixTypeId, idx);
  }
  /**
   * types unknown to SessionRegistry and unlisted session types go to the parent; each session
   * made here gets a data file in the work directory named after its id in hex.
   */
  public Session2 createSession(int sessionId, int typeId)
  {
    if (!SessionRegistry.isSessionType(typeId))
      return super.createSession(sessionId, typeId);

    Session2 cs;
    switch (typeId)
    {
    case 66305:
      cs = new SubmitSession(sessionId, typeId, this);
      break;
    case 66306:
      cs = new DeliverSession(sessionId, typeId, this);
      break;
    case 66307:
      cs = new ReportSession(sessionId, typeId,this);
      break;
    default:
      return super.createSession(sessionId, typeId);
    }
    String tmp_name = HexFormat.format(sessionId);
    cs.setDataFile(new File(getWorkDirectory(), tmp_name));
    return cs;
  }
  protected Message2 loadMessage(ResultSet rs, long time)
  {
    try
    {
      CmppSubmit submit = new CmppSubmit(0);
      String s = rs.getString("msg_id");
      if ((s != null) && (s.length() > 0))
        submit.msgId = HexFormat.parse(s);
      // int columns are cast to byte, so values above 127 wrap to negative.
      submit.pkTotal = (byte)rs.getInt("pk_total");
      submit.pkNumber = (byte)rs.getInt("pk_number");
      int registered_delivery = rs.getInt("registered_delivery");
      // registered_delivery carries two fields: the low four bits go to the submit and the high
      // four into "special_byte" below, so 0x21 gives 1 and 2.
      submit.registeredDelivery = (byte)(registered_delivery & 0x0F);
      submit.msgLevel = (byte)rs.getInt("msg_level");
      submit.serviceId = rs.getString("service_id");
      submit.feeUserType = (byte)rs.getInt("fee_user_type");
      submit.feeTerminalId = rs.getString("fee_terminal_id");
      submit.feeType = rs.getString("fee_type");
      submit.feeCode = rs.getString("fee_code");
      submit.msgSrc = rs.getString("msg_src");
      submit.validTime = rs.getString("valid_time");
      submit.atTime = rs.getString("at_time");
      submit.srcTerminalId = rs.getString("src_terminal_id");
      if ((submit.srcTerminalId != null) && (submit.srcTerminalId.length() > 0))
        submit.srcTerminalId = submit.srcTerminalId.trim();
      submit.destUsrTl = (byte)rs.getInt("dest_usr_tl");
      // when dest_terminal_id is set, the count of ';'-separated ids replaces dest_usr_tl;
      // StringTokenizer skips empty items, so "a;;b" gives 2.
      String destPeers = rs.getString("dest_terminal_id");
      if ((destPeers != null) && (destPeers.length() > 0))
      {
        StringTokenizer tokenizer = new StringTokenizer(destPeers, ";");
        submit.destUsrTl = (byte)tokenizer.countTokens();
        submit.destTerminalIds = new String[submit.destUsrTl];
        for (int i = 0; (i < submit.destUsrTl) && (tokenizer.hasMoreElements()); i++)
        {
          String item = (String)tokenizer.nextElement();
          if ((item != null) && (item.length() > 0))
            item = item.trim();
          submit.destTerminalIds[i] = item;
        }
      }

      submit.tpPid = (byte)rs.getInt("tp_pid");
      submit.tpUdhi = (byte)rs.getInt("tp_udhi");
      submit.msgFmt = (byte)rs.getInt("msg_fmt");
      // the length used is the actual content length; the msg_length column is only kept as
      // "given_value" when positive.
      int msgLength = rs.getInt("msg_length");
      submit.msgContent = rs.getBytes("msg_content");
      submit.msgLength = (submit.msgContent == null ? 0 : submit.msgContent.length);

      Message2 request = new Message2();
      // an empty ih_gateway leaves the gateway unset; otherwise ignoreSourceGateway() decides
      // whether it is cleared.
      String s2 = rs.getString("ih_gateway");
      if ((s2 != null) && (s2.length() > 0))
        request.setGateway(ignoreSourceGateway() ? null : s2);
      // the message id comes from the load time, not from the msg_id column, which only goes into
      // the submit.
      request.setMessageId(HexFormat.format(time));
      request.getContent().readFrom(submit);
      MessageProperties mp = request.getProperties();
      if (mp == null)
      {
        mp = new MessageProperties();
        request.setProperties(mp);
      }
      // upper four bits of registered_delivery are kept aside
      mp.putByte("special_byte", (byte)((registered_delivery >> 4)&0x0F));
      if (msgLength > 0)
        mp.putString("given_value", Integer.toString(msgLength));
      request.setLoadTime(new Clock().now());
      Log.write("SimpleMessage("+request.getMessageId()+")@"+getGatewayName()+" : "+(request.isReport() ? "report" : "message")+" was selected !", 18014398509481984L);
      return request;
    }
    catch (Exception e) {
      Log.write("CMPPGateway("+getGatewayName()+").loadMessage : "+e.getMessage(), -9223372019674906624L);
      Log.write("CMPPGateway("+getGatewayName()+").loadMessage : "+"unexpected exit !", -9223372019674906624L);
    }

    return null;
  }
  protected boolean saveMessage(Message2 response, PreparedStatement ps)
  {
    try
    {
      CmppDeliver deliver = new CmppDeliver(0);
      response.getContent().writeTo(deliver);
      // format 8 content is converted from UCS-2 to GBK and marked 15; empty content only has its
      // format changed.
      if (deliver.msgFmt == 8)
      {
        deliver.msgFmt = 15;
        if ((deliver.msgContent != null) && (deliver.msgContent.length > 0))
        {
          deliver.msgContent = ByteUtils.ucs2ToGbk(deliver.msgContent);
          deliver.msgLength = deliver.msgContent.length;
        }
      }
      // parameter indexes must match the placeholder order of the statement passed in.
      ps.setString(1, HexFormat.format(deliver.msgId));
      ps.setString(2, deliver.destId);
      ps.setString(3, deliver.serviceId);
      ps.setInt(4, deliver.tpPid);
      ps.setInt(5, deliver.tpUdhi);
      ps.setInt(6, deliver.msgFmt);
      ps.setString(7, deliver.srcTerminalId);
      ps.setInt(8, deliver.registeredDelivery);
      ps.setInt(9, deliver.msgLength);
      ps.setBytes(10, deliver.msgContent);
      ps.setString(11, HexFormat.format(deliver.reportMsgId));
      ps.setString(12, deliver.stat);
      ps.setString(13, deliver.submitTime);
      ps.setString(14, deliver.doneTime);
      ps.setString(15, deliver.reportDestTerminalId);
      ps.setInt(16, deliver.smscSequence);
      // reports store their report gateway and messages their gateway, both null when
      // ignoreTargetGateway() is true.
      if (response.isReport())
        ps.setString(17, ignoreTargetGateway() ? null : response.getReportGateway());
      else
        ps.setString(17, ignoreTargetGateway() ? null : response.getGateway());
      ps.execute();
      Log.write("SimpleMessage("+response.getMessageId()+")@"+getGatewayName()+" : "+(response.isReport() ? "report" : "message")+" was inserted !", 18014398509481984L);
      return true;
    }
    catch (Exception e)
    {
      Log.write("CMPPGateway("+getGatewayName()+").saveMessage : "+e.getMessage(), -9223372028264841216L);
      Log.write("CMPPGateway("+getGatewayName()+").saveMessage : "+"unexpected exit !", -9223372028264841216L);
    }
    return false;
  }
}
