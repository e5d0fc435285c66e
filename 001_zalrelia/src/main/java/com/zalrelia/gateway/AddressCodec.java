package com.zalrelia.gateway;

/**
 * Gateway type names of the config (type="...") and their type codes. A code is the one the
 * gateway class passes to its base constructor: the top byte is the family, the next the protocol,
 * the low bytes the variant.
 */
public class AddressCodec {
    private static final String[] NAMES = {
        "smtp", "mm7_smtp", "readable_mm7_smtp", "telnet", "cmpp_jdbc", "provision_jdbc", "msn",
        "jabber_im", "xmpp", "jabber_xmpp", "idmp"};

    private static final int[] TYPES = {
        0x07010000, 0x07010100, 0x07010101, 0x0B010000, 0x0C010100, 0x0C010301, 0x0E020000,
        0x0E030000, 0x10010000, 0x10010100, 0x12010000};

    /**
     * The type code of a name; 0, which is not valid, for an unknown name.
     */
    public static int fromName(String name) {
        for (int i = 0; i < NAMES.length; i++) {
            if (NAMES[i].equals(name)) {
                return TYPES[i];
            }
        }
        return 0;
    }

    /**
     * The IPv4 address of a host as an int; 0 for none or an unknown host.
     */
    public static int encode(String host) {
        if (host == null) {
            return 0;
        }
        try {
            byte[] bytes = java.net.InetAddress.getByName(host).getAddress();
            int address = 0;
            for (int i = 0; i < bytes.length && i < 4; i++) {
                address = (address << 8) | (bytes[i] & 0xFF);
            }
            return address;
        }
        catch (java.io.IOException e) {
            return 0;
        }
    }

    public static boolean isValid(int type) {
        for (int i = 0; i < TYPES.length; i++) {
            if (TYPES[i] == type) {
                return true;
            }
        }
        return false;
    }
}
