/*
 * Models a SOAP Fault as an MM7Object with a fault code, a fault string and an optional error
 * response as its detail. getTagNode nests the detail's own node inside a detail element.
 * setTagNode reverses this, rebuilding the detail only as an RSErrorRsp or a VASPErrorRsp. Fields
 * pass through streams in the order code, string, detail.
 */
package com.zalrelia.tag.mm7;

import com.zalrelia.Environment;
import com.zalrelia.StreamReader;
import com.zalrelia.StreamWriter;
import com.zalrelia.tag.TagNode;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.PrintWriter;

public class MM7Fault extends MM7Object
  {
  private String	faultCode;
  private String	faultString;
  private MM7Response detail;

  public MM7Fault()
    {
    super("Fault");
    }

  public void finalize()
    {
    super.finalize();
    detail = null;
    faultCode = null;
    faultString = null;
    }

  public MM7Response getDetail()
    {
    return detail;
    }

  public void setDetail(MM7Response detail)
    {
    this.detail = detail;
    }

  public TagNode getTagNode()
    {
    TagNode node = super.getTagNode();
    // A null or empty code or string is left out as an element.
    if (faultCode!=null && faultCode.length()>0)
      node.addNode("faultcode", faultCode);
    if (faultString!=null && faultString.length()>0)
      node.addNode("faultstring", faultString);
    if (detail!=null)
      {
      // The detail response's own element tree is wrapped in a detail element rather than added
      // directly under the fault.
      TagNode child = new TagNode("detail");
      child.addNode(detail.getTagNode());
      node.addNode(child);
      }
    return node;
    }

  public boolean setTagNode(TagNode node)
    {
    if (!super.setTagNode(node))
      return false;
    // Both values are overwritten, becoming null when their elements are absent.
    faultCode = node.getString("\\faultcode", null);
    faultString = node.getString("\\faultstring", null);
    node = node.getNode("detail");
    if (node!=null)
      {
      TagNode child = null;
      // Only the two error responses are recognised inside detail. They are checked in this order,
      // so RSErrorRsp wins if both appear.
      if ((child = node.getNode(MM7Command.RS_ERROR_RESPONSE))!=null)
          detail = new MM7RSErrorRsp();
      else if ((child = node.getNode(MM7Command.VASP_ERROR_RESPONSE))!=null)
          detail = new MM7VASPErrorRsp();
      if (detail!=null)
        detail.setTagNode(child);
      }
    return true;
    }

  public void writeExternal(ObjectOutput output)
    throws IOException
    {
    super.writeExternal(output);
    StreamWriter.writeExternal(output, faultCode);
    StreamWriter.writeExternal(output, faultString);
    StreamWriter.writeExternal(output, detail);
    }

  public void readExternal(ObjectInput input)
    throws IOException
    {
    super.readExternal(input);
    faultCode = (String)StreamReader.readExternal(input);
    faultString = (String)StreamReader.readExternal(input);
    detail = (MM7Response)StreamReader.readExternal(input);
    }

  public void dump(PrintWriter writer)
    {
    super.dump(writer);
    StringBuffer buffer = new StringBuffer();
    // Null values print as "null" inside the quotes, and the detail, when set, dumps itself after
    // them.
    buffer.append("	faultCode = \"").append(faultCode).append("\"").append(Environment.LINE_SEPARATOR);
    buffer.append("	faultString = \"").append(faultString).append("\"").append(Environment.LINE_SEPARATOR);
    writer.print(buffer.toString());
    if (detail!=null)
      detail.dump(writer);
    }
  }
