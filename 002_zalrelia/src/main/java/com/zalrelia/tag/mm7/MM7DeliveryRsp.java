/*
 * Models an MM7 delivery response: the MM7Response fields plus an optional service code, with
 * matching TagNode, stream and dump handling.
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

public class MM7DeliveryRsp extends MM7Response
	{
	private String serviceCode;

	public MM7DeliveryRsp()
		{
		super(MM7Command.DELIVERY_RESPONSE);
		}

	public MM7DeliveryRsp(TagNode node)
		{
		super(node);
		}

  public void finalize()
    {
    super.finalize();
		serviceCode = null;
		}
		
  public String getServiceCode()
    {
    return serviceCode;
		}

  public void setServiceCode(String serviceCode)
    {
    this.serviceCode = serviceCode;
    }

	public TagNode getTagNode()
		{
		TagNode node = super.getTagNode();
		// A null or empty code adds no ServiceCode element, so reading that node back through
		// setTagNode gives null rather than an empty string.
		if (serviceCode!=null && serviceCode.length()>0)
			{
			node.addNode("ServiceCode", serviceCode);
	    }
    return node;
    }

  public boolean setTagNode(TagNode node)
    {
    if (!super.setTagNode(node))
      return false;
		// Overwrites any earlier value, setting it to null when the element is absent.
		serviceCode = node.getString("\\ServiceCode", null);
    return true;
    }

  public void writeExternal(ObjectOutput output)
    throws IOException
    {
    super.writeExternal(output);
    // Written last, after the superclass state, and read back at the same position by
    // readExternal.
    StreamWriter.writeExternal(output, serviceCode);
		}

  public void readExternal(ObjectInput input)
    throws IOException
    {
    super.readExternal(input);
    serviceCode = (String)StreamReader.readExternal(input);
		}

  public void dump(PrintWriter writer)
    {
    super.dump(writer);
    StringBuffer buffer = new StringBuffer();
    // Only a non-empty code is printed; otherwise an empty string is written.
    if (serviceCode!=null && serviceCode.length()>0)
	    buffer.append("	ServiceCode = \"").append(serviceCode).append("\"").append(Environment.LINE_SEPARATOR);
    writer.print(buffer.toString());
		}
	}
