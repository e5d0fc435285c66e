/*
 * Database-backed gateway that turns table rows into Message2 requests and writes outgoing
 * Message2 responses into insert statements. The submit and deliver packet classes carry the field
 * mapping between columns and message content. createSession adds submit, deliver and report
 * session types, each backed by a file named after its hex session id in the gateway directory,
 * and hands all other types to the parent. loadMessage and saveMessage override the parent's
 * hooks, which receive a positioned ResultSet or a prepared statement. Both log and swallow
 * exceptions, signalling failure by null or false.
 */
package com.zalrelia.gateway.jdbc;

import com.zalrelia.ByteUtils;
import com.zalrelia.Clock;
import com.zalrelia.HexFormat;
import com.zalrelia.Log;
import com.zalrelia.message.Message2;
import com.zalrelia.message.MessageProperties;
import com.zalrelia.packet.cmpp.CMPPDeliver;
import com.zalrelia.packet.cmpp.CMPPSubmit;
import com.zalrelia.session.Session;
import com.zalrelia.session.SessionRegistry;
import com.zalrelia.session.jdbc.DeliverSession;
import com.zalrelia.session.jdbc.ReportSession;
import com.zalrelia.session.jdbc.SubmitSession;

import java.io.File;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.StringTokenizer;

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
  public Session createSession(int sessionId, int typeId)
  {
    // Ids that SessionRegistry does not treat as session types skip the switch entirely and go to
    // the parent.
    if (!SessionRegistry.isSessionType(typeId))
      return super.createSession(sessionId, typeId);

    Session cs;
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
    // The backing file name is the hex form of the session id, so sessions with distinct ids never
    // share a file.
    String tmp_name = HexFormat.format(sessionId);
    cs.setFile(new File(getDirectory(), tmp_name));
    return cs;
  }
  protected Message2 loadMessage(ResultSet rs, long time)
  {
    try
    {
      CMPPSubmit submit = new CMPPSubmit(0);
      String s = rs.getString("msg_id");
      if ((s != null) && (s.length() > 0))
        submit.msg_id = HexFormat.parse(s);
      submit.pk_total = (byte)rs.getInt("pk_total");
      submit.pk_number = (byte)rs.getInt("pk_number");
      int registered_delivery = rs.getInt("registered_delivery");
      // Only the low four bits of registered_delivery reach the packet. A column value of 0x21
      // gives 1 here and 2 in special_byte below.
      submit.registered_delivery = (byte)(registered_delivery & 0x0F);
      submit.priority = (byte)rs.getInt("msg_level");
      submit.service_id = rs.getString("service_id");
      submit.fee_user_type = (byte)rs.getInt("fee_user_type");
      submit.fee_terminal_id = rs.getString("fee_terminal_id");
      submit.fee_type = rs.getString("fee_type");
      submit.fee_code = rs.getString("fee_code");
      submit.msg_src = rs.getString("msg_src");
      submit.valid_time = rs.getString("valid_time");
      submit.at_time = rs.getString("at_time");
      submit.src_terminal_id = rs.getString("src_terminal_id");
      if ((submit.src_terminal_id != null) && (submit.src_terminal_id.length() > 0))
        submit.src_terminal_id = submit.src_terminal_id.trim();
      submit.dest_usr_tl = (byte)rs.getInt("dest_usr_tl");
      String destPeers = rs.getString("dest_terminal_id");
      if ((destPeers != null) && (destPeers.length() > 0))
      {
        StringTokenizer tokenizer = new StringTokenizer(destPeers, ";");
        // A non-empty dest_terminal_id list overrides the dest_usr_tl column with the token count.
        // "A; B" yields 2 entries, each trimmed to "A" and "B".
        submit.dest_usr_tl = (byte)tokenizer.countTokens();
        submit.dest_terminal_id = new String[submit.dest_usr_tl];
        for (int i = 0; (i < submit.dest_usr_tl) && (tokenizer.hasMoreElements()); i++)
        {
          String item = (String)tokenizer.nextElement();
          if ((item != null) && (item.length() > 0))
            item = item.trim();
          submit.dest_terminal_id[i] = item;
        }
      }

      submit.tp_pid = (byte)rs.getInt("tp_pid");
      submit.tp_udhi = (byte)rs.getInt("tp_udhi");
      submit.msg_fmt = (byte)rs.getInt("msg_fmt");
      // The stored msg_length is not trusted for the packet. The length is taken from the actual
      // content bytes, and the column value is kept only as the given_value property.
      int msgLength = rs.getInt("msg_length");
      submit.msg_content = rs.getBytes("msg_content");
      submit.msg_length = (submit.msg_content == null ? 0 : submit.msg_content.length);

      Message2 request = new Message2();
      String s2 = rs.getString("ih_gateway");
      if ((s2 != null) && (s2.length() > 0))
        request.setGateway(ignoreSourceGateway() ? null : s2);
      // The message id is the load time passed in by the caller, formatted as hex.
      request.setMessageId(HexFormat.format(time));
      // Copies the packet fields into the message content; the packet is discarded after this.
      request.getContent().readFrom(submit);
      MessageProperties mp = request.getProperties();
      // Properties are created only when the content copy did not already supply them.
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
      Log.write("SimpleMessage("+request.getId()+")@"+getName()+" : "+(request.isReport() ? "report" : "message")+" was selected !", 18014398509481984L);
      return request;
    }
    catch (Exception e) {
      Log.write("CMPPGateway("+getName()+").loadMessage : "+e.getMessage(), -9223372019674906624L);
      Log.write("CMPPGateway("+getName()+").loadMessage : "+"unexpected exit !", -9223372019674906624L);
    }

    return null;
  }
  protected boolean saveMessage(Message2 response, PreparedStatement ps)
  {
    try
    {
      CMPPDeliver deliver = new CMPPDeliver(0);
      // The response content is unpacked into a deliver packet, whose fields feed the sixteen data
      // parameters below.
      response.getContent().writeTo(deliver);
      // Format 8 content is rewritten as format 15: the bytes go through ByteUtils.ucs2ToGbk, and
      // msg_length is reset to the new byte count. Empty content changes only the format.
      if (deliver.msg_fmt == 8)
      {
        deliver.msg_fmt = 15;
        if ((deliver.msg_content != null) && (deliver.msg_content.length > 0))
        {
          deliver.msg_content = ByteUtils.ucs2ToGbk(deliver.msg_content);
          deliver.msg_length = deliver.msg_content.length;
        }
      }
      ps.setString(1, HexFormat.format(deliver.msg_id));
      ps.setString(2, deliver.destination_id);
      ps.setString(3, deliver.service_id);
      ps.setInt(4, deliver.tp_pid);
      ps.setInt(5, deliver.tp_udhi);
      ps.setInt(6, deliver.msg_fmt);
      ps.setString(7, deliver.src_terminal_id);
      ps.setInt(8, deliver.registered_delivery);
      ps.setInt(9, deliver.msg_length);
      ps.setBytes(10, deliver.msg_content);
      ps.setString(11, HexFormat.format(deliver.submit_id));
      ps.setString(12, deliver.status);
      ps.setString(13, deliver.submit_time);
      ps.setString(14, deliver.done_time);
      ps.setString(15, deliver.dest_terminal_id);
      ps.setInt(16, deliver.smsc_sequence);
      // Parameter 17 takes the report gateway for reports and the message gateway otherwise, or
      // null for both when ignoreTargetGateway() is true.
      if (response.isReport())
        ps.setString(17, ignoreTargetGateway() ? null : response.getReportGateway());
      else
        ps.setString(17, ignoreTargetGateway() ? null : response.getGateway());
      // Returns true only after execute completes; any failure while binding or executing is
      // logged and yields false.
      ps.execute();
      Log.write("SimpleMessage("+response.getId()+")@"+getName()+" : "+(response.isReport() ? "report" : "message")+" was inserted !", 18014398509481984L);
      return true;
    }
    catch (Exception e)
    {
      Log.write("CMPPGateway("+getName()+").saveMessage : "+e.getMessage(), -9223372028264841216L);
      Log.write("CMPPGateway("+getName()+").saveMessage : "+"unexpected exit !", -9223372028264841216L);
    }
    return false;
  }
}
