/*
 * Models an MM7 delivery request: the message data from MM7MessageData plus the sender, the relay
 * server ID and a reply-charging ID. Addresses are held as PeerAddress objects, but only their
 * address text goes into the Sender and ReplyChargingID elements. setTagNode therefore builds new
 * PeerAddress objects from that text. Stream serialization writes and reads the three fields in
 * one fixed order after the superclass state.
 */
package com.zalrelia.tag.mm7;

import com.zalrelia.Environment;
import com.zalrelia.StreamReader;
import com.zalrelia.StreamWriter;
import com.zalrelia.protocol.address.PeerAddress;
import com.zalrelia.tag.TagNode;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.PrintWriter;

public class MM7DeliveryReq extends MM7MessageData
	{
	private String										serverID;
	private PeerAddress								reply;
	private PeerAddress								sender;

	public MM7DeliveryReq()
		{
		super(MM7Command.DELIVERY_REQUEST);
		}

	public MM7DeliveryReq(TagNode node)
		{
		super(node);
		}

  public void finalize()
    {
    super.finalize();
		reply = null;
		sender = null;
		serverID = null;
    }

		
	public String getServerID()
		{
	  return serverID;
		}

  public void setServerID(String id)
    {
    this.serverID = id;
    }

	public PeerAddress getReply()
		{
	  return reply;
		}

  public void setReply(PeerAddress reply)
    {
    this.reply = reply;
    }

	public PeerAddress getSender()
		{
	  return sender;
		}

  public void setSender(PeerAddress sender)
    {
    this.sender = sender;
    }

	public TagNode getTagNode()
		{
		// Child elements are added after the superclass's own, in the order Sender,
		// MMSRelayServerID, ReplyChargingID. A null or empty server ID is left out.
		TagNode node = super.getTagNode();
    if (sender!=null)
      node.addNode("Sender", sender.getAddress());
		if (serverID!=null && serverID.length()>0)
			node.addNode("MMSRelayServerID", serverID);
    if (reply!=null)
      {
	  	node.addNode("ReplyChargingID", reply.getAddress());
      }
    return node;
    }

  public boolean setTagNode(TagNode node)
    {
    if (!super.setTagNode(node))
      return false;
    String text = node.getString("\\ReplyChargingID", null);
    // Empty or missing text leaves reply, and below it sender, at their earlier values instead of
    // clearing them. serverID, by contrast, is always overwritten, becoming null when absent.
    if (text!=null && text.length()>0)
    	{
      reply = new PeerAddress();
      reply.setAddress(text);
      }
    text = node.getString("\\Sender", null);
    if (text!=null && text.length()>0)
      {
			sender = new PeerAddress();
			sender.setAddress(text);
      }
		serverID = node.getString("\\MMSRelayServerID", null);
		return true;
    }

  public void writeExternal(ObjectOutput output)
    throws IOException
    {
    super.writeExternal(output);
    // The order reply, sender, serverID must match readExternal exactly, or values land in the
    // wrong fields.
    StreamWriter.writeExternal(output, reply);
    StreamWriter.writeExternal(output, sender);
    StreamWriter.writeExternal(output, serverID);
		}

  public void readExternal(ObjectInput input)
    throws IOException
    {
    super.readExternal(input);
    reply = (PeerAddress)StreamReader.readExternal(input);
    sender = (PeerAddress)StreamReader.readExternal(input);
    serverID = (String)StreamReader.readExternal(input);
		}

  public void dump(PrintWriter writer)
    {
    super.dump(writer);
    StringBuffer buffer = new StringBuffer();
		if (serverID!=null && serverID.length()>0)
	    buffer.append("	MMSRelayServerID = \"").append(serverID).append("\"").append(Environment.LINE_SEPARATOR);
    writer.print(buffer.toString());
		// Each address prints through its own dump under a label.
		if (sender!=null)
		  sender.dump("Sender", writer);
    if (reply!=null)
	  	reply.dump("ReplyCharingID", writer);
		}
	}
