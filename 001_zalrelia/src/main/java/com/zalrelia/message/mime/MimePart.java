/*
 * Holds one part of a MIME body: its content type, its raw content bytes and its own headers.
 * MimeMessage fills these when reading a mail and builds a body part from them when writing; a
 * null type or content is then written as application/octet-stream or as no bytes.
 */
package com.zalrelia.message.mime;

import com.zalrelia.message.MessageLink;
import com.zalrelia.message.Part;

import java.io.PrintWriter;
import java.io.Serializable;

public class MimePart
    implements Part, Serializable {
    private String contentType;
    private byte[] content;
    private MessageLink headers = new MessageLink();

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContent(byte[] content) {
        this.content = content;
    }

    public byte[] getContent() {
        return content;
    }

    /**
     * The headers of the part, but its content type and transfer encoding.
     */
    public MessageLink getHeaders() {
        return headers;
    }

    public void setHeaders(MessageLink headers) {
        this.headers = headers;
    }

    public void print(PrintWriter pw) {
        pw.println("\tpart : " + contentType);
        // Decodes the content with the platform charset, whatever the content type says.
        if (content != null) {
            pw.println("\t\t" + new String(content));
        }
    }
}
