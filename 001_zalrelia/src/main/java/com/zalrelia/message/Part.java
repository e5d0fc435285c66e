package com.zalrelia.message;

/**
 * A part of a message body: its content type and content.
 */
public interface Part {
    void setContentType(String contentType);

    void setContent(byte[] content);
}
