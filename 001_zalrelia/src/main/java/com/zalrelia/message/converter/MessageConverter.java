/*
 * Renames header blocks between the message's lower-case, underscore-joined names and MIME names.
 * Each value is copied in order, and the target block is appended to without being cleared.
 */
package com.zalrelia.message.converter;

import com.zalrelia.message.MessageLink;
import com.zalrelia.message.mime.MimeHeaders;

/**
 * Converts header blocks between the message's names ("message_id") and MIME names
 * ("Message-Id"); the values are kept as they are.
 */
public class MessageConverter {
    public static void toMime(MessageLink link, MimeHeaders mime) {
        for (int i = 0; i < link.getCount(); i++) {
            // Each '_'-separated word gets its first letter upper-cased and a '-' before it, so
            // "message_id" becomes "Message-Id"; an empty word, as in "a__b", adds only its dash,
            // giving "A--B".
            String[] words = link.getName(i).split("_");
            StringBuffer name = new StringBuffer();
            for (int j = 0; j < words.length; j++) {
                if (j > 0) {
                    name.append('-');
                }
                if (words[j].length() > 0) {
                    name.append(Character.toUpperCase(words[j].charAt(0))).append(words[j].substring(1));
                }
            }
            mime.add(name.toString(), link.getValue(i));
        }
    }

    public static void toLink(MimeHeaders mime, MessageLink link) {
        for (int i = 0; i < mime.getCount(); i++) {
            // Lower-casing the whole name undoes toMime, so "Message-Id" becomes "message_id";
            // "MIME-Version" comes back from toMime as "Mime-Version".
            link.add(mime.getName(i).toLowerCase().replace('-', '_'), mime.getValue(i));
        }
    }
}
