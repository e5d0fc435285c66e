package com.zalrelia.message;

import java.io.Serializable;

/**
 * One link of a message's chain. A message of more than one link is multipart: the gateways turn
 * it into a status for its head link (see Message2.detachHead).
 */
public class MessageLink
    implements Serializable {
}
