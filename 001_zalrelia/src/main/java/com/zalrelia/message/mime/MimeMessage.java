package com.zalrelia.message.mime;

import com.zalrelia.message.MessageLink;
import com.zalrelia.message.Part;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import javax.activation.DataHandler;
import javax.mail.Header;
import javax.mail.Session;
import javax.mail.internet.ContentType;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMultipart;
import javax.mail.internet.MimeUtility;
import javax.mail.util.ByteArrayDataSource;

/**
 * MIME body of a multimedia message: a content type (e.g. multipart/alternative) and its parts.
 * As a mail it also has its headers; a body that is not multipart is its one part. JavaMail
 * reads and writes the mail.
 */
public class MimeMessage
    implements Serializable {
    private static final Session SESSION = Session.getInstance(new Properties());

    private String contentType;
    private Vector parts = new Vector();
    private MessageLink headers = new MessageLink();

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

    public int getPartCount() {
        return parts.size();
    }

    public MimePart getPart(int index) {
        return (MimePart) parts.elementAt(index);
    }

    /**
     * The headers of the mail, but its content type and transfer encoding.
     */
    public MessageLink getHeaders() {
        return headers;
    }

    public void setHeaders(MessageLink headers) {
        this.headers = headers;
    }

    /**
     * Reads a mail: its headers and parts become MimeHeaders, the parts' content is decoded.
     */
    public void readFrom(InputStream in) throws Exception {
        javax.mail.internet.MimeMessage mail = new javax.mail.internet.MimeMessage(SESSION, in);
        headers = readHeaders(mail);
        contentType = mail.getContentType();
        parts.removeAllElements();
        if (!mail.isMimeType("multipart/*")) {
            parts.addElement(readPart(mail));
            return;
        }
        MimeMultipart multipart = (MimeMultipart) mail.getContent();
        for (int i = 0; i < multipart.getCount(); i++) {
            parts.addElement(readPart((MimeBodyPart) multipart.getBodyPart(i)));
        }
    }

    /**
     * Writes the message as a mail; JavaMail chooses the transfer encoding of each part.
     */
    public void writeTo(OutputStream out) throws Exception {
        javax.mail.internet.MimeMessage mail = new javax.mail.internet.MimeMessage(SESSION) {
            // the Message-Id header is the message's, if it has one
            protected void updateMessageID() {
            }
        };
        writeHeaders(mail, headers);
        if (contentType != null && contentType.toLowerCase().startsWith("multipart/")) {
            ContentType type = new ContentType(contentType);
            MimeMultipart multipart = new MimeMultipart(type.getSubType());
            for (int i = 0; i < parts.size(); i++) {
                MimeBodyPart body = new MimeBodyPart();
                writePart(body, getPart(i));
                writeHeaders(body, getPart(i).getHeaders());
                multipart.addBodyPart(body);
            }
            type.setParameter("boundary", new ContentType(multipart.getContentType()).getParameter("boundary"));
            // JavaMail takes a multipart's type from the multipart: the header keeps the parameters
            mail.setContent(multipart);
            mail.setHeader("Content-Type", type.toString());
        }
        else if (parts.size() > 0) {
            writePart(mail, getPart(0));
        }
        else {
            mail.setText("");
        }
        mail.writeTo(out);
    }

    private static MimeHeaders readHeaders(javax.mail.internet.MimePart mail) throws Exception {
        MimeHeaders headers = new MimeHeaders();
        Enumeration e = mail.getNonMatchingHeaders(new String[] {"Content-Type", "Content-Transfer-Encoding",
            "MIME-Version"});
        while (e.hasMoreElements()) {
            Header header = (Header) e.nextElement();
            headers.add(header.getName(), MimeUtility.unfold(header.getValue()));
        }
        return headers;
    }

    private static void writeHeaders(javax.mail.internet.MimePart mail, MessageLink headers) throws Exception {
        for (int i = 0; i < headers.getCount(); i++) {
            mail.addHeader(headers.getName(i), headers.getValue(i));
        }
    }

    private static MimePart readPart(javax.mail.internet.MimePart mail) throws Exception {
        MimePart part = new MimePart();
        part.setContentType(mail.getContentType());
        // the headers of a mail that is not multipart are the message's
        part.setHeaders(mail instanceof MimeBodyPart ? readHeaders(mail) : new MimeHeaders());
        InputStream in = mail.getInputStream();
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int count = in.read(buffer); count >= 0; count = in.read(buffer)) {
            content.write(buffer, 0, count);
        }
        part.setContent(content.toByteArray());
        return part;
    }

    private static void writePart(javax.mail.internet.MimePart mail, MimePart part) throws Exception {
        byte[] content = part.getContent() != null ? part.getContent() : new byte[0];
        String type = part.getContentType() != null ? part.getContentType() : "application/octet-stream";
        mail.setDataHandler(new DataHandler(new ByteArrayDataSource(content, type)));
    }

    public void print(PrintWriter pw) {
        for (int i = 0; i < headers.getCount(); i++) {
            pw.println("\t" + headers.getName(i) + " = \"" + headers.getValue(i) + "\"");
        }
        pw.println("\tcontent type = \"" + contentType + "\"");
        for (int i = 0; i < parts.size(); i++) {
            ((MimePart) parts.elementAt(i)).print(pw);
        }
    }
}
