/*
 * Maps provisioning rows (subscribe, unsubscribe, order-relation sync and delivered messages) to
 * Message2 requests, and writes responses back as 22-parameter inserts. Each row's SPServiceID
 * must resolve through findService. The row's message type then picks a fixed marker that is
 * appended to the service code to form the destination. saveMessage works in the opposite
 * direction by matching a marker at the start of the destination. Invalid rows or responses are
 * logged and rejected with null or false rather than thrown.
 */
package com.zalrelia.gateway.jdbc;

import com.zalrelia.HexFormat;
import com.zalrelia.Log;
import com.zalrelia.message.Message2;
import com.zalrelia.session.jdbc.JdbcServiceSession;
import com.zalrelia.session.jdbc.ServiceInfo;

import java.sql.PreparedStatement;

public class ProvisionGateway extends JdbcGateway
{
  public ProvisionGateway(String idx)
  {
    super(201392897, idx);
  }
  public ServiceInfo findService(String spServiceId) {
    // Looks up the service session by its fixed id; when it is absent, every service lookup yields
    // null and loadMessage rejects the row.
    JdbcServiceSession s = (JdbcServiceSession)getSession(65795);
    return s!=null ? s.getService(spServiceId) : null;
  }
  protected Message2 loadMessage(java.sql.ResultSet rs, long time)
  {
    try
    {
      String spServiceId = rs.getString("SPServiceID");
      if ((spServiceId == null) || (spServiceId.length() <= 0))
      {
        Log.write("CMPPProvisionGateway("+getName()+").loadMessage : "+"null service id !", -9223372019674906624L);
        return null;
      }
      ServiceInfo si = findService(spServiceId);
      if (si == null)
      {
        Log.write("CMPPProvisionGateway("+getName()+").loadMessage : "+"invalid service id("+spServiceId+") !", -9223372019674906624L);
        return null;
      }

      Message2 request = new Message2();

      String tId = rs.getString("TransactionID");
      // The row's TransactionID becomes the message id; without one, the hex load time is used
      // instead.
      if ((tId != null) && (tId.length() > 0))
        request.setMessageId(tId);
      else
        request.setMessageId(HexFormat.format(time));

      request.setServiceId(spServiceId);
      request.setReport(rs.getInt("exdata_report")!=0);
      request.setStatus(rs.getString("exdata_status"));
      
      String msgType = rs.getString("MsgType");
      if ((msgType == null) || (msgType.length() <= 0))
      {
        Log.write("CMPPProvisionGateway("+getName()+").loadMessage : "+"null message type !", -9223372019674906624L);
        return null;
      }
     
      String terminalId = rs.getString("SendDeviceID");
      // The sender is SendDeviceID and FeeUserAddress joined with no separator, or FeeUserAddress
      // alone when there is no device id.
      if ((terminalId != null) && (terminalId.length() > 0))
        request.setSender(terminalId+rs.getString("FeeUserAddress"));
      else
        request.setSender(rs.getString("FeeUserAddress"));
      request.setDestinationCount(1);
      // The destination is the service code plus a type marker. For service code "1234", a
      // subscribe row gives "12349999" and a sync row with ActionID 2 gives "123499972".
      if (msgType.equals("SubscribeServiceReq"))
        request.setDestination(0, si.getServiceCode()+"9999");
      else
      if (msgType.equals("UnSubscribeServiceReq"))
        request.setDestination(0, si.getServiceCode()+"9998");
      else
      if (msgType.equals("SyncOrderRelationReq"))
      {
        String aid = Integer.toString(rs.getInt("ActionID"));
        request.setDestination(0, si.getServiceCode()+"9997"+aid);
      }
      else
      if (msgType.equals("DeliverMessage"))
      {
        request.setDestination(0, si.getServiceCode()+"9996");
        // Only DeliverMessage rows carry a LinkID into the request.
        request.setLinkId(rs.getString("LinkID"));
      }
      else
      {
        Log.write("CMPPProvisionGateway("+getName()+").loadMessage : "+"invalid message type("+msgType+") !", -9223372019674906624L);
        return null;
      }

      // The content text comes from the service's feature string, then the row's FeatureStr
      // column, then the message type name itself, so it is never empty.
      String s = si.getFeatureStr();
      if ((s == null) || (s.length() <= 0))
        s = rs.getString("FeatureStr");
      if ((s == null) || (s.length() <= 0))
        s = msgType;
      request.getContent().setFormat((byte)0);
      // The text is encoded with the platform default charset as format 0 content.
      request.getContent().setData(s.getBytes());
      Log.write("SimpleMessage("+request.getId()+")@"+getName()+" : "+"provision was selected !", 18014398509481984L);
      return request;
    }
    catch (Exception e) {
      Log.write("CMPPProvisionGateway("+getName()+").loadMessage : "+e.getMessage(), -9223372019674906624L);
      Log.write("CMPPProvisionGateway("+getName()+").loadMessage : "+"unexpected exit !", -9223372019674906624L);
      return null;
    }
  }
  protected boolean saveMessage(Message2 response, PreparedStatement ps)
  {
    try
    {
      if (response.getDestinationCount() <= 0) {
        Log.write("CMPPProvisionGateway("+getName()+").saveMessage : "+"no destination peers !", -9223372028264841216L);
        return false;
      }

      String subAddr = response.getDestination(0);
      if ((subAddr == null) || (subAddr.length() <= 0)) {
        Log.write("CMPPProvisionGateway("+getName()+").saveMessage : "+"null destination address !", -9223372028264841216L);
        return false;
      }
      // Only destinations starting with the subscribe, unsubscribe or sync markers are written;
      // any other prefix, including the deliver marker, is rejected.
      if (subAddr.startsWith("9999"))
        ps.setString(1, "SubscribeServiceReq");
      else if (subAddr.startsWith("9998"))
        ps.setString(1, "UnSubscribeServiceReq");
      else if (subAddr.startsWith("9997"))
        ps.setString(1, "SyncOrderRelationReq");
      else {
        Log.write("CMPPProvisionGateway("+getName()+").saveMessage : "+"invalid destination address("+subAddr+") !", -9223372028264841216L);
        return false;
      }
      String pn = response.getSender();
      if ((pn == null) || (pn.length() <= 0)) {
        Log.write("CMPPProvisionGateway("+getName()+").saveMessage : "+"source address is null !", -9223372028264841216L);
        return false;
      }
      pn = pn.trim();
      String spCpno = "0001";
      // a 15-digit address carries a 4-digit prefix in front of the number
      if (pn.length() == 15)
      {
        spCpno = pn.substring(0, 4);
        pn = pn.substring(4);
      }
      ps.setString(2, response.getId());
      ps.setString(3, "400");
      ps.setString(4, response.getSpId());
      ps.setString(5, "0");
      ps.setString(6, spCpno);
      ps.setString(7, "1");
      ps.setString(8, pn);
      byte[] content = response.getFeeUserPseudoCode();
      // Empty or missing pseudo-code bytes are bound as SQL NULL rather than an empty string; the
      // same rule applies to parameters 12 and 19.
      if ((content != null) && (content.length > 0))
        ps.setString(9, new String(content));
      else
        ps.setString(9, null);
      ps.setString(10, "1");
      ps.setString(11, pn);
      content = response.getDestUserPseudoCode();
      if ((content != null) && (content.length > 0))
        ps.setString(12, new String(content));
      else
        ps.setString(12, null);
      ps.setString(13, response.getLinkId());
      // Missing ActionID, ActionReasonID and AccessMode properties are written as 0.
      ps.setInt(14, response.getIntProperty("ActionID", 0));
      ps.setInt(15, response.getIntProperty("ActionReasonID", 0));
      ps.setString(16, response.getSpId());
      ps.setString(17, response.getServiceId());
      ps.setInt(18, response.getIntProperty("AccessMode", 0));
      content = response.getBytesProperty("FeatureStr", (byte[])null);
      if ((content != null) && (content.length > 0))
        ps.setString(19, new String(content));
      else
        ps.setString(19, null);
      ps.setInt(20, response.isReport() ? 1 : 0);
      ps.setString(21, response.getStatus());
      ps.setString(22, null);
      ps.execute();
      Log.write("SimpleMessage("+response.getId()+")@"+getName()+" : "+"provision was inserted !", 18014398509481984L);
      return true;
    }
    catch (Exception e)
    {
      Log.write("CMPPProvisionGateway("+getName()+").saveMessage : "+e.getMessage(), -9223372028264841216L);
      Log.write("CMPPProvisionGateway("+getName()+").saveMessage : "+"unexpected exit !", -9223372028264841216L);
    }
    return false;
  }
}
