package com.zalrelia.message.mm7;

import com.zalrelia.message.MessageLink;

/**
 * The MM7 headers of a multimedia message, under their MM7 element names (e.g. "TransactionID",
 * "MessageType", "VASPID").
 */
public class Mm7Headers
    extends MessageLink {
}
