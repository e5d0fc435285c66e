package com.zalrelia.message.mime;

import com.zalrelia.message.Part;

import java.io.PrintWriter;
import java.io.Serializable;
import java.util.Vector;

/**
 * MIME body of a multimedia message: a content type (e.g. multipart/alternative) and its parts.
 */
public class MimeMessage
    implements Serializable {
    private String contentType;
    private Vector parts = new Vector();

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    /**
     * Room for the given number of parts; the parts themselves are added with addPart.
     */
    public void setPartCount(int count) {
        parts.ensureCapacity(count);
    }

    /**
     * A new part, not yet in the message.
     */
    public Part createPart() {
        return new MimePart();
    }

    public void addPart(Part part) {
        parts.addElement(part);
    }

    public void print(PrintWriter pw) {
        pw.println("\tcontent type = \"" + contentType + "\"");
        for (int i = 0; i < parts.size(); i++) {
            ((MimePart) parts.elementAt(i)).print(pw);
        }
    }
}
