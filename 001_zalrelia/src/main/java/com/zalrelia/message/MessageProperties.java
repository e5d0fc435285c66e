package com.zalrelia.message;

import java.util.Hashtable;

/**
 * Named values a message carries beside its fields: what a gateway keeps aside from a row (e.g.
 * "special_byte") or the fields of a provisioning record (e.g. "ActionID", "FeatureStr").
 */
public class MessageProperties
    extends Hashtable {
    public void putByte(String key, byte value) {
        put(key, Byte.valueOf(value));
    }

    public void putString(String key, String value) {
        put(key, value);
    }
}
