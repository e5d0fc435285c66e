package com.zalrelia.message.converter;

import com.zalrelia.message.MessageLink;
import com.zalrelia.message.mime.MimeMessage;
import com.zalrelia.message.mm7.Mm7Headers;

/**
 * Carries the MM7 headers of a message in the headers of its mail: as X-Mms style headers
 * ("X-Mms-Transaction-ID"), or as readable ones ("Transaction-ID"). Reading takes the MM7 headers
 * out of the mail's headers, whether these have MIME or the message's names.
 */
public class Mm7HeaderConverter {
    private static final String PREFIX = "X-Mms-";

    /**
     * MM7 element names and the words of their headers.
     */
    private static final String[][] NAMES = {
        {"MM7Version", "MM7-Version"},
        {"TransactionID", "Transaction-ID"},
        {"MessageType", "Message-Type"},
        {"VASPID", "VASP-ID"},
        {"VASID", "VAS-ID"},
        {"SenderAddress", "Sender-Address"},
        {"ServiceCode", "Service-Code"},
        {"LinkedID", "Linked-ID"},
        {"MessageClass", "Message-Class"},
        {"EarliestDeliveryTime", "Earliest-Delivery-Time"},
        {"ExpiryDate", "Expiry-Date"},
        {"DeliveryReport", "Delivery-Report"},
        {"ReadReply", "Read-Reply"},
        {"Priority", "Priority"},
        {"ChargedParty", "Charged-Party"},
        {"ChargedPartyID", "Charged-Party-ID"},
        {"DistributionIndicator", "Distribution-Indicator"}};

    public static void apply(Mm7Headers headers, MimeMessage message) {
        write(headers, message, PREFIX);
    }

    public static void apply(MimeMessage message, Mm7Headers headers) {
        read(message, headers, PREFIX);
    }

    public static void applyReadable(Mm7Headers headers, MimeMessage message) {
        write(headers, message, "");
    }

    public static void applyReadable(MimeMessage message, Mm7Headers headers) {
        read(message, headers, "");
    }

    /**
     * Adds each MM7 header to the mail's headers; a name not in the table keeps its own words.
     */
    private static void write(Mm7Headers headers, MimeMessage message, String prefix) {
        for (int i = 0; i < headers.getCount(); i++) {
            String name = headers.getName(i);
            for (int j = 0; j < NAMES.length; j++) {
                if (NAMES[j][0].equals(name)) {
                    name = NAMES[j][1];
                }
            }
            message.getHeaders().add(prefix + name, headers.getValue(i));
        }
    }

    private static void read(MimeMessage message, Mm7Headers headers, String prefix) {
        MessageLink link = message.getHeaders();
        for (int i = 0; i < link.getCount(); ) {
            String name = link.getName(i).replace('_', '-');
            String mm7 = null;
            for (int j = 0; j < NAMES.length; j++) {
                if (name.equalsIgnoreCase(prefix + NAMES[j][1])) {
                    mm7 = NAMES[j][0];
                }
            }
            if (mm7 == null) {
                i++;
                continue;
            }
            headers.add(mm7, link.getValue(i));
            link.remove(i);
        }
    }
}
