/*
 * Wraps an MM7 message in a SOAP envelope and adds the transaction ID carried in the SOAP header.
 * getXML builds the XML text by hand around the body node and encodes it in the envelope charset.
 * setXML parses such bytes, recovers the charset, the transaction ID and the body, and picks the
 * body class from the body element's name. The version is stored on the body, so getVersion and
 * setVersion only take effect once a body is set.
 */
package com.zalrelia.tag.mm7;

import com.zalrelia.StreamReader;
import com.zalrelia.StreamWriter;
import com.zalrelia.log.LogRequests;
import com.zalrelia.log.SimpleLog;
import com.zalrelia.tag.SOAPEnvelope;
import com.zalrelia.tag.SOAPObject;
import com.zalrelia.tag.TagNode;
import com.zalrelia.tag.XMLDocument;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class MM7Envelope extends SOAPEnvelope
  {
  private static final String CLASS_NAME = "MM7Envelope";
  /**
   * This namespace goes on the TransactionID header element and, as the default xmlns, on the body
   * element.
   */
  private static final String XMLNS = "http://www.3gpp.org/ftp/Specs/archive/23_series/23.140"+"/schema/REL-6-MM7-1-0";

  private String transactionID;

  public MM7Envelope()
    {
    }

  public MM7Envelope(String transactionID)
    {
    this.transactionID = transactionID;
    }

  public MM7Envelope(String transactionID, SOAPObject body)
    {
    super(body);
    this.transactionID = transactionID;
    }

  public void finalize()
    {
    super.finalize();
    transactionID = null;
    }

  public String getTransactionID()
    {
    return transactionID;
    }

  public void setTransactionID(String id)
    {
    transactionID = id;
    }

  public String getVersion()
    {
    // The body must be an MM7Object or null. Any other SOAPObject body throws ClassCastException
    // here and in setVersion.
    MM7Object object = (MM7Object)getBody();
    return object!=null ? object.getVersion() : null;
    }

  public void setVersion(String version)
    {
    MM7Object object = (MM7Object)getBody();
    if (object!=null)
      object.setVersion(version);
    }

  public byte[] getXML()
    {
    StringBuffer buffer = new StringBuffer();
    // The declared encoding is the same charset later passed to getBytes, so the text and its
    // bytes agree.
    buffer.append("<?xml version=\"1.0\" encoding=\"").append(getCharset()).append("\"?>");
    buffer.append("<env:Envelope xmlns:env=\"http://schemas.xmlsoap.org/soap/envelope/\">");
    {//Header
    buffer.append("<env:Header>");
    buffer.append("<mm7:TransactionID xmlns:mm7=\"").append(XMLNS).append("\" env:mustUnderstand=\"1\"");
    // With no transaction ID, the header element is written self-closed but still carries
    // mustUnderstand.
    if (transactionID!=null && transactionID.length()>0)
      {
      buffer.append(">");
      buffer.append(transactionID);
      buffer.append("</mm7:TransactionID>");
      }
    else buffer.append("/>");
    buffer.append("</env:Header>");
    }
    {//Body
    buffer.append("<env:Body>");
    TagNode node = getBodyNode();
    if (node!=null)
      {
      // Makes the MM7 namespace the body element's default namespace before it is serialized.
      node.addAttribute("xmlns", XMLNS);
      buffer.append(node.getFullDescription());
      }
    buffer.append("</env:Body>");
    }
    buffer.append("</env:Envelope>");
    String xml = buffer.toString();
    byte[] bytes = null;
    // If the charset name is not supported, getBytes throws. The failure is logged only when
    // requested, and null is returned in place of bytes.
    try
      {
      bytes = xml.getBytes(getCharset());
      }
    catch (Exception e)
      {
      if (LogRequests.isRequested(-9219431387180826624L))
        SimpleLog.log(CLASS_NAME, "getXML").exception(e, false).end();
      }
    return bytes;
    }

  public boolean setXML(byte[] bytes)
    {
    boolean success = false;
    XMLDocument document = new XMLDocument();
    if (document.loadXML(bytes))
      {
      TagNode node = document.getTagNode();
      if (node!=null)
        {
        {//encoding
        String encoding = document.getEncoding();
        // An empty or missing declared encoding leaves the current charset unchanged.
        if (encoding!=null && encoding.length()>0)
          setCharset(encoding);
        }
        {//Header
        TagNode header = node.getNode("Header");
        // When a Header is present the ID is replaced, becoming null if there is no TransactionID.
        // Without a Header the old ID stays.
        if (header!=null)
          transactionID = header.getString("\\TransactionID", null);
        }
        {//Body
        node = node.getNode("Body");
        if (node!=null)
          {
          TagNode body = null;
          // The first element name matched in this order decides the body type; for example, a
          // DeliverReq child installs a new MM7DeliveryReq. setBody runs before setBodyNode, so
          // the element fills an object of the matching type.
          if ((body = node.getNode(MM7Command.SUBMIT_REQUEST))!=null)
            setBody(new MM7SubmitReq());
          else if ((body = node.getNode(MM7Command.SUBMIT_RESPONSE))!=null)
            setBody(new MM7SubmitRsp());
          else if ((body = node.getNode(MM7Command.DELIVERY_REQUEST))!=null)
            setBody(new MM7DeliveryReq());
          else if ((body = node.getNode(MM7Command.DELIVERY_RESPONSE))!=null)
            setBody(new MM7DeliveryRsp());
          else if ((body = node.getNode(MM7Command.DELIVERY_REPORT_REQUEST))!=null)
            setBody(new MM7DeliveryReportReq());
          else if ((body = node.getNode(MM7Command.DELIVERY_REPORT_RESPONSE))!=null)
            setBody(new MM7DeliveryReportRsp());
          else if ((body = node.getNode(MM7Command.READ_REPLY_REQUEST))!=null)
            setBody(new MM7ReadReplyReq());
          else if ((body = node.getNode(MM7Command.READ_REPLY_RESPONSE))!=null)
            setBody(new MM7ReadReplyRsp());
          else if ((body = node.getNode(MM7Command.CANCEL_REQUEST))!=null)
            setBody(new MM7CancelReq());
          else if ((body = node.getNode(MM7Command.CANCEL_RESPONSE))!=null)
            setBody(new MM7CancelRsp());
          else if ((body = node.getNode(MM7Command.REPLACE_REQUEST))!=null)
            setBody(new MM7ReplaceReq());
          else if ((body = node.getNode(MM7Command.REPLACE_RESPONSE))!=null)
            setBody(new MM7ReplaceRsp());
          else if ((body = node.getNode(MM7Command.RS_ERROR_RESPONSE))!=null)
            setBody(new MM7RSErrorRsp());
          else if ((body = node.getNode(MM7Command.VASP_ERROR_RESPONSE))!=null)
            setBody(new MM7VASPErrorRsp());
          else if ((body = node.getNode("Fault"))!=null)
            setBody(new MM7Fault());
          // When no known element is found, body stays null, setBody is never called and success
          // stays false.
          if (body!=null)
            success = setBodyNode(body);
          }
        }
        }
      else if (LogRequests.isRequested(-9219431387180826624L))
        SimpleLog.log(CLASS_NAME, "setXML").message("fail to load node !").end();
      }
    else if (LogRequests.isRequested(-9219431387180826624L))
      SimpleLog.log(CLASS_NAME, "setXML").message("fail to load xml !").end();
    // True only when the XML and its root load, a known body element exists, and setBodyNode
    // reports success.
    return success;
    }

  public void writeExternal(ObjectOutput output)
    throws IOException
    {
    super.writeExternal(output);
    // Written after the superclass state and read back in that order by readExternal.
    StreamWriter.writeExternal(output, transactionID);
    }

  public void readExternal(ObjectInput input)
    throws IOException
    {
    super.readExternal(input);
    transactionID = (String)StreamReader.readExternal(input);
    }
  }
