package com.zalrelia.message.mime;

import com.zalrelia.message.MessageLink;

/**
 * A header block under its MIME names (e.g. "Message-Id"), as a mail carries it.
 */
public class MimeHeaders
    extends MessageLink {
}
