/*
 * Models an MM7 Content element that carries a reference and an adaptation flag on top of
 * SOAPObject. It converts the element to and from a TagNode and to and from Java object streams.
 * getTagNode and setTagNode are inverses for both fields. writeExternal and readExternal must stay
 * in step field by field, and dump prints both values.
 */
package com.zalrelia.tag.mm7;

import com.zalrelia.Environment;
import com.zalrelia.StreamReader;
import com.zalrelia.StreamWriter;
import com.zalrelia.tag.SOAPObject;
import com.zalrelia.tag.TagNode;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.PrintWriter;

public class Content extends SOAPObject
  {
	private String	reference;
	private boolean allowAdaptations;

	public Content()
		{
		super("Content");
		// A new element allows adaptations, which matches the default setTagNode uses when the
		// attribute is absent.
		allowAdaptations = true;
		}

	public Content(TagNode node)
		{
		super(node);
		}

  public void finalize()
    {
    super.finalize();
		reference = null;
		}
		
  public String getReference()
    {
    return reference;
		}

  public void setReference(String reference)
    {
    this.reference = reference;
    }

  public boolean allowAdaptations()
    {
    return allowAdaptations;
    }

  public void setAllowAdaptations(boolean allowAdaptations)
    {
    this.allowAdaptations = allowAdaptations;
    }

	/**
	 * Attributes are added only when set: href only for a non-empty reference, and
	 * allowAdaptations only when it is false, as a missing one reads as true.
	 */
	public TagNode getTagNode()
		{
		TagNode node = super.getTagNode();
		if (reference!=null && reference.length()>0)
			{
			node.addAttribute("href", reference);
			}
		if (!allowAdaptations)
			{
			node.addAttribute("allowAdaptations", Boolean.toString(allowAdaptations));
			}
    return node;
    }

  public boolean setTagNode(TagNode node)
    {
    if (!super.setTagNode(node))
      return false;
		// A missing href leaves reference null. A missing allowAdaptations reads as true, so a
		// node that getTagNode wrote with the flag omitted comes back true.
		reference = node.getString("\\.href", null);
    allowAdaptations = node.getBoolean("\\.allowAdaptations", true);
    return true;
    }

  public void writeExternal(ObjectOutput output)
    throws IOException
    {
    super.writeExternal(output);
    StreamWriter.writeExternal(output, reference);
    // Written after reference, and readExternal reads the two in this same order, so the orders
    // must change together.
    output.writeBoolean(allowAdaptations);
		}

  public void readExternal(ObjectInput input)
    throws IOException
    {
    super.readExternal(input);
    reference = (String)StreamReader.readExternal(input);
    allowAdaptations = input.readBoolean();
		}

  public void dump(PrintWriter writer)
    {
    super.dump(writer);
    StringBuffer buffer = new StringBuffer();
    // A null reference prints as "null" inside the quotes.
    buffer.append("	reference = \"").append(reference).append("\"").append(Environment.LINE_SEPARATOR);
    buffer.append("	allowAdaptations = ").append(allowAdaptations).append(Environment.LINE_SEPARATOR);
    writer.print(buffer.toString());
		}
	}
