/*
 * Reads an XML stream element by element, as in an XMPP session, straight from the inherited input
 * stream. It uses mark and reset to look one or two bytes ahead, so the stream must support them.
 * readElement calls readTag, which dispatches on the byte after '<' to the stream-end, declaration
 * or start-tag reader. readTag returns true when the element has no body: a self-closing tag, a
 * declaration, the stream end or the stream:stream opener. readElement then skips content;
 * otherwise it gathers text and recursive children until readEndTag matches the name.
 */
package com.zalrelia.connection;

import com.zalrelia.NameReader;
import com.zalrelia.ParsedAttribute;
import com.zalrelia.SimpleTag;
import com.zalrelia.StringUtils;
import com.zalrelia.packet.xmpp.Stanza;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class XmlStreamConnection extends StreamConnection{

private String charset = "GB2312";

public void setCharset(String charset){
    this.charset = charset;
}

/**
 * Returns the parent's value when it is zero or less. Returns 1 once a non-space byte is found,
 * leaving that byte unread. Returns -1 when all r counted bytes were spaces, which are then
 * consumed.
 */
public int available()
throws ConnectionException{
    int c, r;

    r = super.available();
    if(r <= 0){
        return (r);
    }

    try{
        InputStream is = getInputStream();
        for(int i = 0; i < r; i++){
            is.mark(1);
            c = is.read();
            if(c == -1){
                throw new IOException("unexpected end of stream");
            }
            //spaces alone do not count as available data
            if(c != 0x20){
                is.reset();
                return(1);
            }
        }
    }
    catch(Exception e){
        // A read error marks the connection failed before the exception is rethrown.
        setFailed(true);
        throw new ConnectionException(e.getMessage());
    }

    return(-1);
}

/**
 * Adds attributes to tag, skipping whitespace between them, until a byte that cannot start a name.
 * That byte is pushed back, so the caller next reads '/', '>' or '?'.
 */
public void readPackets(SimpleTag tag)
throws ConnectionException{
    int c;

    InputStream is = getInputStream();
    try{
        while(true){
            is.mark(1);
            c = is.read();
            if(c == -1){
                throw new IOException("unexpected end of stream");
            }
            if(StringUtils.isWhitespace(c)){
                continue;
            }
            if(NameReader.isNameChar(c)){
                is.reset();
                ParsedAttribute attribute = new ParsedAttribute();
                attribute.readAttribute(is);
                tag.addAttribute(attribute);
            }
            else{
                is.reset();
                break;
            }
        }
    }
    catch(Exception e){
        throw new ConnectionException(e.getMessage());
    }
}

/**
 * Consumes a declaration such as <?xml version='1.0'?>. The name after "<?" goes into tag, and the
 * attributes are read before "?>" is checked.
 */
public void readXmlDeclaration(SimpleTag tag)
throws ConnectionException{
    int c;

    InputStream is = getInputStream();
    try{
        c = is.read();
        if(c != (int)'<'){
            throw new IOException("mark('<') needed");
        }
        c = is.read();
        if(c != (int)'?'){
            throw new IOException("mark('?') needed");
        }

        String s = NameReader.readName(is);
        tag.setName(s);
        readPackets(tag);

        c = is.read();
        if(c != (int)'?'){
            throw new IOException("mark('?') needed");
        }
        c = is.read();
        if(c != (int)'>'){
            throw new IOException("mark('>') needed");
        }
    }
    catch(Exception e){
        throw new ConnectionException(e.getMessage());
    }
}

public boolean readStartTag(SimpleTag tag)
throws ConnectionException{
    boolean rv = false;
    int c;
    String s;
    InputStream is = getInputStream();
    try{
        c = is.read();
        if(c != (int)'<'){
            throw new IOException("mark('<') needed");
        }

        s = NameReader.readName(is);
        if(s == null || s.length() <= 0){
            throw new IOException("null tag name");
        }
        tag.setName(s);
        readPackets(tag);
        if(s.equals("stream:stream"))
        {
            rv = true;
            //stream start tag has no matching end tag here
        }

        // A '/' before '>' marks a self-closing tag such as <presence/>, which has no content to
        // read.
        c = is.read();
        if(c == (int)'/'){
            rv = true;
            c = is.read();
        }
        if(c != (int)'>'){
            throw new IOException("mark('>') needed");
        }
    }
    catch(Exception e){
        throw new ConnectionException(e.getMessage());
    }

    return(rv);
}

/**
 * Accepts only </stream:stream>, allowing whitespace before the closing '>'.
 */
public void readStreamEnd(SimpleTag tag)
throws ConnectionException{
    int c;
    String s;
    InputStream is = getInputStream();
    try{
        c = is.read();
        if(c != (int)'<'){
            throw new IOException("mark('<') needed");
        }
        c = is.read();
        if(c != (int)'/'){
            throw new IOException("mark('/') needed");
        }
        s = NameReader.readName(is);
        if(s == null || s.length() <= 0){
            throw new IOException("null name");
        }

        if(!s.equals("stream:stream"))
            throw new IOException("unexpected end of tag");

        tag.setName(s);
        StringUtils.skipWhitespace(is);

        c = is.read();
        if(c != (int)'>'){
            throw new IOException("mark('>') needed");
        }
    }
    catch(Exception e){
        throw new ConnectionException(e.getMessage());
    }
}

public boolean readTag(SimpleTag tag)
throws ConnectionException{
    boolean rv = false;
    int c;

    InputStream is = getInputStream();
    try{
        // mark(2) lets both peeked bytes, '<' and the one after it, be pushed back so the chosen
        // reader starts at '<'.
        is.mark(2);

        c = is.read();
        if(c != (int)'<'){
            throw new IOException("mark('<') needed");
        }
        c = is.read();
        if(c == '/'){
            is.reset();
            readStreamEnd(tag);
            rv = true;
        }
        else if(c == '?'){
            is.reset();
            readXmlDeclaration(tag);
            rv = true;
        }
        else{
            is.reset();
            rv = readStartTag(tag);
        }
    }
    catch(Exception e){
        throw new ConnectionException(e.getMessage());
    }

    return(rv);
}

/**
 * The end tag name must equal tag's name exactly, with no whitespace before '>'.
 */
public void readEndTag(SimpleTag tag)
throws ConnectionException{
    int c;
    String s;
    InputStream is = getInputStream();
    try{
        c = is.read();
        if(c != (int)'<'){
            throw new IOException("mark('<') needed");
        }
        c = is.read();
        if(c != (int)'/'){
            throw new IOException("mark('/') needed");
        }
        s = NameReader.readName(is);
        if(s == null || s.length() <= 0){
            throw new IOException("null name");
        }

        if(!s.equals(tag.getName()))
            throw new IOException("invalid end of tag");

        c = is.read();
        if(c != (int)'>'){
            throw new IOException("mark('>') needed");
        }
    }
    catch(Exception e){
        throw new ConnectionException(e.getMessage());
    }
}

public SimpleTag readElement()
throws ConnectionException{
    int c, d;
    String s;
    byte[] b;
    SimpleTag tag;

    InputStream is = getInputStream();
    try{
        tag = new SimpleTag();
        if(!readTag(tag)){
            // Whitespace right after the start tag is dropped, so leading spaces never reach the
            // text, while spaces before the end tag are kept.
            StringUtils.skipWhitespace(is);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            while(true){
                is.mark(2);
                c = is.read();
                if(c == -1){
                    throw new IOException("unexpected end of stream");
                }
                // Peeking two bytes and resetting leaves '<' unread, so readEndTag or the
                // recursive readElement starts at it.
                if(c == (int)'<'){ //'<' starts a child element or the end tag
                    d = is.read();
                    is.reset();
                    if(d == '/'){
                        baos.close();
                        if(baos.size() > 0){
                            b = baos.toByteArray();
                            //character data
                            s = new String(b, "UTF-8");
                            // The bytes are decoded as UTF-8 and then re-encoded in the platform
                            // default charset before being stored.
                            b = s.getBytes();
                            tag.setValueBytes(b);
                        }
                        readEndTag(tag);
                        break;
                    }
                    // Text on either side of child elements collects in the same buffer, so it is
                    // stored as one value once the end tag is reached.
                    SimpleTag element = readElement();
                    tag.addChild(element);
                }
                else{
                    baos.write(c);
                }
            }
        }
    }
    catch(Exception e){
        throw new ConnectionException(e.getMessage());
    }

    return(tag);
}

/**
 * The next element of the stream as a stanza, null for an element no stanza class reads.
 */
public Stanza readStanza()
throws ConnectionException{
    return(Stanza.parseStanza(readElement()));
}

}
