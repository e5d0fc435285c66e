package com.zalrelia.message.mime;

import com.zalrelia.message.Part;

import java.io.PrintWriter;
import java.io.Serializable;

public class MimePart
    implements Part, Serializable {
    private String contentType;
    private byte[] content;

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setContent(byte[] content) {
        this.content = content;
    }

    public void print(PrintWriter pw) {
        pw.println("\tpart : " + contentType);
        if (content != null) {
            pw.println("\t\t" + new String(content));
        }
    }
}
