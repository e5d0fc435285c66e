package com.zalrelia.tag;

import com.zalrelia.protocol.Blank;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class XMLDocument
{
    private Document document;

    public XMLDocument()
    {
    }

    public void finalize()
    {
        document = null;
    }

    /**
     * Converts a DOM node into a TagNode tree. Only element nodes carry attributes.
     * Whitespace-only text is skipped. The first non-blank text child becomes the tag text and
     * ends the scan, so later siblings are not converted. Other node kinds, comments included,
     * become tags named after the DOM node name, such as "#comment".
     */
    public TagNode buildTree(Node node)
    {
        TagNode simpleTag = new TagNode();
        simpleTag.setFullName(node.getNodeName());

        if ( node.getNodeType() == Node.ELEMENT_NODE )
        {
            NamedNodeMap attributes = node.getAttributes();
            for ( int index = 0; index < attributes.getLength(); index++ )
            {
                Node attributeNode = attributes.item(index);

                TagAttribute attribute = new TagAttribute();
                attribute.setFullName(attributeNode.getNodeName());
                attribute.setString(attributeNode.getNodeValue());

                simpleTag.addAttribute(attribute);
            }
        }

        Node child = node.getFirstChild();
        while ( child != null )
        {
            if ( child.getNodeType() != Node.TEXT_NODE && child.getNodeType() != Node.CDATA_SECTION_NODE )
            {
                TagNode childTag = buildTree(child);
                if ( childTag != null )
                {
                    simpleTag.addNode(childTag);
                }

                child = child.getNextSibling();
            }
            else
            {
                String text = child.getNodeValue();
                if ( !Blank.isBlank(text) )
                {
                    simpleTag.setString(text);

                    break;
                }

                child = child.getNextSibling();
            }
        }

        return simpleTag;
    }

    public TagNode getTagNode()
    {
        // Needs a successful loadXML first; before that document is null and this throws
        // NullPointerException.
        return buildTree(document.getDocumentElement());
    }

    /**
     * The encoding named in the XML declaration, or null when the document has none.
     */
    public String getEncoding()
    {
        return document.getXmlEncoding();
    }

    public boolean loadXML(byte bytes[])
    {
        try
        {
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bytes);

            // keep external entities and DTDs out of the parse
            DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
            // These features stop external entities and external DTDs from being fetched. A parser
            // that lacks one of them throws from setFeature, which lands in the catch and makes
            // loadXML return false.
            documentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            documentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            documentBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();

            document = documentBuilder.parse(byteArrayInputStream);

            byteArrayInputStream.close();
        }
        catch (Exception exception)
        {
            // Errors go to standard output. On failure the previously loaded document is kept.
            System.out.println("XMLDocument.loadXML : " + exception.getMessage());
            System.out.println("XMLDocument.loadXML : " + "unexpected exit !");

            return false;
        }

        return true;
    }
}
