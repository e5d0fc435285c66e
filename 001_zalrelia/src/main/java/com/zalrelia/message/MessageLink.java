package com.zalrelia.message;

import java.io.Serializable;
import java.util.Vector;

/**
 * A header block of a message or of one of its parts: names and values in their order. The
 * message's own names are lower case words joined by '_' (e.g. "message_id"); a MimeHeaders
 * holds the same block under MIME names. It is also one link of a message's chain: a message of
 * more than one link is multipart, and the gateways turn it into a status for its head link (see
 * Message2.detachHead).
 */
public class MessageLink
    implements Serializable {
    private Vector names = new Vector();
    private Vector values = new Vector();

    public int getCount() {
        return names.size();
    }

    public String getName(int index) {
        return (String) names.elementAt(index);
    }

    public String getValue(int index) {
        return (String) values.elementAt(index);
    }

    /**
     * The value of the first header of the name, ignoring case; null if there is none.
     */
    public String get(String name) {
        for (int i = 0; i < names.size(); i++) {
            if (getName(i).equalsIgnoreCase(name)) {
                return getValue(i);
            }
        }
        return null;
    }

    public void add(String name, String value) {
        names.addElement(name);
        values.addElement(value);
    }

    public void remove(int index) {
        names.removeElementAt(index);
        values.removeElementAt(index);
    }
}
